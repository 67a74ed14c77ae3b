/*
 * Shows the most recently stored InfoModel record under its title, either as a scrolling list of
 * question strings or as a block of HTML text. onCreate applies the locale through the base class,
 * then initViews inflates the layout and builds the presenter, and only then does loadInfo fill
 * the views, since every step in loadInfo writes through the binding. The close button stores
 * false under the "info_enable" preference and then opens the dashboard.
 */
package pk.valletia.gov.rahbar.activity;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.view.View;

import com.google.gson.Gson;
import com.orm.SugarRecord;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pk.valletia.gov.rahbar.R;
import pk.valletia.gov.rahbar.adapter.InfoQuestionAdapter;
import pk.valletia.gov.rahbar.base.CoronaBotActivity;
import pk.valletia.gov.rahbar.binding.ContentBaseBinding;
import pk.valletia.gov.rahbar.callback.IntCallback;
import pk.valletia.gov.rahbar.model.InfoModel;
import pk.valletia.gov.rahbar.presenter.InfoPresenter;
import pk.valletia.gov.rahbar.util.AppPreferences;
import pk.valletia.gov.rahbar.util.Navigator;

public class InfoQuestionActivity extends CoronaBotActivity implements IntCallback, View.OnClickListener {

    private Context context;
    private ArrayList<Object> questions;
    private ContentBaseBinding binding;
    private InfoPresenter viewModel;
    private InfoQuestionAdapter adapter;

    /**
     * Switches between the two presentations: true shows the question list and hides the text
     * area, and false does the reverse. The header gradient, circle and icon drawables follow the
     * same flag, so the header matches whichever content is visible.
     */
    private void setQuestionMode(boolean status) {
        binding.questionLayout.setVisibility(status ? View.VISIBLE : View.GONE);
        binding.featuresLayout.setVisibility(status ? View.GONE : View.VISIBLE);
        binding.topBackground.setBackground(getResources().getDrawable(status ? R.drawable.gradient_info_question : R.drawable.gradient_info_text));
        binding.circleBackground.setBackground(getResources().getDrawable(status ? R.drawable.gradient_info_circle_question : R.drawable.gradient_info_circle_text));
        binding.imageView.setBackground(getResources().getDrawable(status ? R.drawable.ic_info_question : R.drawable.ic_info_text));

    }

    private void initViews() {
        context = this;
        // The binding returned here is the handle the other methods use for every view, so it must
        // exist before the presenter is built or loadInfo runs.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_info);
        viewModel = new InfoPresenter(context, binding);
        binding.setPresenter(viewModel);
        binding.closeButton.setOnClickListener(this);

    }

    @Override
    public void onValue(int value) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
            // The preference is written before navigating, so it is already stored when the
            // dashboard starts.
            AppPreferences.putBoolean(this,false,"info_enable");
            Navigator.openActivity(this, DashboardActivity.class, true);
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.initWithLocale(savedInstanceState,this);
        initViews();
        loadInfo();
    }

    public void loadInfo() {
        // SugarRecord.last returns the newest stored InfoModel, or null when none is stored, in
        // which case the layout keeps its defaults.
        InfoModel infoModel = SugarRecord.last(InfoModel.class);
        if (infoModel != null) {
            binding.titleLabel.setText(infoModel.getTitle());
            // The type is matched case-insensitively. A type other than "question" or "text"
            // leaves only the title filled in.
            if (infoModel.getType().equalsIgnoreCase("question")) {
                setQuestionMode(true);
                String questionsJson = infoModel.getQuestions();
                if (questionsJson != null) {
                    Gson gson = new Gson();
                    // The questions are stored as a JSON array of strings; ["a","b"] gives two
                    // rows, while "" or "null" gives no array and no list.
                    String[] result = gson.fromJson(questionsJson, String[].class);
                    List<String> resultList = result == null ? null : Arrays.asList(result);
                    if (resultList != null) {
                        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                        binding.questionList.setLayoutManager(layoutManager);
                        // The strings are copied into an ArrayList<Object> because that is the
                        // list type handed to the adapter. This activity is passed to the adapter
                        // twice, as its IntCallback and as its click listener.
                        questions = new ArrayList<>(resultList);
                        adapter = new InfoQuestionAdapter(questions, this, this);
                        binding.questionList.setAdapter(adapter);
                    }
                }
            } else if (infoModel.getType().equalsIgnoreCase("text")) {
                setQuestionMode(false);
                // The stored text is parsed as HTML, so tags in it render as formatting rather
                // than appearing literally.
                binding.featuresLabel.setText(Html.fromHtml(infoModel.getText()));
            }
        }
    }
}
