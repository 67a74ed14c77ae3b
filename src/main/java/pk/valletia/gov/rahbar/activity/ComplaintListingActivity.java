/*
 * Lists the complaints stored locally through Sugar ORM and reloads them on every resume, so a
 * complaint saved in ComplaintsActivity appears on return. When the list is empty, a large "new
 * complaint" area is shown instead; both it and the small "add new" text open ComplaintsActivity.
 * The toolbar back icon closes the screen and the share icon hands off to AppUtil.shareApp.
 * Permission results are forwarded to EasyPermissions so that the annotated loader can rerun after
 * a grant.
 */
package pk.valletia.gov.rahbar.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.orm.SugarRecord;

import java.util.List;

import pk.valletia.gov.rahbar.R;
import pk.valletia.gov.rahbar.adapter.ComplaintAdapter;
import pk.valletia.gov.rahbar.base.CoronaBotActivity;
import pk.valletia.gov.rahbar.binding.ToolbarListBinding;
import pk.valletia.gov.rahbar.model.Complaint;
import pk.valletia.gov.rahbar.presenter.PrefKey;
import pk.valletia.gov.rahbar.util.AppPreferences;
import pk.valletia.gov.rahbar.util.AppUtil;
import pk.valletia.gov.rahbar.widget.LocaleHelper;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class ComplaintListingActivity extends CoronaBotActivity implements View.OnClickListener
{

	private RecyclerView recyclerView;
	private ComplaintAdapter adapter;
	private ToolbarListBinding binding;

	/**
	 * Must run after binding is assigned in onCreate. The recycler view is looked up in the
	 * current content view, which is the data-bound layout.
	 */
	private void setupViews()
	{
		recyclerView = findViewById(R.id.rvComplaint);
		RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);

		binding.newComplaintLayout.setOnClickListener(this);
		binding.addNewText.setOnClickListener(this);
		binding.backIcon.setOnClickListener(this);
		binding.shareIcon.setOnClickListener(this);
		AppUtil.scaleTextView(appContext, binding.toolbar, binding.titleText);

	}


	/**
	 * EasyPermissions calls this method again once the permissions for request code 24 are
	 * granted; onRequestPermissionsResult forwards the results that make this happen.
	 */
	@AfterPermissionGranted(24)
	void initRecyclerView()
	{
		List<Complaint> complaintList = SugarRecord.listAll(Complaint.class);

		if (complaintList != null)
		{
			// With at least one complaint, the list and the small "add new" text are shown and the
			// large new-complaint area is hidden. With zero complaints it is the reverse. A fresh
			// adapter is built on each call, so the list reflects the current table contents.
			if (complaintList.size() > 0)
			{
				binding.addNewText.setVisibility(View.VISIBLE);
				binding.newComplaintLayout.setVisibility(View.GONE);
				binding.complaintList.setVisibility(View.VISIBLE);
				adapter = new ComplaintAdapter(this, complaintList);
				recyclerView.setAdapter(adapter);
			} else
			{
				binding.addNewText.setVisibility(View.GONE);
				binding.newComplaintLayout.setVisibility(View.VISIBLE);
				binding.complaintList.setVisibility(View.GONE);
			}

		}else
		{
			// In the null case a separate no-result text is shown instead of the new-complaint
			// area.
			binding.addNewText.setVisibility(View.GONE);
			binding.noResultText.setVisibility(View.VISIBLE);
			binding.complaintList.setVisibility(View.GONE);

		}

	}


	@Override
	public void onClick(View view)
	{
		// The ids are distinct, so at most one of these checks matches a given click.
		if (view.getId() == R.id.iv_back)
		{
			finish();
		}
		if (view.getId() == R.id.iv_share)
		{
			AppUtil.shareApp(this);
		}
		if (view.getId() == R.id.rl_new_complaint || view.getId() == R.id.tv_add_new)
		{
			startActivity(new Intent(this, ComplaintsActivity.class));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		if (AppPreferences.getString(this, PrefKey.LANGUAGE.getValue()) != null && !AppPreferences.getString(this, PrefKey.LANGUAGE.getValue()).isEmpty())
		{
			LocaleHelper.setLocale(this, AppPreferences.getString(this, PrefKey.LANGUAGE.getValue()));
		}
		// appContext must be set before setupViews, which passes it to AppUtil.scaleTextView.
		appContext = this;
		AppUtil.stopAudio();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complaint_listing);
		// binding comes from this data-bound inflation, which becomes the content view; setupViews
		// relies on it.
		binding = DataBindingUtil.setContentView(this, R.layout.activity_complaint_listing);

		setupViews();

	}


	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Reloading here rather than in onCreate picks up complaints added while another screen
		// was in front.
		initRecyclerView();
	}
}
