/*
 * Runs a chat screen where the user speaks a request, the text is posted to the server, and each
 * reply is shown, stored and, when it carries audio, played aloud. Stored history is loaded
 * through BackgroundTask (runWork, then onFinish). Speech results arrive in onActivityResult,
 * which calls addUserMessage and sendToServer. ApiCallback reports back through onSuccess or
 * onError, which either forward to another DashActivity screen or hand the reply to
 * addServerMessage. Playback ends in onAudioFinished, which may ask for a CNIC by voice or by
 * dialog. The fields carry state between these callbacks, and setLocationProgress pauses the
 * hosting location activity while a request, playback or dialog is open.
 */
package pk.valletia.gov.rahbar.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.orm.SugarRecord;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import pk.valletia.gov.rahbar.R;
import pk.valletia.gov.rahbar.activity.DashActivity;
import pk.valletia.gov.rahbar.adapter.ImdadChatAdapter;
import pk.valletia.gov.rahbar.base.CoronaBotActivity;
import pk.valletia.gov.rahbar.base.CoronaBotApplication;
import pk.valletia.gov.rahbar.base.CoronaBotLocationActivity;
import pk.valletia.gov.rahbar.binding.ChatBaseBinding;
import pk.valletia.gov.rahbar.task.BackgroundTask;
import pk.valletia.gov.rahbar.task.TaskListener;
import pk.valletia.gov.rahbar.dialog.DialogUtils;
import pk.valletia.gov.rahbar.dialog.LoadingDialog;
import pk.valletia.gov.rahbar.updates.UpdateListener;
import pk.valletia.gov.rahbar.updates.UpdateScope;
import pk.valletia.gov.rahbar.updates.UpdateType;
import pk.valletia.gov.rahbar.model.Audio;
import pk.valletia.gov.rahbar.model.Messages;
import pk.valletia.gov.rahbar.network.ApiCallback;
import pk.valletia.gov.rahbar.network.ApiClient;
import pk.valletia.gov.rahbar.network.NetworkUtils;
import pk.valletia.gov.rahbar.network.ResponseListener;
import pk.valletia.gov.rahbar.presenter.InsafImdadPresenter;
import pk.valletia.gov.rahbar.presenter.PrefKey;
import pk.valletia.gov.rahbar.response.ServerResponse;
import pk.valletia.gov.rahbar.util.AppPreferences;
import pk.valletia.gov.rahbar.util.AppState;
import pk.valletia.gov.rahbar.util.AppUtil;
import pk.valletia.gov.rahbar.util.CrashReporter;
import pk.valletia.gov.rahbar.widget.CustomEditText;
import pk.valletia.gov.rahbar.widget.LocaleHelper;

/**
 * Acts as its own listener for API results (ResponseListener), history loading (TaskListener), the
 * speak and back buttons (OnClickListener) and list refresh broadcasts (UpdateListener).
 */
public class InsafImdadFragment extends Fragment  implements ResponseListener, TaskListener, View.OnClickListener, UpdateListener {

    private ChatBaseBinding binding;
    private InsafImdadPresenter viewModel;
    private ImdadChatAdapter adapter;
    /**
     * Backs the adapter. runWork replaces this reference with the loaded history, so the adapter
     * only sees that list after onFinish calls setMessages.
     */
    private ArrayList<Object> messages;
    /**
     * Most recent message added by addUserMessage or addServerMessage. onSuccess deletes it when
     * forwarding to the calculator or nearby screen, and the playing flag is cleared on it when
     * audio stops or listening starts.
     */
    private Messages lastMessage;
    /**
     * True only while this fragment's own reply audio is playing, so onPause knows whether the
     * completion listener may never run.
     */
    private boolean isAudioPlaying = false;

    private LoadingDialog progressDialog;
    private String userInput , cnic;
    /**
     * Guards startListening. It is false while history is loading and set back to true in onFinish
     * and in onActivityResult.
     */
    private boolean canListen = true;
    private View rootView;
    /**
     * Last server reply that was displayed, kept so that a spoken CNIC that fails validation can
     * replay that reply's audio. sendToServer resets it to null.
     */
    private ServerResponse pendingResponse;
    /**
     * Reply whose playback onAudioFinished reacts to. Its askForCnic and isAudio values decide
     * whether a CNIC prompt follows.
     */
    private ServerResponse audioResponse;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The presenter is built from the same binding and set as its chat handler, so layout
        // events go to the presenter while this fragment keeps list and audio state.
        binding = DataBindingUtil.inflate(inflater, R.layout.activity_imadad, container, false);
        viewModel = new InsafImdadPresenter(getActivity(), binding);
        binding.setChatHandler(viewModel);
        initView();
        rootView = binding.getRoot();
        return rootView;
    }

    /**
     * Selects the last row (count minus one) so the newest message is visible. Nothing happens
     * without a list or an adapter.
     */
    private void scrollToBottom(ListView messagesList) {
        if (messagesList != null) {
            if (messagesList.getAdapter() != null) {
                messagesList.setSelection(messagesList
                        .getCount() - 1);
            }
        }
    }

    /**
     * Builds, saves and appends one message. onError passes a fixed text literal; input equal to
     * that literal is recorded as sent by the server with name TAG_LOCAL, and any other text is
     * recorded as sent by the user. Exceptions are logged rather than thrown.
     */
    private void addUserMessage(String userInput) {
        try {
            lastMessage = new Messages();
            if (userInput.contentEquals("\u0628\u0631\u0627\u06d2 \u0645\u06c1\u0631\u0628\u0627\u0646\u06cc \u062f\u0648\u0628\u0627\u0631\u06c1 \u06a9\u0648\u0634\u0634 \u06a9\u0631\u06cc\u06ba"))
            {
                lastMessage.setText("\u0628\u0631\u0627\u06d2 \u0645\u06c1\u0631\u0628\u0627\u0646\u06cc \u062f\u0648\u0628\u0627\u0631\u06c1 \u06a9\u0648\u0634\u0634 \u06a9\u0631\u06cc\u06ba");
                lastMessage.setIdSender("server");
                lastMessage.setIdReceiver("user");
                lastMessage.setName("TAG_LOCAL");
                lastMessage.setTimestamp(System.currentTimeMillis());
            }
            else {
                lastMessage.setText(userInput);
                lastMessage.setIdSender("user");
                lastMessage.setName("User Name");
                lastMessage.setIdReceiver("server");
                lastMessage.setTimestamp(System.currentTimeMillis());
            }
            lastMessage.setType("message_imadad");
            lastMessage.setShowFeedback("false");
            // The message is saved before it is shown, so it reappears when runWork reloads the
            // history.
            lastMessage.save();
            messages.add(lastMessage);
            adapter.setMessages(messages);
            // Points the adapter's playing position at the new last row, index size minus one.
            adapter.setPlayingPosition(messages.size() - 1);
            adapter.notifyDataSetChanged();
            scrollToBottom(binding.messagesList);
        } catch (Exception e) {
            Log.d("Exception", e.toString());
            CrashReporter.logException(getActivity(), e);
        }
    }

    /**
     * Turns a reply into a stored message. A missing message, or the literal string "null", is
     * replaced by a fixed text literal. When the reply has audio, the audio starts playing and the
     * Base64 text is also stored in five Audio rows tied to the message id.
     */
    private void addServerMessage(ServerResponse sr) {
        try {
            String serverText = "";
            if (sr.getMessage() != null && !sr.getMessage().equals("null")) {
                serverText = serverText + sr.getMessage();
            } else {
                serverText = serverText + "\u0628\u0631\u0627\u0626\u06d2 \u0645\u06c1\u0631\u0628\u0627\u0646\u06cc \u062f\u0648\u0628\u0627\u0631\u06c1 \u06a9\u0648\u0634\u0634 \u06a9\u0631\u06cc\u06ba";
            }

            // serverText is never null here. A message made only of whitespace fails the trim
            // test, so no message is added and onAudioFinished is not run either.
            if (serverText != null && serverText.trim().length() > 0) {
                lastMessage = new Messages();
                lastMessage.setText(serverText);
                lastMessage.setIdSender("server");
                lastMessage.setIdReceiver("user");
                lastMessage.setName("Server Response");
                lastMessage.setType("message_imadad");
                lastMessage.setAnswerId(sr.getAnswerId());
                lastMessage.setQuestionId(sr.getQuestionId());
                lastMessage.setTimestamp(System.currentTimeMillis());
                lastMessage.setShowFeedback(sr.getShowFeedback());
                // Audio counts as present only when the string is non-null, not blank and not the
                // literal "null". The same test is repeated below to choose between playback and
                // finishing at once.
                if (sr.getAudioWavFile() != null && sr.getAudioWavFile().trim().length() > 0 && !sr.getAudioWavFile().equals("null")) {
                    lastMessage.setContainsAudio(true);
                } else {
                    lastMessage.setContainsAudio(false);
                }

                // Saving first gives the message its database id, which every Audio row below
                // stores through setmId.
                lastMessage.save();
                if (sr.getAudioWavFile() != null && sr.getAudioWavFile().trim().length() > 0 && !sr.getAudioWavFile().equals("null")) {
                    playAudio(sr);
                    String audioText1 = "", audioText2 = "", audioText3 = "", audioText4 = "", audioText5 = "";

                    // The audio is stored in five parts
                    int partLength = sr.getAudioWavFile().length() / 5;
                    audioText1 = sr.getAudioWavFile().substring(0, partLength);
                    audioText2 = sr.getAudioWavFile().substring(partLength, 2 * partLength);
                    audioText3 = sr.getAudioWavFile().substring(2 * partLength, 3 * partLength);
                    audioText4 = sr.getAudioWavFile().substring(3 * partLength, 4 * partLength);
                    audioText5 = sr.getAudioWavFile().substring(4 * partLength);

                    Audio audio1 = new Audio();
                    audio1.setmId(lastMessage.getId());
                    audio1.setAudioString(audioText1);
                    audio1.save();

                    Audio audio2 = new Audio();
                    audio2.setmId(lastMessage.getId());
                    audio2.setAudioString(audioText2);
                    audio2.save();

                    Audio audio3 = new Audio();
                    audio3.setmId(lastMessage.getId());
                    audio3.setAudioString(audioText3);
                    audio3.save();

                    Audio audio4 = new Audio();
                    audio4.setmId(lastMessage.getId());
                    audio4.setAudioString(audioText4);
                    audio4.save();

                    Audio audio5 = new Audio();
                    audio5.setmId(lastMessage.getId());
                    audio5.setAudioString(audioText5);
                    audio5.save();

                    // Marks the stored message as playing so the adapter can show it.
                    // onAudioFinished or startListening clears the flag.
                    lastMessage.setPlaying(true);
                } else {
                    // Without audio nothing completes, so the CNIC is asked at once if it asks.
                    audioResponse = sr;
                    onAudioFinished();
                }
                messages.add(lastMessage);
                adapter.setMessages(messages);
                adapter.notifyDataSetChanged();
                scrollToBottom(binding.messagesList);
            }
        } catch (Exception e) {
            Log.d("Exception", e.toString());
            CrashReporter.logException(getActivity(), e);
        }
    }

    /**
     * Plays a reply's Base64 audio through the one MediaPlayer held by CoronaBotApplication. When
     * playback completes, onAudioFinished runs and may prompt for a CNIC. Only IOException is
     * caught here; other exceptions reach the caller's catch block.
     */
    private void playAudio(ServerResponse sr) {
        try {
            // The flag is set first so that onPause can tell a playback was cut short and still run
            // onAudioFinished.
            isAudioPlaying = true;
            audioResponse = sr;
            // Location work stays paused during playback. onAudioFinished, or the IOException
            // branch below, resumes it.
            setLocationProgress(true);
            Log.e("Tag"," unmute onPlay");
            AppUtil.refreshMuteState(getActivity());
            // The shared player is created the first time it is needed. If another clip is still
            // playing it is stopped before reset, so only one clip sounds at a time.
            if (CoronaBotApplication.getInstance().getMediaPlayer() == null) {
                CoronaBotApplication.getInstance().setMediaPlayer(new MediaPlayer());
            } else if (CoronaBotApplication.getInstance().getMediaPlayer().isPlaying()) {
                CoronaBotApplication.getInstance().getMediaPlayer().stop();
            }


            byte[] audioAsByteArray = Base64.decode(sr.getAudioWavFile(), Base64.DEFAULT);
            // The decoded bytes are written to a temporary file in the cache directory so the
            // player can be given a file descriptor.
            File temp = File.createTempFile("audio_file", "wav", getActivity().getCacheDir());
            temp.deleteOnExit();
            FileOutputStream fos = new FileOutputStream(temp);
            fos.write(audioAsByteArray);
            fos.close();

            // reset returns the player to its idle state, which setDataSource needs after an
            // earlier clip.
            CoronaBotApplication.getInstance().getMediaPlayer().reset();

            FileInputStream fis = new FileInputStream(temp);
            CoronaBotApplication.getInstance().getMediaPlayer().setDataSource(fis.getFD());
            fis.close();
            // The file is deleted once the player holds its descriptor, and prepare and start
            // follow.
            temp.delete();
            CoronaBotApplication.getInstance().getMediaPlayer().prepare();
            CoronaBotApplication.getInstance().getMediaPlayer().start();
            // The listener is attached after start. When playback completes it clears the flag and
            // runs onAudioFinished, as onPause does for a cut-short clip.
            CoronaBotApplication.getInstance().getMediaPlayer().setOnCompletionListener(
                    new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            isAudioPlaying =false;
                            onAudioFinished();
                        }
                    });
        } catch (IOException ex) {
            isAudioPlaying = false;
            setLocationProgress(false);
            ex.printStackTrace();
            CrashReporter.logException(getActivity(), ex);
        }
    }

    /**
     * Creates the LoadingDialog on first use and makes it non-cancelable, so only code can dismiss
     * it. Showing it also hides the inline loader layout.
     */
    private void showProgress(boolean isShow) {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(getActivity());
            progressDialog.setCancelable(false);
        }
        if (isShow) {
            binding.loaderLayout.setVisibility(View.GONE);

            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }

    private void setClickListeners() {
        binding.speakButton.setOnClickListener(this);
        binding.backIcon.setOnClickListener(this);

    }

    private void initView() {
        try {
            setClickListeners();
            setupAdapter();
            // Stored history is loaded off the main thread. runWork replaces the messages list,
            // and onFinish hands it to the adapter, then listens or shows a handed-over response.
            new BackgroundTask(this).execute();

        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.logException(getActivity(), e);
        }
    }

    /**
     * Posts the current userInput and cnic to the server, with request id 10002 and this fragment
     * as listener. pendingResponse is cleared and the progress dialog stays up until onSuccess or
     * onError.
     */
    private void sendToServer() {
        setLocationProgress(true);
        pendingResponse = null;
        showProgress(true);
        ApiClient apiClient = new ApiClient();
        apiClient.getApiService().postInsafImdadData(
                AppUtil.buildBaseHeaders(getActivity()),
                NetworkUtils.toRequestBody("{\"Text\":" + JSONObject.quote(userInput) + " ,\"Cnic\":" + JSONObject.quote(cnic) + " ," +
                        "\"CellNumber\":\"" + AppPreferences.getString(getActivity(), PrefKey.USER_ID.getValue()) + "\" , \"location\":\"" + CoronaBotApplication.location + "\" ," +
                        "\"FirebaseToken\":\"" + AppUtil.getPushToken() + "\" ,\"clientType\":\"android\" ,\"lng\":\"" + AppPreferences.getString(getActivity(), PrefKey.LANGUAGE.getValue()) + "\"}"))
                .enqueue(new ApiCallback<>(this, 10002, getActivity()));
    }

    private void openCalculator() {
        ((DashActivity) getActivity()).showCalculator(null);
    }

    private void openNearby() {
        ((DashActivity) getActivity()).showFacilities(null);
    }

    /**
     * Opens the mic screen with the imdad_screen flag. onSuccess stores the reply in
     * AppState.imdadResponse before calling this.
     */
    private void openImdadScreen() {
        Bundle args = new Bundle();
        args.putBoolean("imdad_screen", true);
        ((DashActivity) getActivity()).showMic(args);
    }

    /**
     * Starts with an empty list so the ListView has an adapter before the background load
     * finishes.
     */
    private void setupAdapter() {
        messages = new ArrayList<>();
        adapter = new ImdadChatAdapter((DashActivity) getActivity(), R.layout.row_chat, messages);
        binding.messagesList.setAdapter(adapter);
    }


    /**
     * Runs off the main thread. It loads every stored message whose type is message_normal or
     * message_imadad, and on any failure falls back to an empty list so onFinish still has a list
     * to show.
     */
    @Override
    public void runWork() {
        try {

            messages = new ArrayList<>(SugarRecord.find(Messages.class, "type=? or type=?", "message_normal",
                    "message_imadad"));

        } catch (Exception e) {
            messages = new ArrayList<>();
            Log.e("MainActivity", e.toString());
            CrashReporter.logException(getActivity(), e);
        }
    }

    /**
     * Blocks listening and shows the inline loader while history loads.
     */
    @Override
    public void onBegin() {
        canListen = false;
        binding.loaderLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Runs after runWork and is the only place the loaded list reaches the adapter.
     */
    @Override
    public void onFinish() {
        binding.loaderLayout.setVisibility(View.GONE);
        canListen = true;
        adapter.setMessages(messages);
        adapter.notifyDataSetChanged();
        scrollToBottom(binding.messagesList);

        // Start listening right away when opened from the dashboard speak action
        if (getArguments() != null && getArguments().getBoolean("from_dashboard_speak", false)) {
            startListening();
        }

        // Show the response handed over from the main screen
        if (getArguments() != null && getArguments().getBoolean("main_screen", false) && AppState.micScreenResponse != null) {
            // The handed-over reply gets the same handling as one from the server: it becomes
            // pendingResponse and its message and audio are added. onAudioFinished later clears
            // AppState.micScreenResponse.
            showProgress(true);
            pendingResponse = AppState.micScreenResponse;
            addServerMessage(AppState.micScreenResponse);
        }
    }

    /**
     * Routes a reply by its forwardToScreen value, compared without regard to case. "rehbar" opens
     * the mic screen, "calculator" and "nearby" delete the last stored message and open those
     * screens, and anything else is displayed.
     */
    @Override
    public void onSuccess(ServerResponse sr) {
        try {
            setLocationProgress(false);
            // A reply that asks for a CNIC keeps the progress dialog up. onAudioFinished dismisses
            // it before the CNIC prompt.
            if (sr != null && sr.getAskForCnic() != null && sr.getAskForCnic().equalsIgnoreCase("true")) {
                showProgress(true);
            } else {
                showProgress(false);
            }

            if (sr.getForwardToScreen() != null && sr.getForwardToScreen().equalsIgnoreCase("rehbar")) {
                AppState.imdadResponse = sr;
                openImdadScreen();
            } else if (sr.getForwardToScreen() != null && sr.getForwardToScreen().equalsIgnoreCase("calculator")) {
                if (lastMessage != null) {
                    lastMessage.delete();
                }
                openCalculator();
            } else if (sr.getForwardToScreen() != null && sr.getForwardToScreen().equalsIgnoreCase("nearby")) {
                if (lastMessage != null) {
                    lastMessage.delete();
                }
                openNearby();
            } else {
                pendingResponse = sr;
                addServerMessage(sr);
            }

        } catch (Exception e) {
            Log.d("Exception", e.toString());
            CrashReporter.logException(getActivity(), e);
        }
    }

    /**
     * Shows the error text as a toast and adds a message whose text matches the literal
     * addUserMessage checks, so it is recorded as coming from the server.
     */
    @Override
    public void onError(ServerResponse sr) {
        setLocationProgress(false);
        showProgress(false);
        ((CoronaBotActivity) getActivity()).showToast(sr.getMessage(), 3);
        addUserMessage("\u0628\u0631\u0627\u06d2 \u0645\u06c1\u0631\u0628\u0627\u0646\u06cc \u062f\u0648\u0628\u0627\u0631\u06c1 \u06a9\u0648\u0634\u0634 \u06a9\u0631\u06cc\u06ba");
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtil.checkNoiseSuppressor(getActivity());
        ((DashActivity) getActivity()).updateMicState(true);
        ((DashActivity) getActivity()).setActive(true);
        ((DashActivity) getActivity()).setHeaderLabel(getString(R.string.insaf_imdad));
        Log.e("Tag", "onResume");
    }

    /**
     * The handed-over response is cleared only when this fragment was opened from the main screen,
     * which keeps it from being shown again by a later instance.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUtil.refreshMuteState(getActivity());
        if(getArguments() != null && getArguments().getBoolean("main_screen", false)) {
            AppState.micScreenResponse = null;
        }
    }

    /**
     * Stops any row playback in the adapter. If this fragment's own clip was playing,
     * onAudioFinished runs here so the progress dialog, location pause and CNIC prompt are not
     * left waiting.
     */
    @Override
    public void onPause() {
        super.onPause();
        adapter.stopPlayback();
        if (isAudioPlaying) {
            isAudioPlaying = false;
            onAudioFinished();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The saved language is applied again only when one is stored and non-empty. Audio is
        // stopped before the fragment is created.
        if (AppPreferences.getString(getActivity(), PrefKey.LANGUAGE.getValue()) != null &&
                !AppPreferences.getString(getActivity(), PrefKey.LANGUAGE.getValue()).isEmpty()) {
            LocaleHelper.setLocale(getActivity(), AppPreferences.getString(getActivity(), PrefKey.LANGUAGE.getValue()));
        }
        AppUtil.stopAudio();
        super.onCreate(savedInstanceState);
        // Needed so onCreateOptionsMenu is called and the clear item appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_main, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The call still falls through to super, so the item is also reported as not handled here.
        if (item.getItemId() == R.id.mi_clear) {
            showClearDialog();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Pauses location work while the dialog is open. Entered text must trim to exactly 15
     * characters. userInput keeps the dashes and cnic has them removed, so "12345-1234567-1"
     * becomes the 13 digits "1234512345671". Both buttons resume location work before dismissing.
     */
    private void showCnicDialog() {
        setLocationProgress(true);
        DialogUtils.showCnicDialog(getActivity(), getResources().getString(R.string.please_enter_your_cnic), new View.OnClickListener() {
            public void onClick(View view) {
                // The tapped button sits two levels below the dialog's layout, whose third child
                // is the input field, and the button's tag holds the AlertDialog.
                LinearLayout dialogLayout = (LinearLayout) ((LinearLayout) view.getParent()).getParent();
                AlertDialog dialog = (AlertDialog) view.getTag();
                EditText etInput = (CustomEditText) dialogLayout.getChildAt(2);
                if (etInput.getText().toString().trim().isEmpty() || etInput.getText().toString().trim().length() != 15) {
                    ((CoronaBotActivity) getActivity()).showToast(getResources().getString(R.string.valid_cnic), 3);
                } else {
                    userInput = etInput.getText().toString().trim();
                    cnic = etInput.getText().toString().replace("-", "").trim();
                    // The typed CNIC is added as a user message and posted straight away, with the
                    // dialog closed afterwards.
                    addUserMessage(userInput);
                    sendToServer();
                    setLocationProgress(false);
                    dialog.dismiss();
                }
            }
        }, getResources().getString(R.string.move_forward), new View.OnClickListener() {
            public void onClick(View view) {
                AlertDialog dialog = (AlertDialog) view.getTag();
                setLocationProgress(false);
                dialog.dismiss();
            }
        }, getResources().getString(R.string.no_urdu));
    }

    /**
     * On confirm, every stored Messages row is deleted, including message_normal ones, and the
     * list and playing position are reset. Cancel only closes the dialog.
     */
    private void showClearDialog() {

        DialogUtils.showConfirmationDialog(getActivity(),  getResources().getString(R.string.confirm_clear), "", new View.OnClickListener() {
            public void onClick(View view) {
                SugarRecord.deleteAll(Messages.class);
                messages.clear();
                adapter.setMessages(messages);
                adapter.notifyDataSetChanged();
                adapter.setPlayingPosition(-1);
                AlertDialog dialog = (AlertDialog) view.getTag();

                dialog.dismiss();
            }
        }, new View.OnClickListener() {
            public void onClick(View view) {
                AlertDialog dialog = (AlertDialog) view.getTag();

                dialog.dismiss();
            }
        });

    }

    /**
     * Starts speech input for a CNIC with request code 101 and language en-IN. Audio is muted
     * first so playback does not reach the microphone. A device without a recognizer only logs the
     * exception.
     */
    private void startSpeechInput() {
        /** Mute Audio*/
        AppUtil.muteStream(getActivity());

        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en-IN");
        intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, false);
        intent.putExtra("android.speech.extra.DICTATION_MODE", true);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "\u0645\u06cc\u06ba \u0622\u067e \u06a9\u06cc \u06a9\u06cc\u0627 \u0645\u062f\u062f \u06a9\u0631 \u0633\u06a9\u062a\u0627 \u06c1\u0648\u06ba");
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
        try {
            startActivityForResult(intent, 101);
        } catch (ActivityNotFoundException e) {
            e.fillInStackTrace();
            CrashReporter.logException(getActivity(), e);
        }
    }

    /**
     * A true value pauses the hosting activity's location work and false resumes it. Nothing
     * happens when the host is not a CoronaBotLocationActivity.
     */
    public void setLocationProgress(boolean paused) {
        if (getActivity() instanceof CoronaBotLocationActivity) {
            ((CoronaBotLocationActivity) getActivity())
                    .setPaused(paused);
        }
    }

    /**
     * Also callable from outside. It does nothing before setupAdapter has run, since adapter is
     * null until then. Otherwise it empties the screen and deletes every stored Messages row.
     */
    public void clearMessages() {
        if (adapter != null) {
            messages.clear();
            adapter.setMessages(messages);
            adapter.notifyDataSetChanged();
            adapter.setPlayingPosition(-1);
            SugarRecord.deleteAll(Messages.class);
        }
    }

    /**
     * Runs after playback completes or is cut short, and right away for a reply without audio. It
     * resumes location work, hides progress and clears the playing flag on the last message before
     * choosing any CNIC prompt.
     */
    public void onAudioFinished() {
        setLocationProgress(false);
        showProgress(false);
        if (adapter != null) {
            if (lastMessage != null) {
                lastMessage.setPlaying(false);
            }
            adapter.notifyDataSetChanged();
        }

        // A main-screen handover triggers a CNIC prompt without checking askForCnic. Clearing
        // micScreenResponse afterwards keeps that prompt from firing again on the next reply.
        if (getArguments() != null && getArguments().getBoolean("main_screen", false) && AppState.micScreenResponse != null) {
            // Ask for the CNIC by voice or by dialog, depending on the response from the main screen
            if(AppState.micScreenResponse.getIsAudio() != null && AppState.micScreenResponse.getIsAudio().equalsIgnoreCase("audio")) {
                startSpeechInput();
            } else {
                showCnicDialog();
            }
            AppState.micScreenResponse = null;
        } else {
            // Otherwise a prompt follows only when the finished reply has askForCnic set to
            // "true". isAudio set to "audio" picks voice input, and any other value picks the
            // dialog.
            if(audioResponse != null && audioResponse.getAskForCnic() != null && audioResponse.getAskForCnic().equalsIgnoreCase("true")) {
                if(audioResponse.getIsAudio() != null && audioResponse.getIsAudio().equalsIgnoreCase("audio")) {
                    startSpeechInput();
                } else {
                    showCnicDialog();
                }
            }
        }
    }

    /** Start Voice recognize*/
    public void startListening() {
        // Does nothing while canListen is false, which is the case during the history load. It
        // clears any playing marker and starts free-form Urdu recognition (ur-PK) with request
        // code 100, asking for a single result.
        try {
            if (canListen) {
                /** Mute Audio*/
                AppUtil.muteStream(getActivity());

                if (lastMessage != null) {
                    lastMessage.setPlaying(false);
                }
                if (adapter != null) {
                    adapter.setPlayingPosition(-1);
                    adapter.notifyDataSetChanged();
                }

                Intent intent = new Intent(
                        RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ur-PK");
                intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, false);
                intent.putExtra("android.speech.extra.DICTATION_MODE", true);
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "\u0645\u06cc\u06ba \u0622\u067e \u06a9\u06cc \u06a9\u06cc\u0627 \u0645\u062f\u062f \u06a9\u0631 \u0633\u06a9\u062a\u0627 \u06c1\u0648\u06ba");
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);

                startActivityForResult(intent, 100);
            }
        } catch (Exception e) {
            e.fillInStackTrace();
            CrashReporter.logException(getActivity(), e);
        }
    }

    /**
     * Every result, including a cancelled one, sets canListen back to true and enables the
     * DashActivity mic button when it exists. Code 100 carries a spoken question and code 101 a
     * spoken CNIC.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        canListen = true;
        if (getActivity() != null && getActivity() instanceof DashActivity && ((DashActivity)getActivity()).micButton != null) {
            ((DashActivity)getActivity()).micButton.setEnabled(true);
        }
        switch (requestCode) {
            case 100:
                // Only one result is requested, so the first entry is used.
                if (resultCode == Activity.RESULT_OK && null != data) {
                    ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    userInput = result.get(0);
                    // A spoken question is sent with an empty CNIC.
                    cnic = "";
                    addUserMessage(userInput);
                    sendToServer();
                }
                break;
            case 101:
                if (resultCode == Activity.RESULT_OK && null != data) {
                    ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

                    userInput = result.get(0);
                    // The spoken text loses its spaces and listed punctuation, then every
                    // character that is not a digit or a dot. For example "12345 1234567 1"
                    // becomes "1234512345671".
                    cnic = result.get(0).trim().replace(" ","");
                    cnic = cnic.trim().replaceAll("[-+.^:,]","");
                    cnic = cnic.trim().replaceAll("[^0-9.]","");

                    // Exactly 13 characters are accepted and posted. Otherwise, when a displayed
                    // reply exists its audio is played again, so onAudioFinished can prompt once
                    // more. Without one, a toast is shown and CNIC speech input restarts.
                    if (cnic.trim().length() == 13) {
                        sendToServer();
                        addUserMessage(userInput);
                    } else {
                        cnic = "";
                        if(pendingResponse != null) {
                            showProgress(true);
                            playAudio(pendingResponse);
                        } else {
                            ((CoronaBotActivity) getActivity()).showToast(getResources().getString(R.string.speak_valid_cnic), 3);
                            startSpeechInput();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Refreshes the list only when both scope and type are UPDATE_LIST and a bundle is supplied.
     * The data is not reloaded.
     */
    @Override
    public void onUpdate(UpdateScope scope, UpdateType type, Bundle bundle) {

        if (scope == UpdateScope.UPDATE_LIST && type == UpdateType.UPDATE_LIST) {
            if (bundle != null) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
    /**
     * The speak button starts listening, subject to canListen, and the back icon hands off to the
     * activity's back handling.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSpeak:
                startListening();
                break;
            case R.id.iv_back:
                getActivity().onBackPressed();
                break;
            default:
                break;
        }
    }
}
