/*
 * Collects a complaint, as typed or Urdu-dictated text plus a required image, and posts it to the
 * server. The image is picked through AttachmentHelper, checked for extension and size, scaled and
 * kept in selectedImage. On send, the text, the stored user_id phone and the Base64 image are
 * packed into JSON and enqueued under request code 10006. If the server answers that request with
 * status "true", the complaint is also saved locally and a dialog closes the screen. The context
 * field is set in onCreate before initViews, and several methods cast it to an activity type.
 */
package pk.valletia.gov.rahbar.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import pk.valletia.gov.rahbar.R;
import pk.valletia.gov.rahbar.base.CoronaBotActivity;
import pk.valletia.gov.rahbar.binding.SearchToolbarBinding;
import pk.valletia.gov.rahbar.dialog.DialogUtils;
import pk.valletia.gov.rahbar.dialog.LoadingDialog;
import pk.valletia.gov.rahbar.model.Complaint;
import pk.valletia.gov.rahbar.network.ApiCallback;
import pk.valletia.gov.rahbar.network.ApiClient;
import pk.valletia.gov.rahbar.network.NetworkUtils;
import pk.valletia.gov.rahbar.network.ResponseListener;
import pk.valletia.gov.rahbar.presenter.PrefKey;
import pk.valletia.gov.rahbar.response.ServerResponse;
import pk.valletia.gov.rahbar.util.AppPreferences;
import pk.valletia.gov.rahbar.util.AppUtil;
import pk.valletia.gov.rahbar.util.AttachmentHelper;
import pk.valletia.gov.rahbar.util.CrashReporter;
import pk.valletia.gov.rahbar.widget.CustomEditText;
import pk.valletia.gov.rahbar.widget.LocaleHelper;

import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;

public class ComplaintsActivity extends
		CoronaBotActivity implements
		View.OnClickListener,
		ResponseListener,
		AttachmentHelper.AttachmentListener
{

	private LinearLayout attachmentLayout, sendLayout;
	private AttachmentHelper attachmentHelper;
	private ImageView shareIcon, speakButton;
	private Context context;
	private CustomEditText complaintInput;

	private LoadingDialog loadingDialog;


	private SearchToolbarBinding binding;
	private Bitmap selectedImage;
	private String imagePath = "";
	private String speechText;
	private String picType;

	/**
	 * Content URIs are resolved through the MIME type reported by the content resolver; any other
	 * scheme is treated as a file path and the extension is taken from its URL form. Either branch
	 * can yield null when the type is unknown, and onImageSelected rejects null.
	 */
	public static String getFileExtension(Context context , Uri uri) {
		String extension;
		if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT))
		{
			extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
		}
		else
		{
			//If scheme is a File
			extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(uri.getPath())).toString());
		}
		return extension;
	}
	/**
	 * The bitmap is always re-encoded as PNG. PNG is lossless, so the quality of 100 has no
	 * effect. Base64.DEFAULT wraps the output with line breaks.
	 */
	public static String encodeBitmapToBase64
			(Bitmap image) {
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
		byte[] byteArray = byteArrayOutputStream.toByteArray();
		return Base64.encodeToString(byteArray, Base64.DEFAULT);
	}

	/**
	 * Date and time are formatted from one timestamp, so they always agree. "kk" is the 1–24 hour,
	 * so half past midnight is stored as "24:30:00".
	 */
	private void saveComplaint(String complaint, String imagePath) {
		Long tsLong = System.currentTimeMillis();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
		SimpleDateFormat simpleTimeFormat = new SimpleDateFormat("kk:mm:ss");
		String currentDate = simpleDateFormat.format(tsLong);
		String currentTime = simpleTimeFormat.format(tsLong);
		Complaint record = new Complaint();
		record.setComplaintString(complaint);
		record.setDateString(currentDate);
		record.setTimeString(currentTime);
		record.setImage(imagePath);
		record.save();
	}

	private String buildComplaintJson()
	{


		String complaint = complaintInput.getText().toString();
		// If no image is selected this gives an empty string, though the send button refuses to
		// submit without one.
		String image = selectedImage != null ? encodeBitmapToBase64(selectedImage) : "";

		JSONObject object = new JSONObject();
		try
		{
			object.put("Complaint", complaint);
			// This is the phone number that AddUserActivity stores under user_id on a successful
			// sign-in.
			object.put("CellNumber", AppPreferences.getString(context,"user_id"));
			object.put("location", "");
			object.put("FirebaseToken", "");
			// picType is the extension of the last accepted image, as set by onImageSelected.
			object.put("picType", picType);
			object.put("PicBase64", image);
		} catch (JSONException e)
		{
			e.printStackTrace();
		}

		return object.toString();
	}

	private void initViews()
	{
		binding = DataBindingUtil.setContentView(this, R.layout.activity_complaints);

		shareIcon = binding.shareIcon;
		speakButton = binding.speakButton;
		complaintInput = binding.complaintInput;
		attachmentLayout = binding.attachmentLayout;
		sendLayout = binding.sendLayout;


		shareIcon.setOnClickListener(this);
		speakButton.setOnClickListener(this);
		attachmentLayout.setOnClickListener(this);
		attachmentLayout.setOnClickListener(this);
		sendLayout.setOnClickListener(this);
		binding.backIcon.setOnClickListener(this);
		// The cast requires context to be set before initViews runs, as onCreate does. The helper
		// is created for the gallery source only.
		attachmentHelper = new AttachmentHelper((AppCompatActivity) context, null, this, AttachmentHelper.SOURCE_GALLERY);

		AppUtil.scaleTextView(context, binding.toolbar, binding.titleText);

	}




	/**
	 * The music stream is muted while speech recognition runs and unmuted in onActivityResult for
	 * request 101. Failures are logged and reported rather than thrown.
	 */
	private void muteAudio() {
		try
		{
			AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			if (audioManager != null)
			{
				audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
			}
		} catch (Exception e)
		{
			Log.d("Exception", e.toString());
			CrashReporter.logException(this, e);
		}
	}
	private void startSpeechRecognition()
	{
		muteAudio();
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		// Recognition runs in Urdu (Pakistan) with the free-form model and dictation mode. Only
		// final results are requested.
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ur-PK");
		intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, false);
		intent.putExtra("android.speech.extra.DICTATION_MODE", true);
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "\u0645\u06cc\u06ba \u0622\u067e \u06a9\u06cc \u06a9\u06cc\u0627 \u0645\u062f\u062f \u06a9\u0631 \u0633\u06a9\u062a\u0627 \u06c1\u0648\u06ba");
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);

		try
		{
			// Request code 101 is the value onActivityResult matches to handle the recognized
			// text. If no recognizer is installed, the exception is only reported.
			startActivityForResult(intent, 101);

		} catch (ActivityNotFoundException exception)
		{
			exception.fillInStackTrace();
			CrashReporter.logException(this, exception);
		}

	}



	private void unmuteAudio() {

		try
		{
			AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			if (audioManager != null)
			{
				audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
			}
		} catch (Exception e)
		{
			Log.d("Exception", e.toString());
			CrashReporter.logException(this, e);
		}
	}

	@Override
	public void onImageSelected(String path, int requestCode, Uri uri)
	{

		// Checks run in this order: a null URI is ignored silently, an extension other than jpg,
		// jpeg or png shows an error toast, and a null path is ignored silently.
		if (uri==null){
			return;
		}

		picType = getFileExtension(this,uri);
		if (picType == null || (!picType.equalsIgnoreCase("jpg") && !picType.equalsIgnoreCase("jpeg") && !picType.equalsIgnoreCase("png"))) {
			showToast(getString(R.string.error_image), 3);
			return;
		}

		if (path==null){
			return;
		}

		File file = new File(path);
		// Integer division gives whole kilobytes. A file of 1,023,999 bytes becomes 999 and is
		// accepted; 1,024,000 bytes becomes 1000 and is rejected.
		long size = file.length() / 1024;
		int fileSizeInKB = Integer.parseInt(String.valueOf(size));



		if (fileSizeInKB >= 1000)
		{
			showToast("Maximum allowed size is 1 mb", 3);
		} else {
			// On rejection, any image selected earlier stays in place. On acceptance, a scaled
			// bitmap replaces it and the preview and stored path are updated together.
			selectedImage = AppUtil.loadScaledBitmap(path);

			binding.attachmentImage.setImageBitmap(selectedImage);
			imagePath = path;
		}

	}


	@Override
	public void onError(ServerResponse response)
	{
		// The loading dialog is dismissed first, so it never stays up behind the error toast.
		dismissLoading();
		((CoronaBotActivity) this.context).showToast(response.getMessage(), 3);
	}

	@Override
	public void onSuccess(ServerResponse response)
	{
		dismissLoading();

		// Only the result of the complaint request is handled; 10006 matches the code passed in
		// submitComplaint.
		if (response.getRequestCode() == 10006)
		{
			if (response.getStatus().equalsIgnoreCase("true"))
			{
				// The complaint is saved locally only after the server reports "true", using the
				// input text at that moment and the path of the accepted image.
				saveComplaint(complaintInput.getText().toString(), imagePath);
				showSuccessDialog(response.getMessage());

			} else
			{

				((CoronaBotActivity) this.context).showToast(response.getMessage(), 3);
			}
		}
	}

	/**
	 * The dialog is created once and reused, with only its message updated. It cannot be
	 * cancelled, so it stays until onSuccess or onError dismisses it.
	 */
	public void showLoading(String message)
	{
		if (loadingDialog == null)
		{
			loadingDialog = new LoadingDialog(this.context);
			loadingDialog.setCancelable(false);
		}
		loadingDialog.getMessageView().setText(message);
		loadingDialog.show();

	}

	/**
	 * The dialog's button finishes the activity, which returns the user to the previous screen.
	 */
	public void showSuccessDialog(String message) {
		DialogUtils.showDualButtonConfirmationDialog(
				this,
				message,
				"",
				new View.OnClickListener() {

					@Override
					public void onClick(View v)
					{
						finish();
					}
				},
				getString(R.string.btn_ok), null, "");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{

		// The first recognized phrase replaces the whole input text rather than being appended.
		// The audio is unmuted whatever the result code.
		if (requestCode == 101)
		{
			unmuteAudio();
			if (resultCode == RESULT_OK && null != data)
			{
				//get the returned data
				ArrayList<String> text = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
				speechText = text.get(0);
				complaintInput.setText(speechText);
			}
		}
		// Camera and gallery results are handed to attachmentHelper only on RESULT_OK; cancelled
		// picks are ignored.
		if (requestCode == AttachmentHelper.SOURCE_CAMERA && resultCode == RESULT_OK)
		{
			if (attachmentHelper == null)
			{
				return;
			}
			attachmentHelper.handleActivityResult(this, requestCode, resultCode, data);
		}
		if (requestCode == AttachmentHelper.SOURCE_GALLERY && resultCode == RESULT_OK)
		{
			if (attachmentHelper == null)
			{
				return;
			}
			attachmentHelper.handleActivityResult(this, requestCode, resultCode, data);
		}
	}


	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.iv_back:
				finish();
				break;
			case R.id.iv_share:
				AppUtil.shareApp(this);
				break;
			case R.id.ll_attachment:
					requestAttachment();
				break;
			case R.id.ll_send_complaint:
					// Sending needs both non-empty text and a selected image; each missing piece
					// shows its own error, and text is checked first.
					if (complaintInput.getText().length() > 0)
					{

						if (selectedImage != null)
						{
							submitComplaint();

						} else
						{
							((CoronaBotActivity) context).showToast(getResources().getString(R.string.error_picture), 3);

						}

					} else
					{
						((CoronaBotActivity) context).showToast(getResources().getString(R.string.error_comment), 3);
					}

				break;
			case R.id.btnSpeak:

				startSpeechRecognition();

				break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		if (AppPreferences.getString(this, PrefKey.LANGUAGE.getValue()) != null && !AppPreferences.getString(this, PrefKey.LANGUAGE.getValue()).isEmpty())
		{
			LocaleHelper.setLocale(this, AppPreferences.getString(this, PrefKey.LANGUAGE.getValue()));
		}
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_complaints);

		// Must come before initViews, which casts context to AppCompatActivity and passes it to
		// scaleTextView.
		this.context = this;

		initViews();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			// attachmentHelper is passed as an extra receiver, so its permission callbacks also
			// get the results.
			EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this, attachmentHelper);
	}

	public void dismissLoading()
	{
		if (this.loadingDialog != null)
		{
			this.loadingDialog.dismiss();
		}
	}

	public void submitComplaint()
	{
		AppUtil.hideKeyboard((Activity) this.context);

		// The loading dialog goes up before the request is enqueued; the response callbacks
		// dismiss it.
		showLoading(this.context.getResources().getString(R.string.loading_submit_complaint));
		ApiClient apiClient = new ApiClient();
		Call<ServerResponse> call = apiClient.getApiService().sendComplaint(AppUtil.buildBaseHeaders(this), NetworkUtils.toRequestBody(buildComplaintJson()));

		// The callback is tagged with request code 10006, the value onSuccess checks before
		// acting.
		call.enqueue(new ApiCallback<ServerResponse>(this, 10006, this.context));
	}


	/**
	 * Permission handling and launching the picker are left to attachmentHelper. The outcome comes
	 * back through onRequestPermissionsResult and onActivityResult.
	 */
	void requestAttachment()
	{
		attachmentHelper.methodRequiresPermission();
	}
}
