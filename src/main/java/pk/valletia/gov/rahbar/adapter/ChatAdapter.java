/*
 * Renders a chat list where each row shows either a user bubble or an assistant bubble, and drives
 * audio playback and thumbs up/down feedback for assistant messages. getView reuses row views and
 * hands each position to a ChatViewHolder, which picks the side from the message's sender id and
 * binds text, time, feedback icons and play button. Playback state is shared through
 * playingPosition and each message's playing flag: tapping a row clears the previously marked
 * message, marks the new one and plays its stored base64 audio through the application-wide
 * MediaPlayer. Feedback taps disable both thumbs and post to the server; on success the choice is
 * saved on the message, the list refreshes and the audio returned in the response plays.
 */
package pk.valletia.gov.rahbar.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import pk.valletia.gov.rahbar.R;
import pk.valletia.gov.rahbar.base.CoronaBotApplication;
import pk.valletia.gov.rahbar.base.CoronaBotLocationActivity;
import pk.valletia.gov.rahbar.model.Messages;
import pk.valletia.gov.rahbar.network.ApiCallback;
import pk.valletia.gov.rahbar.network.ApiClient;
import pk.valletia.gov.rahbar.network.NetworkUtils;
import pk.valletia.gov.rahbar.network.ResponseListener;
import pk.valletia.gov.rahbar.presenter.PrefKey;
import pk.valletia.gov.rahbar.response.ServerResponse;
import pk.valletia.gov.rahbar.util.AppPreferences;
import pk.valletia.gov.rahbar.util.AppUtil;
import pk.valletia.gov.rahbar.util.CrashReporter;
import pk.valletia.gov.rahbar.util.TimeUtils;
import pk.valletia.gov.rahbar.viewholder.BaseClickable;
import pk.valletia.gov.rahbar.widget.CustomTextView;
import pk.valletia.gov.rahbar.widget.FontPaths;

public class ChatAdapter extends ContextArrayAdapter {

    private CoronaBotLocationActivity activity;
    private ArrayList<Object> messages;
    private LayoutInflater inflater;
    /**
     * Index in messages of the message last started for playback; -1 means none. Both the adapter
     * and its holders read and write it, and most uses check it against messages.size() because
     * the list can be swapped through setMessages.
     */
    private int playingPosition = -1;

    /**
     * Each getView call overwrites this with the holder it creates or reuses, so it only refers to
     * the most recently bound row.
     */
    private ChatViewHolder holder = null;

    /**
     * The inflater is obtained only when an activity is given; getView needs it whenever it has to
     * inflate a new row.
     */
    public ChatAdapter(CoronaBotLocationActivity activity, int resource, ArrayList<Object> messages) {
        super(activity, resource, messages);
        this.activity = activity;
        this.messages = messages;
        if (this.activity != null)
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * The request body is built by string concatenation of the ids, the flag, the comment, the
     * cell number and the stored language preference. Both icons arrive disabled from the click
     * handlers and are re-enabled in either callback.
     */
    private void sendFeedback(ImageView upImg, ImageView downImg, final int position, final String questionId, final String answerId, String feedBackFlag, String comments, String cellNumber) {

        String feedbackData = "{\"Question_ID\":\"" + questionId + "\" ,\"Answer_ID\":\"" + answerId + "\" , \"Feedback_Flag\":\"" + feedBackFlag + "\" ,\"Feedback_Comment\":\"" + comments + "\" ,\"CellNumber\":\"" + cellNumber + "\" ," + "\"lng\":\"" + AppPreferences.getString(activity, PrefKey.LANGUAGE.getValue()) + "\"}";
        new ApiClient()
                .getApiService()
                .postFeedbackData(AppUtil.buildBaseHeaders(activity), NetworkUtils.toRequestBody(feedbackData))
                .enqueue(new ApiCallback<>(new ResponseListener() {
                    @Override
                    public void onError(ServerResponse response) {

                        // On failure the message is left without feedback, so re-enabling both
                        // icons lets the user tap again.
                        upImg.setEnabled(true);
                        downImg.setEnabled(true);
                        activity.showToast(response.getMessage(), 3);

                    }

                    @Override
                    public void onSuccess(ServerResponse response) {
                        // The flag string maps to the saved choice: "true" in any letter case
                        // gives thumbs up, any other value gives thumbs down. save() persists the
                        // message so the choice survives a reload.
                        upImg.setEnabled(true);
                        downImg.setEnabled(true);

                        ((Messages) messages.get(position)).setFeedbackProvided(true);
                        if (feedBackFlag.equalsIgnoreCase("true")) {
                            ((Messages) messages.get(position)).setFeedbackThumbsUp(true);
                        } else {
                            ((Messages) messages.get(position)).setFeedbackThumbsUp(false);
                        }
                        ((Messages) messages.get(position)).setPlaying(false);
                        ((Messages) messages.get(position)).save();

                        // The refresh makes bindAssistantMessage disable both icons and dim the
                        // one not chosen.
                        ChatAdapter.this.notifyDataSetChanged();
                        activity.showToast(response.getMessage(), 4);
                        playAudio(response.getAudioWavFile());

                    }
                }, 10002, activity));


    }

    /**
     * Decodes the base64 audio into a temporary file in the cache directory and plays it through
     * the single MediaPlayer held by the application, creating it on first use and stopping it if
     * something is already playing.
     */
    private void playAudio(String base64Str) {
        try {
            setProgressVisible(true);
            Log.e("Tag", " unmute onPlay");
            AppUtil.refreshMuteState(activity);
            if (CoronaBotApplication.getInstance().getMediaPlayer() == null) {
                CoronaBotApplication.getInstance().setMediaPlayer(new MediaPlayer());
            } else if (CoronaBotApplication.getInstance().getMediaPlayer().isPlaying()) {
                CoronaBotApplication.getInstance().getMediaPlayer().stop();
            }
            byte[] decodedBytes = Base64.decode(base64Str, Base64.DEFAULT);
            File temp = File.createTempFile("audio_file", "wav", activity.getCacheDir()); // Create temp audio file
            temp.deleteOnExit();
            FileOutputStream fos = new FileOutputStream(temp);
            fos.write(decodedBytes);
            fos.close();

            //Reusing the media player...
            CoronaBotApplication.getInstance().getMediaPlayer().reset();
            FileInputStream fis = new FileInputStream(temp);
            // The player keeps its own reference to the descriptor, so the stream can be closed
            // and the file deleted before prepare.
            CoronaBotApplication.getInstance().getMediaPlayer().setDataSource(fis.getFD());
            fis.close();
            temp.delete();
            // prepare() is synchronous, so start() right after it plays immediately. Here the
            // completion listener is attached only after start.
            CoronaBotApplication.getInstance().getMediaPlayer().prepare();
            CoronaBotApplication.getInstance().getMediaPlayer().start();

            CoronaBotApplication.getInstance().getMediaPlayer().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    setProgressVisible(false);
                }
            });
        } catch (IOException e) {

            setProgressVisible(false);
            e.printStackTrace();
            CrashReporter.logException(activity, e);
        }
    }

    /**
     * Clears only the playing flag and the paused state of the marked message and refreshes rows.
     * It does not call stop on the MediaPlayer. Out-of-range positions, including -1, do nothing.
     */
    public void stopPlayback() {
        if (playingPosition >= 0 && playingPosition < messages.size()) {
            setProgressVisible(false);
            ((Messages) messages.get(playingPosition)).setPlaying(false);
            notifyDataSetChanged();
        }
    }

    /**
     * If the previously marked message is still in range and playing, its flag and the paused
     * state are cleared first. The new position is recorded in every case, even when the list is
     * empty.
     */
    public void selectPosition(final int playingPosition) {
        if (messages != null && messages.size() > 0) {
            if (this.playingPosition > -1) {
                if (messages.size() > this.playingPosition && ((Messages) messages.get(this.playingPosition)).isPlaying) {
                    setProgressVisible(false);
                    ((Messages) messages.get(this.playingPosition)).setPlaying(false);
                }
            }

        }
        this.playingPosition = playingPosition;
    }

    /**
     * Only the reference changes; rows refresh once the caller calls notifyDataSetChanged.
     */
    public void setMessages(ArrayList<Object> messages) {
        this.messages = messages;
    }

    @Override
    public int getCount() {
        return messages != null ? messages.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // Rows read messages directly by position, so nothing in this class depends on getItem or
        // getItemId.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row gets a holder stored in its tag; a reused row gets its holder back from that
        // tag and is rebound below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_chat, null);
            holder = new ChatViewHolder(activity, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChatViewHolder) convertView.getTag();
        }


        holder.bindPosition(position);
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return null;
    }

    /**
     * Binds one chat row and handles clicks on its play button and assistant bubble.
     * resolveContext looks up the row's views and registers this holder as their click listener.
     */
    public class ChatViewHolder extends BaseClickable {

        private View rootView;
        private CustomTextView yoursText, mineText;
        private RelativeLayout yoursLayout, mineLayout;
        private ImageView playButton, thumbsUp, thumbsDown;
        private CoronaBotLocationActivity activity;
        private TextView yoursTime, mineTime;
        /**
         * Position last bound, used by onClick to find the tapped message.
         */
        private int position;

        public ChatViewHolder(CoronaBotLocationActivity activity, View view) {
            super(null, view);
            this.activity = activity;
        }

        /**
         * Works like the adapter's playAudio, but the completion listener is set before start and,
         * on completion or failure, also clears the marked message's playing flag, restores the
         * play icon and refreshes rows. onClick sets playingPosition to this row before calling
         * it.
         */
        private void playAudio(final String base64Str) {
            try {
                setProgressVisible(true);
                AppUtil.refreshMuteState(activity);
                if (CoronaBotApplication.getInstance().getMediaPlayer() == null) {
                    CoronaBotApplication.getInstance().setMediaPlayer(new MediaPlayer());
                } else if (CoronaBotApplication.getInstance().getMediaPlayer().isPlaying()) {
                    CoronaBotApplication.getInstance().getMediaPlayer().stop();
                }
                byte[] decodedBytes = Base64.decode(base64Str, Base64.DEFAULT);
                File temp = File.createTempFile("audio_file", "wav", activity.getCacheDir()); // Create temp audio file
                temp.deleteOnExit();
                FileOutputStream fos = new FileOutputStream(temp); // Write audio bytes into temp audio file
                fos.write(decodedBytes);
                fos.close();

                //Reusing the media player...
                CoronaBotApplication.getInstance().getMediaPlayer().reset();
                FileInputStream fis = new FileInputStream(temp);
                CoronaBotApplication.getInstance().getMediaPlayer().setDataSource(fis.getFD());
                fis.close();
                temp.delete();
                CoronaBotApplication.getInstance().getMediaPlayer().prepare();
                CoronaBotApplication.getInstance().getMediaPlayer().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        setProgressVisible(false);
                        if (playingPosition > -1 && playingPosition < messages.size()) {
                            ((Messages) messages.get(playingPosition)).setPlaying(false);
                        }
                        playButton.setImageResource(R.drawable.play_icon);
                        ChatAdapter.this.notifyDataSetChanged();
                    }
                });
                CoronaBotApplication.getInstance().getMediaPlayer().start();

            } catch (IOException e) {
                setProgressVisible(false);
                ((Messages) messages.get(playingPosition)).setPlaying(false);
                playButton.setImageResource(R.drawable.play_icon);
                ChatAdapter.this.notifyDataSetChanged();
                e.printStackTrace();
            }
        }

        /**
         * Formats the time as weekday, day, month and 12-hour clock with AM/PM in the default
         * locale. TimeUtils.formatTimeAgo receives both this string and the raw milliseconds.
         */
        public String formatTime(long time) {
            Date date = new Date();
            // Sets the date to milliseconds value
            date.setTime(time);
            SimpleDateFormat simple = new SimpleDateFormat("EEE, d MMM hh:mm a");
            String datetime = simple.format(date);
            return TimeUtils.formatTimeAgo(datetime, time);
        }

        /**
         * Text containing Arabic script gets the customized Urdu font, other text the regular
         * font.
         */
        public void bindAssistantMessage(final int position) {
            setSideVisible(false);
            boolean isArabic = AppUtil.containsArabic(((Messages) ChatAdapter.this.messages.get(position)).getText());
            if (isArabic) {
                yoursText.applyFont(FontPaths.FONT_CUSTOMIZED_URDU, activity);
            } else {
                yoursText.applyFont(FontPaths.FONT_REGULAR, activity);
            }
            yoursText.setText(AppUtil.toSpannedText(((Messages) messages.get(position)).getText()));
            yoursTime.setText(formatTime(((Messages) messages.get(position)).getTimestamp()));
            // The thumbs show only when the message's showFeedback string equals "true" in any
            // letter case; null or any other value hides them.
            if (((Messages) messages.get(position)).getShowFeedback() != null && ((Messages) messages.get(position)).getShowFeedback().equalsIgnoreCase("true")) {
                thumbsDown.setVisibility(View.VISIBLE);
                thumbsUp.setVisibility(View.VISIBLE);

            } else {

                thumbsDown.setVisibility(View.GONE);
                thumbsUp.setVisibility(View.GONE);
            }

            // Once feedback is given both icons stay disabled. The chosen one keeps full alpha 255
            // and the other drops to 63, about a quarter of full opacity; for example a thumbs-up
            // choice leaves thumbsUp at 255 and thumbsDown at 63.
            if (((Messages) messages.get(position)).isFeedbackProvided()) {

                thumbsDown.setEnabled(false);
                thumbsUp.setEnabled(false);

                thumbsUp.setImageAlpha(((Messages) messages.get(position)).isFeedbackThumbsUp() ? 255 : 63);
                thumbsDown.setImageAlpha(((Messages) messages.get(position)).isFeedbackThumbsUp() ? 63 : 255);
            } else {

                thumbsDown.setEnabled(true);
                thumbsUp.setEnabled(true);

                thumbsUp.setImageAlpha(255);
                thumbsDown.setImageAlpha(255);

            }

            // Listeners are replaced on every bind and capture this bind's position. Both icons
            // are disabled before the request to block a second tap. If the answer or question id
            // is null, no request is sent and the icons stay disabled until the next bind
            // re-enables them.
            thumbsDown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    thumbsUp.setEnabled(false);
                    thumbsDown.setEnabled(false);
                    Messages m = (Messages) messages.get(position);

                    if (m.getAnswerId() != null && m.getQuestionId() != null) {
                        // Thumbs down sends the flag "false"; the stored "user_id" preference is
                        // sent as the cell number.
                        getAdapter().sendFeedback(thumbsUp, thumbsDown, position, m.getQuestionId(), m.getAnswerId(), "false", "", AppPreferences.getString(activity, "user_id"));
                    }

                }
            });

            thumbsUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    thumbsUp.setEnabled(false);
                    thumbsDown.setEnabled(false);
                    Messages m = (Messages) messages.get(position);

                    if (m.getAnswerId() != null && m.getQuestionId() != null) {
                        getAdapter().sendFeedback(thumbsUp, thumbsDown, position, m.getQuestionId(), m.getAnswerId(), "true", "", AppPreferences.getString(activity, "user_id"));
                    }

                }
            });

            // The stop icon shows while the message is marked playing, otherwise the play icon.
            playButton.setImageResource(((Messages) messages.get(position)).isPlaying ? R.drawable.ic_stop : R.drawable.play_icon);

            if (((Messages) messages.get(position)).containsAudio)
                playButton.setVisibility(View.VISIBLE);
            else
                playButton.setVisibility(View.GONE);
        }


        /**
         * Lets the anonymous listeners reach the outer adapter's sendFeedback.
         */
        final ChatAdapter getAdapter() {
            return ChatAdapter.this;
        }

        /**
         * Only the play button and the assistant bubble get this holder as click listener, so
         * tapping a user bubble starts no playback.
         */
        @Override
        protected void resolveContext(View view) {
            super.resolveContext(view);
            rootView = view;
            thumbsUp = rootView.findViewById(R.id.iv_thumbs_up);
            thumbsDown = rootView.findViewById(R.id.iv_thumbs_down);
            playButton = rootView.findViewById(R.id.iv_play);
            mineText = rootView.findViewById(R.id.tv_mine);
            mineLayout = rootView.findViewById(R.id.ll_mine);
            yoursText = rootView.findViewById(R.id.tv_yours);
            yoursLayout = rootView.findViewById(R.id.ll_yours);
            mineTime = rootView.findViewById(R.id.tv_mine_time);
            yoursTime = rootView.findViewById(R.id.tv_yours_time);
            playButton.setOnClickListener(this);
            yoursLayout.setOnClickListener(this);
        }

        /**
         * Shows one side's bubble and time and hides the other's; true means the user's side.
         */
        public void setSideVisible(boolean isMine) {
            mineLayout.setVisibility(isMine ? View.VISIBLE : View.GONE);
            yoursLayout.setVisibility(isMine ? View.GONE : View.VISIBLE);
            mineTime.setVisibility(isMine ? View.VISIBLE : View.GONE);
            yoursTime.setVisibility(isMine ? View.GONE : View.VISIBLE);
        }

        public void bindUserMessage(final int position) {
            setSideVisible(true);
            Messages m = (Messages) messages.get(position);
            boolean isArabic = AppUtil.containsArabic(m.getText());
            if (isArabic) {
                mineText.applyFont(FontPaths.FONT_CUSTOMIZED_URDU, activity);
            } else {
                mineText.applyFont(FontPaths.FONT_REGULAR, activity);
            }
            mineText.setText(AppUtil.toSpannedText(m.getText()));
            mineTime.setText(formatTime(m.getTimestamp()));
        }

        /**
         * A sender id of "user" in any letter case binds the user layout; any other sender binds
         * the assistant layout.
         */
        public void bindPosition(int position) {
            this.position = position;
            if (((Messages) messages.get(position)).getIdSender().equalsIgnoreCase("user")) {
                bindUserMessage(position);
            } else {
                bindAssistantMessage(position);
            }
        }

        /**
         * The play button and the assistant bubble share one handler. A marked message at another
         * position is unmarked first, so at most one row shows the stop icon.
         */
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_play:
                case R.id.ll_yours:
                    if (playingPosition > -1) {
                        if (playingPosition < messages.size()) {
                            if (playingPosition != position) {
                                setProgressVisible(false);
                                ((Messages) messages.get(playingPosition)).setPlaying(false);
                                ChatAdapter.this.notifyDataSetChanged();
                            }
                        }
                    }
                    String base64Str = activity.loadAudioString(((Messages) messages.get(position)).getId());
                    // Messages named "TAG_LOCAL" play the bundled asset tryagain.wav instead of
                    // stored audio. This branch leaves the playing flag and playingPosition
                    // unchanged and only swaps the icon on completion.
                    if (((Messages) messages.get(position)).getName().contentEquals("TAG_LOCAL")) {
                        playButton.setImageResource(R.drawable.ic_stop);
                        setProgressVisible(true);
                        MediaPlayer player=CoronaBotApplication.getInstance().getMediaPlayer();
                        AppUtil.prepareFromAssets(player,"tryagain.wav",activity);
                        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                setProgressVisible(false);
                                playButton.setImageResource(R.drawable.play_icon);
                            }
                        });
                    } else {
                        // A null or empty stored audio string leaves the tap without effect.
                        if (base64Str != null && !base64Str.equalsIgnoreCase("")) {
                            // Tapping a playing message stops it. Otherwise the previous mark is
                            // cleared, this row becomes playingPosition, is flagged playing and
                            // its audio starts.
                            if (((Messages) messages.get(position)).isPlaying()) {
                                setProgressVisible(false);
                                ((Messages) messages.get(position)).setPlaying(false);
                                playButton.setImageResource(R.drawable.play_icon);
                                if (CoronaBotApplication.getInstance().getMediaPlayer().isPlaying()) {

                                    CoronaBotApplication.getInstance().getMediaPlayer().stop();

                                }

                            } else {
                                if (playingPosition >= 0 && playingPosition < messages.size()) {
                                    setProgressVisible(false);
                                    ((Messages) messages.get(playingPosition)).setPlaying(false);
                                    ChatAdapter.this.notifyDataSetChanged();
                                }
                                playingPosition = position;
                                ((Messages) messages.get(playingPosition)).setPlaying(true);
                                playButton.setImageResource(R.drawable.ic_stop);
                                playAudio(base64Str);
                            }
                        }
                    }
                    break;

            }
        }
    }


    /**
     * The instanceof check is false only when activity is null, given its declared type; otherwise
     * the flag goes to the activity's setPaused.
     */
    public void setProgressVisible(boolean status) {
        if (activity instanceof CoronaBotLocationActivity) {
            activity.setPaused(status);

        }

    }
}
