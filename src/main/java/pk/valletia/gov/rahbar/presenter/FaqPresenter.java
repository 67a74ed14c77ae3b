/*
 * Builds the FAQ screen: it reads questions from a spreadsheet bundled in the app's assets, shows
 * them as chips in the binding's list with a flexbox layout, and can hand a tapped question back
 * to the screen that opened it. The constructor loads the questions before setting up the list,
 * because the adapter is given the faqs list itself and would otherwise get null. Taps come back
 * through onValue with the chip's position in that list. The close and share listeners are created
 * separately for the layout to attach.
 */
package pk.valletia.gov.rahbar.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.util.Log;
import android.view.View;

import com.google.android.flexbox.FlexboxLayoutManager;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;

import pk.valletia.gov.rahbar.activity.DashActivity;
import pk.valletia.gov.rahbar.activity.DashboardActivity;
import pk.valletia.gov.rahbar.activity.FAQActivity;
import pk.valletia.gov.rahbar.adapter.ChipsAdapter;
import pk.valletia.gov.rahbar.binding.FaqBaseBinding;
import pk.valletia.gov.rahbar.callback.IntCallback;
import pk.valletia.gov.rahbar.model.FAQ;
import pk.valletia.gov.rahbar.util.AppUtil;

public class FaqPresenter implements Presenter , IntCallback {
    private final String TAG = FaqPresenter.class.getSimpleName();
    private Context context;
    private FaqBaseBinding binding;
    /**
     * Holds FAQ objects typed as Object; loadQuestions replaces it with a new list on every call,
     * and onValue casts entries back to FAQ.
     */
    private List<Object> faqs;


    public FaqPresenter(Context context, FaqBaseBinding binding){
        this.binding =  binding;
        this.context = context;
        initialize();
    }

    private void initialize() {
        loadQuestions();
        setupRecycler();
    }

    /**
     * The context must be an Activity, since the click casts it in order to finish the screen.
     */
    public View.OnClickListener createCloseListener(){
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Activity) context).finish();
            }
        };
    }

    public View.OnClickListener createHomeListener(){
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtil.shareApp(context);
            }
        };
    }

    public void loadQuestions(){

        try {
            // The list is assigned before anything that can throw, so after a failed read it is
            // empty or partly filled but never null, and setupRecycler still receives a usable
            // list.
            faqs  =  new ArrayList<>();

            AssetManager am = context.getResources().getAssets();
            // Only the first sheet of this asset is read; HSSFWorkbook handles the older binary
            // .xls format.
            InputStream inputStream = am.open("corona_questions.xls");

            POIFSFileSystem myFileSystem = new POIFSFileSystem(inputStream);
            HSSFWorkbook workbook = new HSSFWorkbook(myFileSystem);
            HSSFSheet sheet = workbook.getSheetAt(0);

            Iterator<Row> rows = sheet.rowIterator();

            int rowIndex  =  0;

            while (rows.hasNext()) {
                Log.e(TAG , " row no " +rowIndex);
                HSSFRow row = (HSSFRow) rows.next();

                // the first row is the sheet header
                if(rowIndex != 0) {
                    Iterator<Cell> cells = row.cellIterator();
                    String question  = "";
                    int columnIndex  =  0;
                    // columnIndex counts cells returned by the iterator, not sheet columns;
                    // because POI's cell iterator skips undefined cells, a row whose first column
                    // is empty takes its question from the first cell that does exist.
                    while (cells.hasNext()) {
                        HSSFCell cell = (HSSFCell) cells.next();

                        if(columnIndex == 0)
                            question  = cell.toString();

                        columnIndex++;
                        Log.e(TAG ," Index :"+cell.getColumnIndex() + " -- "+cell.toString());
                    }
                    // Rows with no text in that cell are skipped, so blank lines in the sheet add
                    // no chips.
                    if(!question.isEmpty()) {
                        faqs.add(new FAQ(context , String.valueOf(AppUtil.toSpannedText(question))));
                    }
                }

                rowIndex++;

            }
        }catch (Exception e){
            Log.e(TAG , "error "+e.toString());
        }
    }

    public void setupRecycler(){
        ChipsAdapter chipsAdapter  =  new ChipsAdapter(faqs , context , this);
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(context);
        layoutManager.setFlexWrap(1);
        layoutManager.setFlexDirection(0);
        layoutManager.setAlignItems(4);

        binding.faqList.setLayoutManager(layoutManager);
        binding.faqList.setAdapter(chipsAdapter);

    }

    @Override
    public void onValue(int value) {
        // The size check ignores positions past the end, for example value 5 when only 5 questions
        // were loaded; such a tap does nothing.
        if(faqs!=null && faqs.size()>value){
            Intent data  = new Intent();
            // The question travels under the extra key faq_question; the context is cast to
            // FAQActivity below, so this presenter works only inside that screen.
            data.putExtra("faq_question" , ((FAQ)faqs.get(value)).getName());

            // only hand the question back when opened from one of the dashboards
            if (((FAQActivity) context).caller != null &&
                    (((FAQActivity) context).caller.equalsIgnoreCase(DashActivity.class.getSimpleName())
                            || ((FAQActivity) context).caller.equalsIgnoreCase(DashboardActivity.class.getSimpleName()))){

                ((Activity) context).setResult(Activity.RESULT_OK,data);
                ((Activity) context).finish();

            }
        }
    }
}
