/*
 * Runs a spoken question-and-answer risk calculator. Each answer comes from the yes and no buttons
 * or from Urdu speech recognition, and is posted to the server. The reply carries either the next
 * question with its audio and IDs, or a final intensity shown on a gauge. Control loops through
 * sendAnswer, onSuccess, playAudio, startSpeechRecognition and onActivityResult: when a question's
 * audio ends, the device beeps and opens the recognizer, and the recognised reply is sent back.
 * The fields questionId, transactionId and userAnswer carry state between these steps, and the two
 * IDs are also saved in preferences so a send can recover the transaction.
 */
package pk.valletia.gov.rahbar.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import com.example.easywaylocation.EasyWayLocation;
import com.google.android.gms.location.LocationRequest;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import pk.valletia.gov.rahbar.R;
import pk.valletia.gov.rahbar.base.CoronaBotApplication;
import pk.valletia.gov.rahbar.base.CoronaBotLocationActivity;
import pk.valletia.gov.rahbar.binding.GaugeBaseBinding;
import pk.valletia.gov.rahbar.dialog.DialogUtils;
import pk.valletia.gov.rahbar.dialog.LoadingDialog;
import pk.valletia.gov.rahbar.network.ApiCallback;
import pk.valletia.gov.rahbar.network.ApiClient;
import pk.valletia.gov.rahbar.network.NetworkUtils;
import pk.valletia.gov.rahbar.network.ResponseListener;
import pk.valletia.gov.rahbar.presenter.CalculatorListeners;
import pk.valletia.gov.rahbar.presenter.PrefKey;
import pk.valletia.gov.rahbar.response.CalculatorResponseData;
import pk.valletia.gov.rahbar.response.ServerResponse;
import pk.valletia.gov.rahbar.util.AppPreferences;
import pk.valletia.gov.rahbar.util.AppUtil;
import pk.valletia.gov.rahbar.util.Beeper;
import pk.valletia.gov.rahbar.util.CrashReporter;
import pk.valletia.gov.rahbar.widget.LocaleHelper;

/**
 * {@link Activity} for starting CARA_BOT CALCULATOR
 */

public class CoronaCalculatorActivity extends CoronaBotLocationActivity implements ResponseListener
{


   /**
    * Read from the from_dashboard_speak intent extra on every resume; it decides whether
    * confirming exit opens the dashboard or only finishes this screen.
    */
   public boolean fromDashboard = false;
   private CalculatorResponseData calculatorResponse;
   private GaugeBaseBinding binding;
   private CalculatorListeners viewModel;
   /**
    * questionId starts at -1 and is sent as is until the first reply replaces it with the server's
    * ID. An empty ID later marks the finished calculation. userAnswer is set by a button or by the
    * recognizer before every send.
    */
   private String questionId = "-1", userAnswer, transactionId;
   private Context context;
   /**
    * Counts unrecognised spoken answers in a row; it resets to 0 on a recognised answer or after
    * the third miss.
    */
   private int retryCount = 0;
   /**
    * Created on first use and reused for every later loading message, so only one dialog ever
    * exists.
    */
   private LoadingDialog loadingDialog;
   private Handler retryHandler;
   /**
    * Built once in onResume, and only after a location permission is found.
    */
   private EasyWayLocation locationHelper;

   private void showError(String errorMsg)
   {
      showToast(errorMsg, 3);
   }
   /**
    * Decodes the server's Base64 audio into a cache file and plays it on the player shared through
    * the application object. When playback ends, it either closes the flow or opens speech
    * recognition for the next answer.
    */
   private void playAudio(String audioFileBase64)
   {
      try
      {
         Log.e("Tag", " unmute onPlay");
         unmuteAudio();
         File tempMp3;
         // Because the player is shared, a sound still playing from elsewhere is stopped before
         // reset and reuse.
         if (CoronaBotApplication.getInstance().getMediaPlayer() == null)
         {
            CoronaBotApplication.getInstance().setMediaPlayer(new MediaPlayer());
         }
         else if (CoronaBotApplication.getInstance().getMediaPlayer().isPlaying() )
         {
            CoronaBotApplication.getInstance().getMediaPlayer().stop();
         }

         byte[] mp3SoundByteArray = Base64.decode(audioFileBase64, Base64.DEFAULT);

         // The bytes go to a file because setDataSource is given a file descriptor here, not a
         // byte array.
         tempMp3 = File.createTempFile("audio_file", "wav", getCacheDir());
         tempMp3.deleteOnExit();

         FileOutputStream fos = new FileOutputStream(tempMp3);
         fos.write(mp3SoundByteArray);
         fos.close();

         CoronaBotApplication.getInstance().getMediaPlayer().reset();
         FileInputStream fis = new FileInputStream(tempMp3);
         CoronaBotApplication.getInstance().getMediaPlayer().setDataSource(fis.getFD());
         // The player keeps its own descriptor, so the stream and the file can go now.
         fis.close();
         tempMp3.delete();
         CoronaBotApplication.getInstance().getMediaPlayer().prepare();
         CoronaBotApplication.getInstance().getMediaPlayer().start();
         CoronaBotApplication.getInstance().getMediaPlayer().setOnCompletionListener(new MediaPlayer.OnCompletionListener()
         {
            @Override
            public void onCompletion(MediaPlayer mp)
            {
               binding.iconImage.setEnabled(true);

               // A blank question ID means the reply just played was the final result, so the
               // saved IDs are cleared and only the ask button stays. A null ID falls to the else
               // branch and opens the recognizer.
               if (questionId != null && questionId.trim().equalsIgnoreCase(""))
               {
                  AppPreferences.putString(context, "", "question_id");
                  AppPreferences.putString(context, "", "transaction_id");
                  binding.answersLayout.setVisibility(View.GONE);
                  binding.questionNumber.setVisibility(View.GONE);
                  binding.askRahbarButton.setVisibility(View.VISIBLE);
                  binding.iconImage.setVisibility(View.GONE);

               }
               else
               {
                  Beeper.playBeep();
                  startSpeechRecognition();
               }
            }
         });

      }
      catch (IOException ex)
      {
         ex.printStackTrace();
         CrashReporter.logException(this, ex);
      }
   }
   private void showLoading(String msg)
   {

      // The dialog cannot be cancelled by the user; only dismissLoading closes it, and that
      // happens when the server answers.
      if (loadingDialog == null)
      {
         loadingDialog = new LoadingDialog(this);
         loadingDialog.setCancelable(false);
      }
      loadingDialog.getMessageView().setText(msg);
      loadingDialog.show();
   }
   private void dismissLoading()
   {
      if (loadingDialog != null)
      {
         loadingDialog.dismiss();
      }
   }
   /**
    * Mutes the music stream while the recognizer is open. The paths out of recognition unmute it
    * again: the cancelled result, the retry runnable, the server callbacks and playAudio.
    */
   private void muteAudio()
   {
      try {
         AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
         if (audioManager != null)
         {
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
         }
      } catch (Exception e) {
         Log.d("Exception", e.toString());
         CrashReporter.logException(context, e);
      }

   }
   private void unmuteAudio()
   {
      try {
         AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
         if (audioManager != null)
         {
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
         }
      } catch (Exception e) {
         Log.d("Exception", e.toString());
         CrashReporter.logException(context, e);
      }

   }
   /**
    * Posts one answer as JSON. This activity is the response listener, so the reply arrives in
    * onSuccess or onError.
    */
   public void sendAnswer(String userId, String latlng, String questionId, String tranId)
   {
      showLoading("براہ کرم انتظار کریں");
      binding.optionsGroup.clearCheck();
      // The questionId parameter shadows the field. An empty or "null" ID restarts from the saved
      // transaction_id with question -1, so "" becomes "-1" while the stored transaction is
      // reused.
      if (questionId != null && (questionId.equalsIgnoreCase("") || questionId.equalsIgnoreCase("null")))
      {
         tranId = AppPreferences.getString(this, "transaction_id");
         questionId = "-1";
      }
      AppUtil.hideKeyboard(this);
      binding.iconImage.setEnabled(true);
      binding.iconImage.setVisibility(View.VISIBLE);
      // Only the answer text goes through JSONObject.quote; the other values are placed between
      // quotes exactly as given. The language sent is whatever the preferences hold.
      new ApiClient().getApiService().calculatorData(
              AppUtil.buildBaseHeaders(this),
              NetworkUtils.toRequestBody("{\"Text\":" + JSONObject.quote(userAnswer) + " , \"CellNumber\":\"" + userId + "\" , \"location\":\"" + latlng + "\" , \"QuestionID\":\"" + questionId + "\" , \"transctionID\":\"" + tranId + "\" ,\"FirebaseToken\":\"" + AppUtil.getPushToken() + "\" ,\"clientType\":\"android\" ,\"lng\":\"" + AppPreferences.getString(context, PrefKey.LANGUAGE.getValue()) + "\"}")
      ).enqueue(new ApiCallback<>(this, 10004, context));
   }
   @Override
   public void onError(ServerResponse response)
   {
      // Every reply clears the loading dialog and restores sound muted for recognition, whatever
      // its outcome.
      dismissLoading();
      unmuteAudio();
      showError(response.getMessage());
   }
   @Override
   public void onSuccess(ServerResponse response)
   {
      dismissLoading();
      unmuteAudio();
      // The cast relies on this request's callback delivering a CalculatorResponseData.
      calculatorResponse = (CalculatorResponseData) response;
      questionId = calculatorResponse.getQuestionID();
      transactionId = calculatorResponse.getTransctionID();
      // A blank next question means the calculation is complete: the question controls are hidden
      // and the intensity is shown instead.
      if (questionId != null && questionId.trim().equalsIgnoreCase(""))
      {

         AppPreferences.putString(context, "", "question_id");
         AppPreferences.putString(context, "", "transaction_id");
         binding.iconImage.setEnabled(false);
         binding.iconImage.setVisibility(View.GONE);
         binding.askRahbarButton.setVisibility(View.GONE);
         binding.questionNumber.setVisibility(View.GONE);
         binding.answersLayout.setVisibility(View.GONE);
         binding.rippleView.setVisibility(View.GONE);
         if (calculatorResponse.getIntensity() != null && calculatorResponse.getIntensity().trim().length() > 0)
         {
            binding.intensityImage.setVisibility(View.VISIBLE);



            // Checked by substring in this order. "High" sets the gauge to 125 with the high
            // image, "Moderate" sets 75 and "Safe" sets 25. Any other text makes the image view
            // visible but leaves the gauge and image as they were.
            if (calculatorResponse.getIntensity().trim().contains("High"))
            {
               binding.gauge.setValue(125.0);
               binding.intensityImage.setImageResource(R.drawable.high);
            }
            else if (calculatorResponse.getIntensity().trim().contains("Moderate"))
            {
               binding.gauge.setValue(75.0);
               binding.intensityImage.setImageResource(R.drawable.moderate);
            } else if (calculatorResponse.getIntensity().trim().contains("Safe"))
            {
               binding.gauge.setValue(25.0);
               binding.intensityImage.setImageResource(R.drawable.safe);
            }
         }
      }
      else
      {

         binding.iconImage.setEnabled(true);
         binding.iconImage.setVisibility(View.VISIBLE);
         binding.rippleView.setVisibility(View.VISIBLE);
         binding.answersLayout.setVisibility(View.VISIBLE);
         binding.questionNumber.setVisibility(View.VISIBLE);
         // Shows progress such as "3 / 10" from the current ID and the server's total.
         binding.questionNumber.setText(questionId+" / "+calculatorResponse.getTotalQuestion());
      }
      // Audio is started only after the layout is switched, and its completion listener decides
      // what happens next.
      if (response.getAudioWavFile() != null && response.getAudioWavFile().trim().length() > 0)
      {
         playAudio(response.getAudioWavFile());
      }
      binding.questionTitle.setText(calculatorResponse.getQuestion());
      // Stored so sendAnswer can recover the transaction if the question ID is lost; a final reply
      // stores its empty IDs here as well.
      AppPreferences.putString(context, questionId, "question_id");
      AppPreferences.putString(context, transactionId, "transaction_id");
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data)
   {
      super.onActivityResult(requestCode, resultCode, data);
      // 100 is the request code used by startSpeechRecognition.
      if (requestCode == 100)
      {
         if (resultCode == RESULT_OK && data != null)
         {
            ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            // Only the recognizer's first, most likely hypothesis is used.
            userAnswer = result.get(0);
            // Two phrase lists are checked by substring: the first holds the yes button's word and
            // the second the no button's word. Either match resets the retry count and sends the
            // spoken text itself, not a normalised word.
            if (userAnswer.contains("ہاں") || userAnswer.contains("جی ہاں") || userAnswer.contains("جی بالکل") || userAnswer.contains("جی") || userAnswer.contains("بالکل") || userAnswer.contains("یس"))
            {
               retryCount = 0;
               showLoading("براے مہربانی دوبارہ کوشش کریں");
               binding.iconImage.setEnabled(false);
            }
            else if (userAnswer.contains("نہیں") || userAnswer.contains("جی نہیں") || userAnswer.contains("بالکل نہیں") || userAnswer.contains("نہیں جی") || userAnswer.contains("نہیں جناب") || userAnswer.contains("نو"))
            {
               retryCount = 0;
               showLoading("براے مہربانی دوبارہ کوشش کریں");
               binding.iconImage.setEnabled(false);
            }
            else
            {
               // First and second misses schedule a retry prompt and return without sending. On
               // the third miss the count goes back to 0 and the text falls through to sendAnswer
               // unchanged.
               retryCount++;
               if (retryCount == 3)
               {
                  // after the third unrecognised answer the text is sent as it is
                  retryCount = 0;
               }
               else
               {
                  // After one second, the tryagain.wav asset plays on the shared player. When it
                  // ends, the last question's audio is replayed, and its own completion listener
                  // reopens the recognizer.
                  retryHandler = new Handler();
                  retryHandler.postDelayed(new Runnable()
                  {
                     @Override
                     public void run()
                     {
                        unmuteAudio();
                        showLoading("براے مہربانی دوبارہ کوشش کریں");
                        binding.iconImage.setEnabled(false);
                        MediaPlayer mPlayer = CoronaBotApplication.getInstance().getMediaPlayer();
                        AppUtil.prepareFromAssets(mPlayer,"tryagain.wav",context);
                        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
                        {
                           @Override
                           public void onCompletion(MediaPlayer mp)
                           {
                              dismissLoading();
                              binding.iconImage.setEnabled(true);
                              // Before any server reply there is no question audio to replay, so
                              // the prompt just ends.
                              if (calculatorResponse != null)
                              {
                                 playAudio(calculatorResponse.getAudioWavFile());
                              }
                           }
                        });

                     }
                  }, 1000);

                  return;
               }
            }
            sendAnswer(AppPreferences.getString(this, "user_id"), CoronaBotApplication.location, questionId, transactionId);
         }
         else
         {
            // A cancelled or empty recognition only restores sound; nothing is sent, and the flow
            // waits for the buttons.
            unmuteAudio();
         }
      }
   }

   @Override
   public void onBackPressed()
   {

      // Back always asks for confirmation. Confirming goes to the dashboard only when the screen
      // was opened from it.
      DialogUtils.showConfirmationDialog(CoronaCalculatorActivity.this, getResources().getString(R.string.confirm_exit), "", new View.OnClickListener()
      {
         @Override
         public void onClick(View view)
         {
            if (fromDashboard)
            {
               openDashboard();
            }
            else
            {
               finish();
            }
         }
      }, new View.OnClickListener()
      {
         // This handler expects the clicked view's tag to hold the AlertDialog it should close.
         @Override
         public void onClick(View view)
         {

            ((AlertDialog) view.getTag()).dismiss();
         }
      });

   }

   @Override
   public void onCreate(Bundle savedInstanceState)
   {

      // The saved language is applied before super.onCreate and setupViews, so the layout is
      // inflated under that locale.
      if (AppPreferences.getString(this, PrefKey.LANGUAGE.getValue()) != null && !AppPreferences.getString(this, PrefKey.LANGUAGE.getValue()).isEmpty())
      {
         LocaleHelper.setLocale(this, AppPreferences.getString(this, PrefKey.LANGUAGE.getValue()));
      }
      AppUtil.stopAudio();
      try
      {
         // Any failure in creating or binding the views is caught and only printed, leaving the
         // activity open.
         super.onCreate(savedInstanceState);
         context = this;
         setupViews();
      }
      catch (Exception ex)
      {

         ex.printStackTrace();
      }
   }

   @Override
   protected void onPause()
   {
      super.onPause();
      Log.e("Tag", "onPause");
      if (locationHelper != null)
      {
         // Stops location updates while hidden; onResume starts them again.
         locationHelper.endUpdates();
      }
   }

   @Override
   protected void onResume()
   {
      super.onResume();
      fromDashboard = getIntent().getBooleanExtra("from_dashboard_speak", false);
      // Updates run only if at least one of the two permissions is granted. Otherwise any running
      // updates are ended and the helper is not created.
      if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
      {
         if (locationHelper != null)
         {
            locationHelper.endUpdates();
         }

         return;
      }
      if (locationHelper == null)
      {
         // Requests an update every 5000 ms at balanced power accuracy. The helper is created once
         // and restarted on each resume.
         LocationRequest locationRequest = new LocationRequest();
         locationRequest.setInterval(5000L).setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
         locationHelper = new EasyWayLocation(this, locationRequest, false, this);
      }
      if (locationHelper != null)
      {
         locationHelper.startLocation();
      }
   }

   public void setupViews()
   {
      this.binding = DataBindingUtil.setContentView(this, R.layout.activity_corona_calculator);
      this.viewModel = new CalculatorListeners(this, this.binding);
      this.binding.setPresenter(viewModel);
      // The buttons skip recognition and send a fixed word as userAnswer with the current IDs.
      this.binding.yesButton.setOnClickListener(new View.OnClickListener()
      {
         @Override
         public void onClick(View view)
         {
            userAnswer = "ہاں";
            sendAnswer(AppPreferences.getString(CoronaCalculatorActivity.this, "user_id"), CoronaBotApplication.location, questionId, transactionId);
         }
      });

      this.binding.noButton.setOnClickListener(new View.OnClickListener()
      {
         @Override
         public void onClick(View view)
         {
            userAnswer = "نہیں";
            sendAnswer(AppPreferences.getString(CoronaCalculatorActivity.this, "user_id"), CoronaBotApplication.location, questionId, transactionId);
         }
      });


   }

   public void openDashboard()
   {
      startActivity(new Intent(this, DashboardActivity.class));
      finish();
   }

   /**
    * Mutes music, then opens the system recognizer for Urdu free-form dictation under request code
    * 100. The result is handled in onActivityResult.
    */
   public void startSpeechRecognition()
   {
      muteAudio();
      Intent intentSpeech = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
      intentSpeech.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ur-PK");
      intentSpeech.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, false);
      intentSpeech.putExtra("android.speech.extra.DICTATION_MODE", true);
      intentSpeech.putExtra(RecognizerIntent.EXTRA_PROMPT, "برائے کرم مجھے جواب دیں");
      intentSpeech.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
      try
      {
         // With no recognizer available, the exception is only logged; no other step is taken
         // here.
         startActivityForResult(intentSpeech, 100);
      }
      catch (ActivityNotFoundException ex)
      {
         ex.fillInStackTrace();
         CrashReporter.logException(this, ex);
      }

   }
}
