/*
 * A chat screen driven by speech or preset questions. On creation it loads stored chat messages on
 * a background task, then uses the fragment arguments to pick one next step: send a passed-in
 * question, start speech recognition, or show a pending response. Each query is added to the list
 * as a message, posted to the server by sendQuery, and answered through onSuccess or onError.
 * onSuccess either opens another screen of the host DashActivity or hands the reply to
 * showServerResponse, which saves it, plays any base64 audio and may offer follow-up questions in
 * a bottom sheet. The fields messages, currentMessage and currentQuery carry state between these
 * steps; canListen blocks speech input until history has loaded.
 */
package pk.valletia.gov.rahbar.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pk.valletia.gov.rahbar.R;
import pk.valletia.gov.rahbar.activity.DashActivity;
import pk.valletia.gov.rahbar.adapter.ChatAdapter;
import pk.valletia.gov.rahbar.adapter.QuestionSheetAdapter;
import pk.valletia.gov.rahbar.base.CoronaBotApplication;
import pk.valletia.gov.rahbar.base.CoronaBotLocationActivity;
import pk.valletia.gov.rahbar.binding.MessageListBinding;
import pk.valletia.gov.rahbar.callback.IntCallback;
import pk.valletia.gov.rahbar.dialog.LoadingDialog;
import pk.valletia.gov.rahbar.model.Audio;
import pk.valletia.gov.rahbar.model.Messages;
import pk.valletia.gov.rahbar.network.ApiCallback;
import pk.valletia.gov.rahbar.network.ApiClient;
import pk.valletia.gov.rahbar.network.NetworkUtils;
import pk.valletia.gov.rahbar.network.ResponseListener;
import pk.valletia.gov.rahbar.presenter.MicPresenter;
import pk.valletia.gov.rahbar.presenter.PrefKey;
import pk.valletia.gov.rahbar.response.ServerResponse;
import pk.valletia.gov.rahbar.task.BackgroundTask;
import pk.valletia.gov.rahbar.task.TaskListener;
import pk.valletia.gov.rahbar.util.AppPreferences;
import pk.valletia.gov.rahbar.util.AppState;
import pk.valletia.gov.rahbar.util.AppUtil;
import pk.valletia.gov.rahbar.util.CrashReporter;

public class MicFragment extends Fragment implements TaskListener, ResponseListener, IntCallback {

    private View rootView;
    private MicPresenter viewModel;
    private MessageListBinding binding;
    private LoadingDialog loadingDialog;
    private ChatAdapter chatAdapter;
    private ArrayList<Object> messages;
    /**
     * Loads stored messages off the main thread; onDestroy cancels it if it was started.
     */
    private BackgroundTask historyTask;
    /**
     * The message most recently created, by the user side or the server side. onSuccess deletes
     * its saved record when forwarding to the calculator or nearby screen, and the audio
     * completion listener clears its playing flag.
     */
    private Messages currentMessage;
    /**
     * The text sendQuery posts. It is set by addUserMessage, by a recogniser result, by an FAQ
     * result and by a pick from the question sheet.
     */
    private String currentQuery;
    /**
     * Gates startVoiceInput. onBegin sets it false, and both onFinish and onActivityResult set it
     * true again.
     */
    private boolean canListen = false;
    private BottomSheetDialog questionsDialog = null;
    private RecyclerView questionsRecycler = null;
    private ImageView closeButton = null;
    private TextView questionsTitle = null;
    /**
     * Follow-up questions from the last incomplete reply. onValue indexes into this field, not
     * into the list passed to showQuestionsSheet.
     */
    private List<Object> questions;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The binding must exist before startHistoryLoad, because setupChatList attaches the
        // adapter to binding.messagesList.
        binding = DataBindingUtil.inflate(inflater, R.layout.activity_mic, container, false);
        viewModel = new MicPresenter(getActivity(), binding);
        binding.setChatPresenter(viewModel);
        startHistoryLoad();
        rootView = binding.getRoot();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * A reply whose incomplete flag is "yes" (any case) is neither saved nor added to the list,
     * but its audio still plays and its questions open in the sheet. Any exception is logged and
     * reported, not thrown.
     */
    private void showServerResponse(ServerResponse response) {
        try {
            String responseMessage = "";
            boolean incompleteQuestion;
            incompleteQuestion = response.getIncompleteQuestion() != null && response.getIncompleteQuestion().equalsIgnoreCase("yes");

            // The literal text "null" counts as no message, so a fixed fallback text is shown
            // instead.
            if (response.getMessage() != null && !response.getMessage().equals("null")) {
                responseMessage += response.getMessage();
            } else {
                responseMessage += "\u0628\u0631\u0627\u0626\u06d2 \u0645\u06c1\u0631\u0628\u0627\u0646\u06cc \u062f\u0648\u0628\u0627\u0631\u06c1 \u06a9\u0648\u0634\u0634 \u06a9\u0631\u06cc\u06ba";
            }
            // Only a message that is blank after trimming skips this block, and then nothing is
            // shown: no message, no audio and no sheet.
            if (responseMessage != null && responseMessage.trim().length() > 0) {
                currentMessage = new Messages();
                currentMessage.setText(responseMessage);
                currentMessage.setIdSender("server");
                currentMessage.setIdReceiver("user");
                currentMessage.setName("Server Response");
                currentMessage.setType("message_normal");
                currentMessage.setAnswerId(response.getAnswerId());
                currentMessage.setQuestionId(response.getQuestionId());
                currentMessage.setTimestamp(System.currentTimeMillis());
                currentMessage.setShowFeedback(response.getShowFeedback());
                // The audio counts as present only if it is not null, not blank and not the
                // literal "null". The same test is repeated below.
                if (response.getAudioWavFile() != null && response.getAudioWavFile().trim().length() > 0 && !response.getAudioWavFile().equals("null")) {
                    currentMessage.setContainsAudio(true);
                } else {
                    currentMessage.setContainsAudio(false);
                }
                // save() must run before the chunks below, because each Audio row stores
                // currentMessage.getId(), the id the record receives on saving.
                if (!incompleteQuestion)
                    currentMessage.save();
                if (response.getAudioWavFile() != null && response.getAudioWavFile().trim().length() > 0 && !response.getAudioWavFile().equals("null")) {
                    // Playback starts before the chunks are saved, so a failure while saving does
                    // not stop the audio.
                    playResponseAudio(response.getAudioWavFile());
                    if (!incompleteQuestion) {
                        // The audio is stored in five chunks linked to the message
                        String audio1, audio2, audio3, audio4, audio5;
                        // Integer division puts the remainder in the last chunk. For a
                        // 23-character string, chunkLength = 4, so the chunks hold 4, 4, 4, 4 and 7
                        // characters. Below 5 characters, chunkLength = 0: the first four chunks are empty
                        // and the last holds everything.
                        int chunkLength = response.getAudioWavFile().length() / 5;
                        audio1 = response.getAudioWavFile().substring(0, chunkLength);
                        audio2 = response.getAudioWavFile().substring(chunkLength, chunkLength * 2);
                        audio3 = response.getAudioWavFile().substring(chunkLength * 2, chunkLength * 3);
                        audio4 = response.getAudioWavFile().substring(chunkLength * 3, chunkLength * 4);
                        audio5 = response.getAudioWavFile().substring(chunkLength * 4);
                        // Five Audio rows are saved one after another, in chunk order, each
                        // carrying the id of the saved message.
                        Audio audioResponse = new Audio();
                        audioResponse.setmId(currentMessage.getId());
                        audioResponse.setAudioString(audio1);
                        audioResponse.save();

                        audioResponse = new Audio();
                        audioResponse.setmId(currentMessage.getId());
                        audioResponse.setAudioString(audio2);
                        audioResponse.save();

                        audioResponse = new Audio();
                        audioResponse.setmId(currentMessage.getId());
                        audioResponse.setAudioString(audio3);
                        audioResponse.save();

                        audioResponse = new Audio();
                        audioResponse.setmId(currentMessage.getId());
                        audioResponse.setAudioString(audio4);
                        audioResponse.save();

                        audioResponse = new Audio();
                        audioResponse.setmId(currentMessage.getId());
                        audioResponse.setAudioString(audio5);
                        audioResponse.save();
                    }
                    // The adapter shows this message as playing; the completion listener in
                    // playResponseAudio clears the flag.
                    currentMessage.setPlaying(true);
                }

                if (!incompleteQuestion) {
                    messages.add(currentMessage);
                    chatAdapter.setMessages(messages);
                    // Selects the new reply, at the last index of the list.
                    chatAdapter.selectPosition(messages.size() - 1);
                    chatAdapter.notifyDataSetChanged();
                    scrollToBottom(binding.messagesList);
                }
                if (response.getIncompleteQuestion() != null && response.getIncompleteQuestion().equalsIgnoreCase("yes")) {
                    if (response.getQuestions() != null) {
                        // The questions are copied into the field so that onValue can resolve a
                        // pick by its position.
                        questions = new ArrayList<>(response.getQuestions());
                        // An empty title keeps whatever title the sheet layout already has.
                        showQuestionsSheet(questions, "");
                    }
                }
            }
        } catch (Exception e) {
            Log.d("Exception", e.toString());
            CrashReporter.logException(getActivity(), e);
        }
    }

    /**
     * Jumps to the last row. Nothing happens if the list or its adapter is null.
     */
    private void scrollToBottom(ListView messagesList) {
        if (messagesList != null && messagesList.getAdapter() != null)
            messagesList.setSelection(messagesList.getCount() - 1);
    }

    /**
     * Decodes the base64 text to bytes and writes them to a temp file in the cache dir. The file's
     * descriptor goes to the MediaPlayer held by CoronaBotApplication, which is shared and created
     * on first use. Busy is set at the start and released by the completion listener or on an
     * IOException. Other exceptions, such as a decode error, reach the caller's catch.
     */
    private void playResponseAudio(String audioString) {
        try {
            setBusy(true);
            Log.e("Tag", " unmute onPlay");
            AppUtil.refreshMuteState(getActivity());
            if (CoronaBotApplication.getInstance().getMediaPlayer() == null) {
                CoronaBotApplication.getInstance().setMediaPlayer(new MediaPlayer());
            } else {
                // A reply that arrives during playback cuts off the previous audio.
                if (CoronaBotApplication.getInstance().getMediaPlayer().isPlaying()) {
                    CoronaBotApplication.getInstance().getMediaPlayer().stop();
                }
            }

            byte[] audioBytes = Base64.decode(audioString, Base64.DEFAULT);
            final File tempWav = File.createTempFile("audio_file", "wav", getActivity().getCacheDir());
            tempWav.deleteOnExit();
            FileOutputStream fileOutputStream = new FileOutputStream(tempWav);
            fileOutputStream.write(audioBytes);
            fileOutputStream.close();
            // reset() returns the player to the idle state, where setDataSource is accepted,
            // whatever it played before.
            CoronaBotApplication.getInstance().getMediaPlayer().reset();
            FileInputStream fis = new FileInputStream(tempWav);
            CoronaBotApplication.getInstance().getMediaPlayer().setDataSource(fis.getFD());
            fis.close();
            tempWav.delete();
            // prepare() is synchronous, so start() can follow it directly.
            CoronaBotApplication.getInstance().getMediaPlayer().prepare();
            CoronaBotApplication.getInstance().getMediaPlayer().start();

            // The listener reads currentMessage when playback ends, not when it starts.
            CoronaBotApplication.getInstance().getMediaPlayer().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    setBusy(false);
                    // A pending response from another screen is dropped once any audio finishes,
                    // so onFinish will not show it again.
                    if (AppState.imdadResponse != null)
                        AppState.imdadResponse = null;
                    currentMessage.setPlaying(false);
                    chatAdapter.notifyDataSetChanged();
                }
            });
        } catch (IOException ex) {
            setBusy(false);
            ex.printStackTrace();
            CrashReporter.logException(getActivity(), ex);
        }
    }

    /**
     * Returns true if the query contains any of the fixed phrases below. Each test is a plain,
     * case-sensitive substring check and the first match wins. A true result sends the user to the
     * calculator instead of the server.
     */
    private boolean mentionsCorona(String currentQuery) {
        if (currentQuery.contains("\u0686\u06cc\u06a9 \u06a9\u0631\u0646\u0627 \u062a\u06be\u0627 \u06a9\u06d2 \u0645\u062c\u06be\u0627 \u06a9\u0648\u0631\u0648\u0646\u0627 \u06c1\u06d2"))
            return true;
        else if (currentQuery.contains("\u06a9\u06cc\u0627 \u0645\u062c\u06be\u06d2 \u06a9\u0648\u0631\u0648\u0646\u0627 \u06c1\u06d2"))
            return true;
        else if (currentQuery.contains("\u0645\u062c\u06be\u06d2 \u06a9\u0648\u0631\u0648\u0646\u0627 \u06c1\u06d2"))
            return true;
        else if (currentQuery.contains("\u0645\u062c\u06be\u06d2 \u06a9\u0631\u0648 \u0646\u06c1 \u06c1\u06d2"))
            return true;
        else if (currentQuery.contains("\u0645\u062c\u06be\u06d2 \u06a9\u0648\u0631\u0648\u0646\u0627 \u06c1\u06d2"))
            return true;
        else if (currentQuery.contains("\u06a9\u0627 \u0645\u062c\u06be\u06d2 \u06a9\u0631\u0648 \u0646\u06c1"))
            return true;
        else if (currentQuery.contains("\u0645\u062c\u06be\u06d2 \u06a9\u0631\u0648 \u0646\u06c1 \u062a\u0648 \u0646\u06c1\u06cc\u06ba \u06c1\u06d2"))
            return true;
        else if (currentQuery.contains("\u06a9\u06c1\u06cc\u06ba \u0645\u062c\u06be\u06d2 \u06a9\u0631\u0648 \u0646\u06c1 \u062a\u0648 \u0646\u06c1\u06cc\u06ba \u06c1\u06d2"))
            return true;
        else if (currentQuery.contains("\u062e\u062f\u0627\u0646\u062e\u0648\u0627\u0633\u062a\u06c1 \u0645\u062c\u06be\u06d2 \u06a9\u0631\u0648 \u0646\u0627 \u062a\u0648 \u0646\u06c1\u06cc\u06ba \u06c1\u06d2"))
            return true;
        else if (currentQuery.contains("\u062e\u062f\u0627\u0646\u062e\u0648\u0627\u0633\u062a\u06c1 \u06a9\u06c1\u06cc\u06ba \u0645\u062c\u06be\u06d2 \u06a9\u0631\u0648 \u0646\u0627 \u062a\u0648 \u0646\u06c1\u06cc\u06ba \u06c1\u06d2"))
            return true;
        else if (currentQuery.contains("\u0631\u0648\u0646\u0627 \u06c1\u06d2"))
            return true;
        else if (currentQuery.contains("\u06a9\u06cc\u0627 \u0645\u062c\u06be\u06d2 \u06a9\u0648\u0631\u0648\u0646\u0627 \u06c1\u06d2"))
            return true;
        else if (currentQuery.contains("\u06a9\u06cc\u0627 \u0645\u062c\u06be\u06d2 \u06a9\u0648\u0631\u0648\u0646\u0627 \u0633\u06a9\u062a\u0627 \u06c1\u06d2"))
            return true;
        else if (currentQuery.contains("\u0645\u062c\u06be\u06d2 \u06a9\u0631\u0648\u0627\u0646\u0627 \u06c1\u06d2"))
            return true;
        else
            return false;
    }

    /**
     * The dialog is created on first call and cannot be cancelled by the user. Showing it hides
     * the inline loaderLayout, so only one loading indicator is visible.
     */
    private void showLoading(boolean showLoading) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
            loadingDialog.setCancelable(false);
        }
        if (showLoading) {
            binding.loaderLayout.setVisibility(View.GONE);
            loadingDialog.show();
        } else {
            loadingDialog.dismiss();
        }
    }

    /**
     * The adapter is set up before the task runs, so onFinish can fill it. The fragment is passed
     * as the task's TaskListener.
     */
    private void startHistoryLoad() {
        setupChatList();
        historyTask = new BackgroundTask(this);
        historyTask.execute();
    }

    private void openCalculator() {
        ((DashActivity) getActivity()).showCalculator(null);
    }

    private void openNearbyScreen() {
        ((DashActivity) getActivity()).showFacilities(null);
    }

    /**
     * onSuccess puts the reply in AppState.micScreenResponse before calling this, so the opened
     * screen can read it.
     */
    private void openInsaaf() {

        Bundle args = new Bundle();
        args.putBoolean("main_screen", true);

        ((DashActivity) getActivity()).showInsafImdad(args);
    }

    /**
     * The adapter starts on an empty list. runWork replaces the messages field with a new list, so
     * onFinish must pass it to the adapter again with setMessages.
     */
    private void setupChatList() {
        messages = new ArrayList<>();
        chatAdapter = new ChatAdapter((DashActivity) getActivity(), R.layout.row_chat, messages);
        binding.messagesList.setAdapter(chatAdapter);
    }

    @Override
    public void onResume() {
        // Tells the host that the mic is available and this screen is active, and sets the header
        // title.
        super.onResume();
        AppUtil.hideKeyboard(getActivity());
        ((DashActivity) getActivity()).updateMicState(true);
        ((DashActivity) getActivity()).setActive(true);
        ((DashActivity) getActivity()).setHeaderLabel(getString(R.string.chat_title));
    }

    @Override
    public void onDestroy() {
        // A reply shown from the pending response in AppState is cleared here, so a later visit
        // through the same arguments does not show it again.
        super.onDestroy();
        if (historyTask != null)
            historyTask.cancel(true);
        AppUtil.refreshMuteState(getActivity());
        if (getArguments() != null) {
            if (getArguments().getBoolean("imdad_screen", false)) {
                AppState.imdadResponse = null;
            }
        }
    }

    @Override
    public void onPause() {
        // Hides the loading dialog and stops the adapter's playback. A request already sent still
        // reports back through onSuccess or onError.
        super.onPause();
        showLoading(false);
        chatAdapter.stopPlayback();
    }

    @Override
    public void onBegin() {
        // Voice input stays blocked and the inline loader stays shown until onFinish.
        canListen = false;
        binding.loaderLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void runWork() {
        try {

            // Loads the stored messages of type "message_normal" or "message_imadad" with a Sugar
            // ORM where clause.
            messages = new ArrayList<>(com.orm.SugarRecord.find(Messages.class, "type=? or type=?", "message_normal", "message_imadad"));

        } catch (Exception e) {
            // On failure the chat starts empty, so onFinish still has a list to hand to the
            // adapter.
            messages = new ArrayList<>();
            Log.e("MainActivity", e.toString());
            CrashReporter.logException(getActivity(), e);
        }
    }

    @Override
    public void onFinish() {
        binding.loaderLayout.setVisibility(View.GONE);
        canListen = true;
        chatAdapter.setMessages(messages);
        chatAdapter.notifyDataSetChanged();
        scrollToBottom(binding.messagesList);
        // Only the first matching branch runs, in this order: a dashboard question is sent, the
        // dashboard mic flag alone opens the recogniser, the imdad flag shows the pending
        // response, and the FAQ flag sends "message". For example, from_dashboard_speak true with
        // from_dashboard_question "" starts voice input.
        if (getArguments() != null) {
            // The default "" makes a missing question key count as empty.
            if (getArguments().getBoolean("from_dashboard_speak", false) && !getArguments().getString("from_dashboard_question", "").equalsIgnoreCase("")) {
                currentQuery = getArguments().getString("from_dashboard_question");
                addUserMessage(currentQuery);
                sendQuery();
            } else if (getArguments().getBoolean("from_dashboard_speak", false)) {
                startVoiceInput();
            } else if (getArguments().getBoolean("imdad_screen", false)) {
                if (AppState.imdadResponse != null) {
                    showServerResponse(AppState.imdadResponse);
                }
            } else if (getArguments().getBoolean("from_faq", false)) {
                String question = getArguments().getString("message");
                addUserMessage(question);
                sendQuery();
            }
        }
    }

    /**
     * Text equal to the fixed string below, which onError passes in, is stored as a server-side
     * message named TAG_LOCAL. Any other text is stored as a user message. Both get type
     * "message_normal" and feedback off, are saved, and are appended to the list. currentQuery
     * takes the text in either case.
     */
    public void addUserMessage(String msg) {
        currentQuery = msg;
        try {
            currentMessage = new Messages();
            if (msg.contentEquals("\u0628\u0631\u0627\u06d2 \u0645\u06c1\u0631\u0628\u0627\u0646\u06cc \u062f\u0648\u0628\u0627\u0631\u06c1 \u06a9\u0648\u0634\u0634 \u06a9\u0631\u06cc\u06ba")) {
                currentMessage.setText("\u0628\u0631\u0627\u06d2 \u0645\u06c1\u0631\u0628\u0627\u0646\u06cc \u062f\u0648\u0628\u0627\u0631\u06c1 \u06a9\u0648\u0634\u0634 \u06a9\u0631\u06cc\u06ba");
                currentMessage.setIdSender("server");
                currentMessage.setIdReceiver("user");
                currentMessage.setName("TAG_LOCAL");
                currentMessage.setTimestamp(System.currentTimeMillis());
            } else {
                currentMessage.setText(msg);
                currentMessage.setIdSender("user");
                currentMessage.setName("User Name");
                currentMessage.setIdReceiver("server");
                currentMessage.setTimestamp(System.currentTimeMillis());
            }
            currentMessage.setType("message_normal");
            currentMessage.setShowFeedback("false");
            currentMessage.save();
            messages.add(currentMessage);
            chatAdapter.setMessages(messages);
            chatAdapter.notifyDataSetChanged();
            scrollToBottom(binding.messagesList);
        } catch (Exception e) {
            Log.d("Exception", e.toString());
            CrashReporter.logException(getActivity(), e);
        }
    }

    /**
     * Does nothing unless the host is a CoronaBotLocationActivity. A null activity also fails the
     * instanceof test.
     */
    public void setBusy(boolean paused) {
        if (getActivity() instanceof CoronaBotLocationActivity) {
            ((CoronaBotLocationActivity) getActivity()).setPaused(paused);
        }
    }

    /**
     * Does nothing before the adapter exists. Otherwise it empties the in-memory list and deletes
     * every stored Messages row.
     */
    public void clearChat() {
        if (chatAdapter != null) {
            messages.clear();
            chatAdapter.setMessages(messages);
            chatAdapter.notifyDataSetChanged();
            chatAdapter.selectPosition(-1);
            com.orm.SugarRecord.deleteAll(Messages.class);
        }
    }

    /**
     * Sets busy and shows the loading dialog; both are released in onSuccess or onError. Text goes
     * through JSONObject.quote, which escapes it and adds its own quotes. The other values are
     * placed between literal quotes as they are. The reply comes back through ApiCallback, tagged
     * with 10002.
     */
    public void sendQuery() {
        setBusy(true);
        showLoading(true);
        new ApiClient().getApiService().postCoronaData(AppUtil.buildBaseHeaders(getActivity()),
                NetworkUtils.toRequestBody(
                        "{" +
                                "\"Text\":" + JSONObject.quote(currentQuery) + " ," +
                                "\"CellNumber\":\"" + AppPreferences.getString(getActivity(), "user_id") + "\" , " +
                                "\"location\":\"" + CoronaBotApplication.location + "\" ," +
                                "\"FirebaseToken\":\"" + AppUtil.getPushToken() + "\" ," +
                                "\"clientType\":\"android\" ," +
                                "\"lng\":\"" + AppPreferences.getString(getActivity(), PrefKey.LANGUAGE.getValue()) + "\"" +
                                "}"))
                .enqueue(new ApiCallback<>(this, 10002, getActivity()));
    }

    /**
     * forwardToScreen is compared without case. "insaaf" stores the reply and opens that screen,
     * keeping the user message. "calculator" and "nearby" delete the saved record of
     * currentMessage before opening their screens. A null or any other value shows the reply in
     * the chat.
     */
    @Override
    public void onSuccess(ServerResponse serverResponse) {

        setBusy(false);

        try {

            showLoading(false);

            if (serverResponse.getForwardToScreen() != null && serverResponse.getForwardToScreen().equalsIgnoreCase("insaaf")) {
                AppState.micScreenResponse = serverResponse;
                openInsaaf();
            } else if (serverResponse.getForwardToScreen() != null && serverResponse.getForwardToScreen().equalsIgnoreCase("calculator")) {
                if (currentMessage != null)
                    currentMessage.delete();
                openCalculator();
            } else if (serverResponse.getForwardToScreen() != null && serverResponse.getForwardToScreen().equalsIgnoreCase("nearby")) {
                if (currentMessage != null)
                    currentMessage.delete();
                openNearbyScreen();
            } else {
                showServerResponse(serverResponse);
            }
        } catch (Exception e) {
            Log.d("Exception", e.toString());
            CrashReporter.logException(getActivity(), e);
        }
    }

    @Override
    public void onError(ServerResponse serverResponse) {

        // The busy state and loading dialog are released first, so the screen is usable again even
        // if the steps below fail.
        setBusy(false);
        showLoading(false);

        ((DashActivity) getActivity()).showToast(serverResponse.getMessage(), 3);

        // Adds the fixed text through addUserMessage, which records it as a server-side message.
        addUserMessage("\u0628\u0631\u0627\u06d2 \u0645\u06c1\u0631\u0628\u0627\u0646\u06cc \u062f\u0648\u0628\u0627\u0631\u06c1 \u06a9\u0648\u0634\u0634 \u06a9\u0631\u06cc\u06ba");
    }

    /**
     * Before launching the recogniser, it mutes the stream, marks the current message as not
     * playing and clears the row selection. The recogniser runs free-form for the locale "ur-PK",
     * with no partial results and a fixed prompt. Request code 100 is matched in onActivityResult.
     */
    public void startVoiceInput() {

        try {
            // While history is loading or a recogniser result is still pending, only the mic button
            // that the host disabled is enabled again.
            if (canListen) {
                AppUtil.muteStream(getActivity());
                if (currentMessage != null) {
                    currentMessage.setPlaying(false);
                }
                if (chatAdapter != null) {
                    chatAdapter.selectPosition(-1);
                    chatAdapter.notifyDataSetChanged();
                }
                AppUtil.checkNoiseSuppressor(getActivity());

                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ur-PK");
                intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, false);
                intent.putExtra("android.speech.extra.DICTATION_MODE", true);
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "\u0645\u06cc\u06ba \u0622\u067e \u06a9\u06cc \u06a9\u06cc\u0627 \u0645\u062f\u062f \u06a9\u0631 \u0633\u06a9\u062a\u0627 \u06c1\u0648\u06ba");
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                startActivityForResult(intent, 100);
            } else {
                ((DashActivity) getActivity()).micButton.setEnabled(true);
            }
        } catch (Exception e) {
            e.fillInStackTrace();
            CrashReporter.logException(getActivity(), e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Listening and the mic button are re-enabled for any result, including a cancelled
        // recognition.
        canListen = true;
        if (getActivity() != null && getActivity() instanceof DashActivity && ((DashActivity) getActivity()).micButton != null) {
            ((DashActivity) getActivity()).micButton.setEnabled(true);
        }
        switch (requestCode) {
            // Speech recognition result
            case 100: {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    ArrayList<String> text = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // Only the first entry of the result list is used.
                    currentQuery = text.get(0);
                    // A matched phrase opens the calculator without saving or sending the query.
                    if (mentionsCorona(currentQuery)) {
                        ((DashActivity) getActivity()).showCalculator(null);
                        return;
                    } else {
                        addUserMessage(currentQuery);
                        sendQuery();
                    }
                }
                break;
            }
            // Question picked from the FAQ screen
            case 15: {
                if (resultCode == Activity.RESULT_OK) {
                    // The picked FAQ question is saved and sent like a spoken one.
                    String question = data.getStringExtra("faq_question");
                    currentQuery = question;
                    addUserMessage(question);
                    sendQuery();
                }
                break;
            }
        }
    }

    /**
     * An open sheet is dismissed and replaced. The adapter gets this fragment as its IntCallback,
     * so a pick arrives at onValue as a position. A null or empty title keeps the layout's title.
     */
    public void showQuestionsSheet(List<Object> questions, String title) {
        if (questionsDialog != null) {
            questionsDialog.dismiss();
        }
        questionsDialog = new BottomSheetDialog(getActivity());
        questionsDialog.setContentView(R.layout.bottom_questions);
        questionsDialog.setCancelable(true);
        // Back or a tap outside the sheet cancels it, which releases the busy state too.
        questionsDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                setBusy(false);
            }
        });
        questionsRecycler = questionsDialog.findViewById(R.id.rv_questions);
        questionsTitle = questionsDialog.findViewById(R.id.tv_title);
        closeButton = questionsDialog.findViewById(R.id.iv_close);
        questionsRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        QuestionSheetAdapter adapter = new QuestionSheetAdapter(questions, getActivity(), this);
        questionsRecycler.setAdapter(adapter);
        if (!(title == null || title.equalsIgnoreCase(""))) {
            questionsTitle.setText(title);
        }
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setBusy(false);
                if (questionsDialog != null)
                    questionsDialog.dismiss();
            }
        });
        // The sheet is shown only while the activity is not finishing. Its busy state is released
        // by the close button, by cancelling the sheet or by a pick in onValue.
        if (!getActivity().isFinishing()) {
            if (questionsDialog != null) {
                setBusy(true);
                questionsDialog.show();
            }
        }
    }

    @Override
    public void onValue(int i) {
        // An out-of-range position, or no questions at all, is ignored. Otherwise the sheet
        // closes, busy is released, and the picked entry is sent as a new query.
        if (questions != null && questions.size() > i) {
            if (questionsDialog != null) {
                setBusy(false);
                questionsDialog.dismiss();
            }
            currentQuery = (String) questions.get(i);
            addUserMessage(currentQuery);
            sendQuery();
        }
    }
}
