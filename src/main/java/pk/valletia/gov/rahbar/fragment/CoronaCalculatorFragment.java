/*
 * Runs a spoken question-and-answer risk check: the server sends each question with base64 WAV
 * audio, and the answer comes from yes/no buttons or from speech recognition.
 * sendCalculatorRequest posts the answer with the current question and transaction ids. onSuccess
 * either shows the next question or treats a blank question id as the end and shows findings with
 * a risk gauge. playBase64Audio plays each clip on the application's shared MediaPlayer; when a
 * clip ends it waits one second, beeps and calls startSpeechRecognition, whose result returns in
 * onActivityResult. The ids live in fields and are copied to preferences, and setLoading pauses
 * the host activity while work is in progress.
 */
package pk.valletia.gov.rahbar.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ekn.gruzer.gaugelibrary.Range;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONObject;

import pk.valletia.gov.rahbar.R;
import pk.valletia.gov.rahbar.activity.DashActivity;
import pk.valletia.gov.rahbar.base.CoronaBotActivity;
import pk.valletia.gov.rahbar.base.CoronaBotApplication;
import pk.valletia.gov.rahbar.base.CoronaBotLocationActivity;
import pk.valletia.gov.rahbar.binding.GaugeBaseBinding;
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

public class CoronaCalculatorFragment extends Fragment implements ResponseListener {

    private View rootView;
    private Context context;
    private GaugeBaseBinding binding;
    private CalculatorListeners presenter;
    private CalculatorResponseData calculatorResponse;
    /**
     * Id of the question being answered; it starts at -1, each reply replaces it, and a blank
     * value means the check is over.
     */
    private String questionId = "-1";
    /**
     * Transaction id from the latest reply, sent back with every answer; null before the first
     * reply.
     */
    private String transactionId;
    /**
     * Answer text sent as Text in the request, set by a button tap or by the recognizer.
     */
    private String speechText;
    /**
     * Created on first use by showLoadingDialog and reused for every later wait.
     */
    private LoadingDialog loadingDialog;
    /**
     * Counts consecutive recognizer results that matched no accepted phrase; onActivityResult
     * resets it on the third miss.
     */
    private int wrongAnswerCount = 0;
    /**
     * One-second delay between the end of question audio and the recognizer. It is cancelled on a
     * button tap, in startSpeechRecognition and in onDestroy, so no recognizer opens late.
     */
    private CountDownTimer countDownTimer;
    /**
     * Set again in onActivityCreated and consumed once in onResume, so loading is switched on only once per
     * creation.
     */
    private boolean loadPending = true;
    /**
     * Set by onSuccess when a final reply carries an intensity; passed to playBase64Audio so
     * loading stays on after the findings audio ends.
     */
    boolean hasIntensity = false;


    /**
     * Decodes a base64 WAV clip into a temporary cache file and plays it on the app-wide
     * MediaPlayer. When the clip ends it either queues the next spoken answer or shows the
     * findings; isIntensity true keeps loading on after playback.
     */
    private void playBase64Audio(String audioWavFile, boolean isIntensity) {
        try {
            setLoading(true);
            Log.e("Tag", " unmute onPlay");
            AppUtil.refreshMuteState(getActivity());

            // The player is shared through the application, so a clip still playing is stopped
            // before the new one replaces it.
            if (CoronaBotApplication.getInstance().getMediaPlayer() == null) {
                CoronaBotApplication.getInstance().setMediaPlayer(new MediaPlayer());
            } else if (CoronaBotApplication.getInstance().getMediaPlayer().isPlaying()) {
                CoronaBotApplication.getInstance().getMediaPlayer().stop();
            }

            byte[] audioBytes = Base64.decode(audioWavFile, Base64.DEFAULT); // convert base 64 string to byte[]

            File tempWav = File.createTempFile("audio_file", "wav", getActivity().getCacheDir());
            tempWav.deleteOnExit();
            FileOutputStream fos = new FileOutputStream(tempWav);
            fos.write(audioBytes);
            fos.close();

            // reset returns the player to its idle state, the only state in which setDataSource is
            // accepted, whatever it held before.
            CoronaBotApplication.getInstance().getMediaPlayer().reset();


            FileInputStream fis = new FileInputStream(tempWav);
            CoronaBotApplication.getInstance().getMediaPlayer().setDataSource(fis.getFD());
            // setDataSource has taken the descriptor, so the stream is closed and the temp file
            // deleted before the blocking prepare.
            fis.close();
            tempWav.delete();
            CoronaBotApplication.getInstance().getMediaPlayer().prepare();
            CoronaBotApplication.getInstance().getMediaPlayer().start();


            CoronaBotApplication.getInstance().getMediaPlayer().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (!isIntensity)
                        setLoading(false);
                    // A null or non-blank question id means another question is pending, so after
                    // one second a beep plays and the recognizer opens. A blank id means the check
                    // has ended: the stored ids are cleared and only the findings layout stays
                    // visible.
                    if (questionId == null || !questionId.trim().equalsIgnoreCase("")) {

                        // Both values are 1000 ms, so onTick does no work and onFinish runs about
                        // a second after playback ends.
                        countDownTimer = new CountDownTimer(1000, 1000) {
                            @Override
                            public void onTick(long l) {

                            }

                            @Override
                            public void onFinish() {

                                Beeper.playBeep();
                                startSpeechRecognition();

                            }
                        };

                        countDownTimer.start();
                    } else {
                        AppPreferences.putString(context, "", "question_id");
                        AppPreferences.putString(context, "", "transaction_id");
                        binding.optionsGroup.setVisibility(View.GONE);
                        binding.logoImage.setVisibility(View.GONE);
                        binding.questionNumber.setVisibility(View.GONE);
                        binding.introLayout.setVisibility(View.GONE);
                        binding.questionsLayout.setVisibility(View.GONE);
                        binding.findingsLayout.setVisibility(View.VISIBLE);


                    }
                }
            });


        } catch (IOException e) {
            // Only an IOException from the temp file or player setup is caught here; loading is
            // cleared and the error is reported.
            setLoading(false);
            e.printStackTrace();
            CrashReporter.logException(getActivity(), e);
        }

    }

    /**
     * Assumes the host is a CoronaBotActivity; any other host throws ClassCastException.
     */
    private void showMessage(String message) {

        ((CoronaBotActivity) getActivity()).showToast(message, 3);

    }

    /**
     * Creates the non-cancelable dialog once and reuses it, changing only its message on each
     * call.
     */
    private void showLoadingDialog(String message) {

        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
            loadingDialog.setCancelable(false);
        }
        loadingDialog.getMessageView().setText(message);
        loadingDialog.show();
    }

    private void dismissLoadingDialog() {

        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

    }

    private void setupClickListeners() {
        // Each button cancels the pending timer so the recognizer does not open after the tap. It
        // then sends a fixed Urdu word as the answer, one for yes and one for no, matching phrases
        // accepted in onActivityResult, along with the stored user_id and the app-wide location.
        this.binding.yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a network no request is made and a toast shows the network error.
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    speechText = "ہاں";
                    sendCalculatorRequest(AppPreferences.getString(getActivity(), "user_id"), CoronaBotApplication.location, questionId, transactionId);
                } else {
                    ((CoronaBotActivity) getActivity()).showToast(context.getResources().getString(R.string.error_network), 3);
                }
            }
        });

        this.binding.noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    speechText = "نہیں";
                    sendCalculatorRequest(AppPreferences.getString(getActivity(), "user_id"), CoronaBotApplication.location, questionId, transactionId);
                } else {
                    ((CoronaBotActivity) getActivity()).showToast(context.getResources().getString(R.string.error_network), 3);
                }
            }
        });

        // The gauge is configured here, once for each created view.
        setupGauge();
    }

    private void setupLabels() {

        binding.label1.setText(AppUtil.toSpannedText(getResources().getString(R.string.c1)));
        binding.label2.setText(AppUtil.toSpannedText(getResources().getString(R.string.c2)));
        binding.label3.setText(AppUtil.toSpannedText(getResources().getString(R.string.c3)));

    }

    /**
     * Cancelling the timer stops its onFinish from opening the recognizer after the fragment is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Turns the host's mic on, marks the host active and sets the header; these casts assume a
     * DashActivity host.
     */
    @Override
    public void onResume() {
        super.onResume();

        ((DashActivity) getActivity()).updateMicState(true);
        ((DashActivity) getActivity()).setActive(true);
        ((DashActivity) getActivity()).setHeaderText(AppUtil.toSpannedText(getString(R.string.corona_calculator)));

        if (loadPending) {
            setLoading(true);
            loadPending = false;
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);


        // The presenter is bound into the layout before the listeners and labels are set, and the
        // root of this binding is the returned view.
        binding = DataBindingUtil.inflate(inflater, R.layout.activity_corona_calculator, container, false);
        presenter = new CalculatorListeners(getActivity(), this, binding);
        binding.setPresenter(presenter);
        rootView = binding.getRoot();
        setupClickListeners();
        setupLabels();
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result re-enables the host's mic button first, whatever its request code.
        if (getActivity() != null && getActivity() instanceof DashActivity) {
            if (((DashActivity) getActivity()).micButton != null)
                ((DashActivity) getActivity()).micButton.setEnabled(true);
        }

        //live microphone
        if (requestCode == 100) {

            // Request code 100 comes from startSpeechRecognition; only the first, most likely
            // result is checked.
            if (resultCode == Activity.RESULT_OK && data != null) {
                ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                speechText = results.get(0);    //results from UR-PK

                // The text is accepted only when it exactly matches, ignoring case, one of the
                // listed Urdu yes or no phrases.
                if (speechText != null && (speechText.equalsIgnoreCase("ہاں") || speechText.equalsIgnoreCase("جی ہاں")
                        || speechText.equalsIgnoreCase("جی بالکل")
                        || speechText.equalsIgnoreCase("جی")
                        || speechText.equalsIgnoreCase("بالکل")
                        || speechText.equalsIgnoreCase("یس")
                        || speechText.equalsIgnoreCase("نہیں")
                        || speechText.equalsIgnoreCase("جی نہیں")
                        || speechText.equalsIgnoreCase("بالکل نہیں")

                        || speechText.equalsIgnoreCase("نہیں جی")
                        || speechText.equalsIgnoreCase("نہیں جناب")
                        || speechText.equalsIgnoreCase("نو"))) {
                    wrongAnswerCount = 0;
                    showLoadingDialog("براہ کرم انتظار کریں");
                } else {
                    // For unmatched text, the first and second misses replay the current question
                    // audio and send nothing. The third resets the count and sends the text
                    // anyway, so the sequence is miss 1 replay, miss 2 replay, miss 3 send and
                    // back to 0.
                    wrongAnswerCount = wrongAnswerCount + 1;
                    if (wrongAnswerCount == 3) {
                        wrongAnswerCount = 0;
                    } else {
                        dismissLoadingDialog();

                        if (calculatorResponse != null) {
                            playBase64Audio(calculatorResponse.getAudioWavFile(), false);
                        }

                        return;
                    }
                }

                // Reached for an accepted phrase or for the third miss.
                sendCalculatorRequest(AppPreferences.getString(getActivity(), "user_id"), CoronaBotApplication.location, questionId, transactionId);
            } else {
                // When recognition is cancelled or returns no data, the mute state set before the
                // recognizer opened is restored and no request is sent.
                AppUtil.refreshMuteState(getActivity());
            }


        }
    }

    // Escapes a value for embedding inside a JSON string literal; null stays "null".
    private static String escapeJson(String value) {
        // JSONObject.quote escapes the content and wraps it in quotes, and substring drops those
        // outer quotes. For the input a"b, quote returns "a\"b" and this method returns a\"b.
        String quoted = JSONObject.quote(String.valueOf(value));
        return quoted.substring(1, quoted.length() - 1);
    }

    /**
     * Sends one answer to the server; id and tId are the question and transaction ids being
     * answered.
     */
    public void sendCalculatorRequest(String cellNumber, String location, String id, String tId){

        showLoadingDialog("براہ کرم انتظار کریں");

        // Clears the option selection so the next question starts unchecked.
        binding.optionsGroup.clearCheck();

        // An empty or literal null id, ignoring case, becomes -1 and the transaction id is
        // reloaded from preferences; a real null id is left alone and is sent as the text null.
        if (id != null && (id.equalsIgnoreCase("") || id.equalsIgnoreCase("null"))) {
            id = "-1";
            tId = AppPreferences.getString(getActivity(), "transaction_id");
        }


        AppUtil.hideKeyboard(getActivity());
        // Loading stays on until onSuccess or onError clears it.
        setLoading(true);

        // The body is built by hand from escaped values and sent as plain JSON. The reply comes back
        // through onSuccess or onError under code 10004.
        new ApiClient().getApiService().calculatorData(AppUtil.buildBaseHeaders(getActivity()),
                NetworkUtils.toRequestBody("{\"Text\":\"" +
                        escapeJson(speechText) + "\" , \"CellNumber\":\"" +
                        escapeJson(cellNumber) + "\" , \"location\":\"" +
                        escapeJson(location) + "\" , \"QuestionID\":\"" +
                        escapeJson(id) + "\" , \"transctionID\":\"" +
                        escapeJson(tId) + "\" ,\"FirebaseToken\":\"" +
                        escapeJson(AppUtil.getPushToken()) + "\" ,\"clientType\":\"android\" ,\"lng\":\""+
                        escapeJson(AppPreferences.getString(getActivity(), PrefKey.LANGUAGE.getValue())) + "\"}")).enqueue(new ApiCallback<>(CoronaCalculatorFragment.this, 10004, getActivity()));
    }

    @Override
    public void onError(ServerResponse response) {
        // Ends the wait and shows the server's message; the ids are left unchanged, so the same
        // question can be answered again.
        setLoading(false);
        dismissLoadingDialog();
        showMessage(response.getMessage());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadPending = true;
    }

    @Override
    public void onSuccess(ServerResponse response) {
        setLoading(false);
        dismissLoadingDialog();
        // The cast assumes the code-10004 call always yields a CalculatorResponseData.
        calculatorResponse = (CalculatorResponseData) response;
        questionId = calculatorResponse.getQuestionID();
        transactionId = calculatorResponse.getTransctionID();

        // A non-null blank question id marks the end of the check. The stored ids are cleared and,
        // if an intensity is given, the findings view and gauge are filled.
        if (questionId != null && questionId.trim().equalsIgnoreCase("")) {
            AppPreferences.putString(context, "", "question_id");
            AppPreferences.putString(context, "", "transaction_id");

            hasIntensity = false;

            if (calculatorResponse.getIntensity() != null && calculatorResponse.getIntensity().trim().length() > 0) {
                hasIntensity = true;
                // Loading is switched back on so the host stays paused through the findings audio.
                setLoading(true);
                binding.optionsGroup.setVisibility(View.GONE);
                binding.logoImage.setVisibility(View.GONE);
                binding.questionNumber.setVisibility(View.GONE);
                binding.introLayout.setVisibility(View.GONE);
                binding.questionsLayout.setVisibility(View.GONE);
                binding.findingsLayout.setVisibility(View.VISIBLE);

                binding.findingsLabel.setText(calculatorResponse.getQuestion());

                double baseValue = 0;

                if (calculatorResponse.getScoreCalculate() != null && !calculatorResponse.getScoreCalculate().equalsIgnoreCase("")) {

                    // The score is held between 10 and 90, and scores at or just above the range
                    // edges 35 and 60 are moved to 40 and 65, clear of those edges. E.g. 5 becomes
                    // 10, 37 becomes 40, 62 becomes 65, 95 becomes 90, and 50 is unchanged.
                    baseValue = Double.parseDouble(calculatorResponse.getScoreCalculate());

                    if (baseValue < 10) {
                        baseValue = 10;
                    } else if (baseValue > 90) {
                        baseValue = 90;
                    } else if (baseValue >= 60 && baseValue <= 65) {
                        baseValue = 65;
                    } else if (baseValue >= 35 && baseValue <= 40) {
                        baseValue = 40;
                    }

                    binding.gauge.setValue(baseValue);
                }

                // The words are checked with contains in the order High, Moderate, Safe, so the
                // first one found wins; text with none of them leaves the gauge text and image
                // unchanged.
                if (calculatorResponse.getIntensity().trim().contains("High")) {
                    binding.gauge.setValueText("High");
                    binding.intensityImage.setImageResource(R.drawable.high);

                } else if (calculatorResponse.getIntensity().trim().contains("Moderate")) {
                    binding.gauge.setValueText("Moderate");
                    binding.intensityImage.setImageResource(R.drawable.moderate);

                } else if (calculatorResponse.getIntensity().trim().contains("Safe")) {
                    binding.gauge.setValueText("Safe");
                    binding.intensityImage.setImageResource(R.drawable.safe);
                }
            }


        } else {
            // Any other id is the next question: the question views are shown and the counter
            // reads like 3 / 10, from the id and the total.
            binding.optionsGroup.setVisibility(View.VISIBLE);
            binding.logoImage.setVisibility(View.VISIBLE);
            binding.introLayout.setVisibility(View.GONE);
            binding.questionNumber.setVisibility(View.VISIBLE);
            binding.findingsLayout.setVisibility(View.GONE);
            binding.questionsLayout.setVisibility(View.VISIBLE);
            binding.questionTitle.setText(calculatorResponse.getQuestion());
            binding.questionNumber.setText(questionId + " / " + calculatorResponse.getTotalQuestion());
        }

        // Audio is optional; without it neither the recognizer timer nor the findings switch in
        // playBase64Audio runs.
        if (response.getAudioWavFile() != null && response.getAudioWavFile().trim().length() > 0) {
            playBase64Audio(response.getAudioWavFile(), hasIntensity);
        }
        // The latest ids are saved last, so sendCalculatorRequest can reload the transaction id
        // when the question id comes back empty.
        AppPreferences.putString(context, questionId, "question_id");
        AppPreferences.putString(context, transactionId, "transaction_id");

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The saved language is applied and any playing audio stopped before super.onCreate;
        // context is taken afterwards, while the fragment is attached.
        if (AppPreferences.getString(getActivity(), PrefKey.LANGUAGE.getValue()) != null
                && !AppPreferences.getString(getActivity(), PrefKey.LANGUAGE.getValue()).isEmpty()) {
            LocaleHelper.setLocale(getActivity(), AppPreferences.getString(getActivity(), PrefKey.LANGUAGE.getValue()));

        }

        AppUtil.stopAudio();

        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    public void setLoading(boolean loading) {
        // Pauses or resumes the host only when it is a CoronaBotLocationActivity; any other host
        // is left as it is.
        if (getActivity() instanceof CoronaBotLocationActivity) {
            ((CoronaBotLocationActivity) getActivity()).setPaused(loading);
        }
    }


    public void setupGauge() {

        // Three colored ranges cover 0–35, 35–60 and 60–100 on a 0–100 scale, with the ends
        // labeled Safe and High. The needle starts at 0 with no value text until onSuccess sets
        // one.
        Range gaugeBase = new Range();
        gaugeBase.setFrom(0d);
        gaugeBase.setTo(35d);
        gaugeBase.setColor(Color.parseColor("#6bc96c"));

        Range gaugeMedium = new Range();
        gaugeMedium.setFrom(35d);
        gaugeMedium.setTo(60d);
        gaugeMedium.setColor(Color.parseColor("#facf3e"));

        Range gaugeMax = new Range();
        gaugeMax.setFrom(60d);
        gaugeMax.setTo(100d);
        gaugeMax.setColor(Color.parseColor("#f95461"));


        this.binding.gauge.addRange(gaugeBase);
        this.binding.gauge.addRange(gaugeMedium);
        this.binding.gauge.addRange(gaugeMax);

        this.binding.gauge.setMinValue(0d);
        this.binding.gauge.setMinValueText("Safe");

        this.binding.gauge.setMaxValue(100d);
        this.binding.gauge.setMaxValueText("High");

        this.binding.gauge.setEnableBackGroundShadow(true);
        this.binding.gauge.setEnableNeedleShadow(true);
        this.binding.gauge.setUseRangeBGColor(true);
        this.binding.gauge.setValue(0d);
        this.binding.gauge.setValueText("");


    }

    public void startSpeechRecognition() {

        // The Urdu recognizer opens only while a question is on screen, so a timer that fires
        // after the findings appear does nothing.
        if (binding.questionsLayout.getVisibility() == View.VISIBLE) {
            // The stream is muted here; playBase64Audio and a cancelled recognition call
            // refreshMuteState afterwards.
            AppUtil.muteStream(getActivity());
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ur-PK");
            intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, false);
            intent.putExtra("android.speech.extra.DICTATION_MODE", true);
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "برائے کرم مجھے جواب دیں");//Please answer
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            try {
                // Request code 100 sends the result to onActivityResult; with no recognizer
                // installed the error is only reported and no result follows.
                startActivityForResult(intent, 100);
            } catch (ActivityNotFoundException e) {
                e.fillInStackTrace();
                CrashReporter.logException(getActivity(), e);
            }
        }
    }
}
