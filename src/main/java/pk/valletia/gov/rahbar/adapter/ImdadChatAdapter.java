/*
 * Backs a chat list: getView inflates or recycles a row_chat row, and its MessageViewHolder binds
 * either the user side or the assistant side of the Messages object at that index, reading the
 * shared messages list directly. Tapping an assistant row fetches its audio from the activity,
 * decodes the base64 text into a temporary cache file and plays it on the application-wide
 * MediaPlayer. playingPosition and each message's isPlaying flag decide which row shows the stop
 * icon. Thumb taps post feedback to the server, and the reply marks, saves and redraws the message
 * and may play audio sent back with it. Every playback path turns the activity's paused state on
 * and off through setProgressVisible.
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

/**
 * Adapter for the chat list, where one row layout carries both the user and assistant bubbles and
 * shows one side per message. Every clip plays through the single MediaPlayer held by the
 * application instance.
 */
public class ImdadChatAdapter extends ContextArrayAdapter {
    /**
     * Used for inflation, the cache directory, toasts, preferences, audio lookups and the paused
     * state. The inflater is created only when this is non-null.
     */
    private CoronaBotLocationActivity activity;
    private LayoutInflater inflater;
    /**
     * Every element is cast to Messages wherever it is read, so the list must hold only Messages
     * objects; rows, clicks and server replies all index into it by position.
     */
    private ArrayList<Object> messages;
    /**
     * Index into messages of the row marked as playing; -1 means none.
     */
    private int playingPosition = -1;
    /**
     * Holder most recently bound by getView; recycled rows replace it.
     */
    private MessageViewHolder currentHolder = null;

    /**
     * The caller's list is kept by reference, not copied, so the caller's later changes appear
     * after the next notifyDataSetChanged.
     */
    public ImdadChatAdapter(CoronaBotLocationActivity context, int textViewResourceId, ArrayList<Object> objects) {
        super(context, textViewResourceId, objects);
        this.activity = context;
        messages = objects;
        if (activity != null)
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // both icons are re-enabled once the server has answered
    private void sendFeedback(ImageView clickedIcon, ImageView otherIcon, int position, String questionId, String answerId, String feedbackFlag, String comment, String cellNumber) {
        // Position is read again when the reply arrives, so it must still index the same message
        // in messages. The flag is the text "true" or "false".
        new ApiClient().getApiService().postFeedbackData(
                AppUtil.buildBaseHeaders(activity),
                NetworkUtils.toRequestBody("{\"Question_ID\":\"" + questionId + "\" ,\"Answer_ID\":\"" + answerId + "\" , \"Feedback_Flag\":\"" + feedbackFlag + "\" ,\"Feedback_Comment\":\"" + comment + "\" ,\"CellNumber\":\"" + cellNumber + "\" ,\"lng\":\"" + AppPreferences.getString(activity, PrefKey.LANGUAGE.getValue()) + "\"}")).enqueue(new ApiCallback<>(new ResponseListener() {

            @Override
            public void onError(ServerResponse response) {
                // After an error the message is not marked, so the next bind leaves the icons
                // enabled and another vote can be sent.
                clickedIcon.setEnabled(true);
                otherIcon.setEnabled(true);
                activity.showToast(response.getMessage(), 3);

            }

            @Override
            public void onSuccess(ServerResponse response) {
                clickedIcon.setEnabled(true);
                otherIcon.setEnabled(true);
                ((Messages) messages.get(position)).setFeedbackProvided(true);
                // Only "true" (any case) is stored as thumbs up; every other flag is stored as
                // thumbs down.
                if (feedbackFlag.equalsIgnoreCase("true"))
                    ((Messages) messages.get(position)).setFeedbackThumbsUp(true);
                else
                    ((Messages) messages.get(position)).setFeedbackThumbsUp(false);
                ((Messages) messages.get(position)).setPlaying(false);
                ((Messages) messages.get(position)).save();
                // The redraw rebuilds the row from the saved flags: both icons are disabled, the
                // chosen thumb is at alpha 255 and the other at 63.
                notifyDataSetChanged();
                activity.showToast(response.getMessage(), 4);
                // Reply audio is played only when it is non-blank and not the literal text "null".
                if (response.getAudioWavFile() != null && response.getAudioWavFile().trim().length() > 0 && !response.getAudioWavFile().equalsIgnoreCase("null"))
                    playAudio(response.getAudioWavFile());

            }
        }, 10002, activity));
    }

    /**
     * Writes the base64 clip to a cache temp file and plays it. Unlike the holder's version, it
     * never touches row playing flags; completion only clears the activity's progress state.
     */
    private void playAudio(String base64) {
        try {
            // Marks the activity paused for the whole clip; the completion listener or the
            // IOException handler turns it back off.
            setProgressVisible(true);
            Log.e("Tag", " unmute onPlay");
            AppUtil.refreshMuteState(activity);
            // The player is created lazily once; one that is still playing is stopped so the new
            // clip replaces it.
            if (CoronaBotApplication.getInstance().getMediaPlayer() == null)
                CoronaBotApplication.getInstance().setMediaPlayer(new MediaPlayer());
            else if (CoronaBotApplication.getInstance().getMediaPlayer().isPlaying()) {
                CoronaBotApplication.getInstance().getMediaPlayer().stop();
            }
            byte[] byteArray = Base64.decode(base64, Base64.DEFAULT);
            // createTempFile puts a unique middle part between the prefix and the suffix, and the
            // suffix is used exactly as given.
            File tempMp3 = File.createTempFile("audio_file", "wav", activity.getCacheDir());
            // The file is also deleted explicitly once its descriptor has been handed to the
            // player; this registration covers the case where that step is never reached.
            tempMp3.deleteOnExit();
            FileOutputStream fos = new FileOutputStream(tempMp3);
            fos.write(byteArray);
            fos.close();
            // reset returns the player to its idle state, which setDataSource requires even after
            // an earlier clip.
            CoronaBotApplication.getInstance().getMediaPlayer().reset();
            FileInputStream fis = new FileInputStream(tempMp3);
            CoronaBotApplication.getInstance().getMediaPlayer().setDataSource(fis.getFD());
            // setDataSource has already taken the descriptor, so closing the stream and deleting
            // the file here do not cut off playback.
            fis.close();
            tempMp3.delete();
            // prepare is synchronous and blocks the calling thread until the decoded clip is ready
            // to start.
            CoronaBotApplication.getInstance().getMediaPlayer().prepare();
            CoronaBotApplication.getInstance().getMediaPlayer().start();
            CoronaBotApplication.getInstance().getMediaPlayer().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    setProgressVisible(false);
                }
            });
        } catch (IOException e) {
            // A failure at any step (temp file, write, data source or prepare) ends the paused
            // state and reports the exception to CrashReporter.
            setProgressVisible(false);
            e.printStackTrace();
            CrashReporter.logException(activity, e);
        }
    }

    /**
     * Clears only UI state: the MediaPlayer keeps running and playingPosition keeps its value.
     */
    public void stopPlayback(){
        // The bounds check keeps an index left over from a swapped or shorter list from throwing.
        if(playingPosition >= 0 && playingPosition < messages.size()) {
            setProgressVisible(false);
            ((Messages) messages.get(playingPosition)).setPlaying(false);
            notifyDataSetChanged();
        }
    }

    /**
     * Clears the previous row's flag only while its index still fits the list. The list is not
     * refreshed here.
     */
    public void setPlayingPosition(int pos) {
        // Each test guards the get below. A null or empty list, no recorded row (-1) or an index
        // past the end all skip the reset.
        if (messages != null && messages.size() > 0 && playingPosition > -1 && messages.size() > playingPosition) {
            // setProgressVisible(false) runs only when the previous row was actually flagged, so
            // calling this while nothing plays leaves the paused state alone.
            if(((Messages) messages.get(playingPosition)).isPlaying) {
                setProgressVisible(false);
                ((Messages) messages.get(playingPosition)).setPlaying(false);
            }
        }
        // Stored without a check. The guards elsewhere test > -1 or >= 0, so any negative value
        // reads as no row.
        playingPosition = pos;
    }

    /**
     * The list is swapped without a refresh, and playingPosition is then read against the new
     * list.
     */
    public void setMessages(ArrayList<Object> newMessages) {
        messages = newMessages;
    }

    /**
     * Visible true is passed on as setPaused(true). The type check fails only when activity is
     * null.
     */
    public void setProgressVisible(boolean visible)
    {
        if(activity instanceof CoronaBotLocationActivity)
            activity.setPaused(visible);
    }

    @Override
    public int getCount() {
        // The count comes from messages directly, so after setMessages it follows the new list.
        if (messages != null)
            return messages.size();
        return 0;
    }

    @Override
    public Filter getFilter() {
        return null;
    }

    /**
     * Rows read straight from messages by position, so getItem and getItemId are not used for
     * binding.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * A recycled row keeps its holder in the view tag, so views are looked up once per inflated
     * row.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating with a null root ignores the layout_ attributes on the row's root element.
            convertView = inflater.inflate(R.layout.row_chat, null);
            currentHolder = new MessageViewHolder(activity, convertView);
            convertView.setTag(currentHolder);
        } else
            currentHolder = (MessageViewHolder) convertView.getTag();
        // bind reads the message at this position again on every call, so a recycled view never
        // keeps the previous message's text or icons.
        currentHolder.bind(position);
        return convertView;
    }

    /**
     * A non-static inner class, so it reads the adapter's messages and playingPosition and calls
     * notifyDataSetChanged directly. Its position field records the row it was last bound to, and
     * onClick acts on that row.
     */
    public class MessageViewHolder extends BaseClickable {
        private TextView mineTimeText, yoursTimeText;
        private ImageView thumbsUpIcon, thumbsDownIcon, playIcon;
        private CustomTextView mineText, yoursText;
        private RelativeLayout mineLayout, yoursLayout;
        private CoronaBotLocationActivity activity;
        private View itemView;
        private int position;

        public MessageViewHolder(CoronaBotLocationActivity activity, View itemView) {
            // this.activity is assigned only after super returns, so code run from the superclass
            // constructor sees it as null.
            super(null, itemView);
            this.activity = activity;
        }

        /**
         * Callers set playingPosition before calling, because both the completion and error paths
         * reset the row at that index.
         */
        private void playAudio(String base64) {
            try {
                setProgressVisible(true);
                AppUtil.refreshMuteState(activity);
                if (CoronaBotApplication.getInstance().getMediaPlayer() == null)
                    CoronaBotApplication.getInstance().setMediaPlayer(new MediaPlayer());
                else if (CoronaBotApplication.getInstance().getMediaPlayer().isPlaying()) {
                    CoronaBotApplication.getInstance().getMediaPlayer().stop();
                }
                // Decoding, the temp file, reset and the descriptor hand-off follow the same steps
                // as the adapter-level playAudio; only completion and failure handling differ.
                byte[] byteArray = Base64.decode(base64, Base64.DEFAULT);
                File tempMp3 = File.createTempFile("audio_file", "wav", activity.getCacheDir());
                tempMp3.deleteOnExit();
                FileOutputStream fos = new FileOutputStream(tempMp3);
                fos.write(byteArray);
                fos.close();
                CoronaBotApplication.getInstance().getMediaPlayer().reset();
                FileInputStream fis = new FileInputStream(tempMp3);
                CoronaBotApplication.getInstance().getMediaPlayer().setDataSource(fis.getFD());
                fis.close();
                tempMp3.delete();
                CoronaBotApplication.getInstance().getMediaPlayer().prepare();
                // The listener is registered before start, so even a very short clip reaches
                // completion handling.
                CoronaBotApplication.getInstance().getMediaPlayer().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        setProgressVisible(false);
                        // The bounds check keeps an index left from before a list swap from
                        // throwing inside the callback.
                        if(playingPosition > -1 && playingPosition < messages.size())
                            ((Messages) messages.get(playingPosition)).setPlaying(false);
                        // playIcon belongs to whichever row this holder now shows. The following
                        // notifyDataSetChanged redraws every icon from the isPlaying flags.
                        playIcon.setImageResource(R.drawable.play_icon);
                        notifyDataSetChanged();
                    }
                });
                CoronaBotApplication.getInstance().getMediaPlayer().start();
            } catch (IOException e) {
                // onClick has just set playingPosition to this row, so this clears the flag that
                // onClick set.
                setProgressVisible(false);
                ((Messages) messages.get(playingPosition)).setPlaying(false);
                playIcon.setImageResource(R.drawable.play_icon);
                notifyDataSetChanged();
                // Unlike the adapter-level version, the failure is only printed and is not sent to
                // CrashReporter.
                e.printStackTrace();
            }
        }

        /**
         * The timestamp is milliseconds since the epoch. The pattern gives weekday, day, month and
         * 12-hour time with AM/PM, no year, in the default locale and time zone.
         */
        public String formatTimestamp(long timestamp) {
            Date date = new Date();
            date.setTime(timestamp);
            // A new SimpleDateFormat is built on every call, and both the formatted text and the
            // raw timestamp go to TimeUtils.formatTimeAgo, which returns the shown string.
            return TimeUtils.formatTimeAgo(new SimpleDateFormat("EEE, d MMM hh:mm a").format(date), timestamp);
        }

        /**
         * Every assistant-side view is set on each bind (text, time, feedback icons, listeners and
         * play icon), so nothing from a recycled row's earlier message carries over.
         */
        public void bindAssistantMessage(int position) {
            setSideVisible(false);

            // The font is chosen per message by whether the text contains Arabic characters.
            if (AppUtil.containsArabic(((Messages) messages.get(position)).getText()))
                yoursText.applyFont(FontPaths.FONT_CUSTOMIZED_URDU, activity);
            else
                yoursText.applyFont(FontPaths.FONT_REGULAR, activity);

            yoursText.setText(AppUtil.toSpannedText(((Messages) messages.get(position)).getText()));
            yoursTimeText.setText(formatTimestamp(((Messages) messages.get(position)).getTimestamp()));
            // Feedback icons appear only when showFeedback is the text "true" in any case. Null
            // hides them.
            if (((Messages) messages.get(position)).getShowFeedback() != null && ((Messages) messages.get(position)).getShowFeedback().equalsIgnoreCase("true")) {
                thumbsDownIcon.setVisibility(View.VISIBLE);
                thumbsUpIcon.setVisibility(View.VISIBLE);
            } else {
                thumbsDownIcon.setVisibility(View.GONE);
                thumbsUpIcon.setVisibility(View.GONE);
            }
            // once feedback is given, the thumb that was not chosen is dimmed
            if (((Messages) messages.get(position)).isFeedbackProvided()) {
                thumbsDownIcon.setEnabled(false);
                thumbsUpIcon.setEnabled(false);
                // Alpha 255 is fully opaque, and 63 is about a quarter (63/255 ≈ 25%).
                thumbsUpIcon.setImageAlpha(((Messages) messages.get(position)).isFeedbackThumbsUp() ? 255 : 63);
                // Example: with thumbs up chosen, up is 255 and down is 63; with thumbs down
                // chosen, up is 63 and down is 255.
                thumbsDownIcon.setImageAlpha(((Messages) messages.get(position)).isFeedbackThumbsUp() ? 63 : 255);
            } else {
                // A message without a vote resets both icons to enabled and fully opaque,
                // overriding whatever the recycled row showed before.
                thumbsDownIcon.setEnabled(true);
                thumbsUpIcon.setEnabled(true);
                thumbsUpIcon.setImageAlpha(255);
                thumbsDownIcon.setImageAlpha(255);
            }
            // Listeners are replaced on every bind, so the captured position is the row this
            // holder currently shows. Both icons are disabled at once so only one vote is sent.
            thumbsDownIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    thumbsUpIcon.setEnabled(false);
                    thumbsDownIcon.setEnabled(false);
                    // The message is fetched at click time, so its ids are the ones in the list
                    // when the tap happens.
                    Messages item = (Messages) messages.get(position);
                    // Without both ids no request is sent, and the icons stay disabled until the
                    // row is bound again.
                    if (item.getAnswerId() != null && item.getQuestionId() != null)
                        sendFeedback(thumbsDownIcon, thumbsUpIcon, position, item.getQuestionId(), item.getAnswerId(), "false", "", AppPreferences.getString(activity, "user_id"));
                }
            });
            // Mirrors the thumbs-down listener with flag "true", passing this icon as the clicked
            // one so both are re-enabled when the reply arrives.
            thumbsUpIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    thumbsUpIcon.setEnabled(false);
                    thumbsDownIcon.setEnabled(false);
                    Messages item = (Messages) messages.get(position);
                    if (item.getAnswerId() != null && item.getQuestionId() != null)
                        sendFeedback(thumbsUpIcon, thumbsDownIcon, position, item.getQuestionId(), item.getAnswerId(), "true", "", AppPreferences.getString(activity, "user_id"));
                }
            });

            // The icon follows the message's isPlaying flag, which keeps recycled rows consistent
            // after a refresh.
            playIcon.setImageResource(((Messages) messages.get(position)).isPlaying ? R.drawable.ic_stop : R.drawable.play_icon);
            // Visibility depends only on containsAudio, while onClick fetches the audio through
            // the activity by message id, so these are two separate checks.
            if (((Messages) messages.get(position)).containsAudio) playIcon.setVisibility(View.VISIBLE);
            else playIcon.setVisibility(View.GONE);

        }

        /**
         * Looks up every child view of the row once and keeps it in a field, so bind and onClick
         * need no further lookups.
         */
        @Override
        protected void resolveContext(View view) {
            super.resolveContext(view);
            itemView = view;
            thumbsUpIcon = itemView.findViewById(R.id.iv_thumbs_up);
            thumbsDownIcon = itemView.findViewById(R.id.iv_thumbs_down);
            playIcon = itemView.findViewById(R.id.iv_play);
            mineLayout = itemView.findViewById(R.id.ll_mine);
            mineText = itemView.findViewById(R.id.tv_mine);
            yoursText = itemView.findViewById(R.id.tv_yours);
            yoursLayout = itemView.findViewById(R.id.ll_yours);
            mineTimeText = itemView.findViewById(R.id.tv_mine_time);
            yoursTimeText = itemView.findViewById(R.id.tv_yours_time);
            // Only the play icon and the assistant bubble react to clicks; user bubbles do not.
            playIcon.setOnClickListener(this);
            yoursLayout.setOnClickListener(this);
        }

        /**
         * True shows the "mine" bubble and time; false shows the "yours" ones. Exactly one side is
         * visible.
         */
        public void setSideVisible(boolean forUser) {
            mineLayout.setVisibility(forUser ? View.VISIBLE : View.GONE);
            yoursLayout.setVisibility(forUser ? View.GONE : View.VISIBLE);
            mineTimeText.setVisibility(forUser ? View.VISIBLE : View.GONE);
            yoursTimeText.setVisibility(forUser ? View.GONE : View.VISIBLE);
        }

        /**
         * Sets only the user-side text and time; setSideVisible(true) hides the assistant bubble
         * and its time.
         */
        public void bindUserMessage(int position) {
            setSideVisible(true);

            if (AppUtil.containsArabic(((Messages) messages.get(position)).getText()))
                mineText.applyFont(FontPaths.FONT_CUSTOMIZED_URDU, activity);
            else
                mineText.applyFont(FontPaths.FONT_REGULAR, activity);

            mineText.setText(AppUtil.toSpannedText(((Messages) messages.get(position)).getText()));
            mineTimeText.setText(formatTimestamp(((Messages) messages.get(position)).getTimestamp()));
        }

        /**
         * Sender "user" (any case) gets the user bubble; every other sender is bound as an
         * assistant message.
         */
        public void bind(int position) {
            // Stored so that onClick acts on the message this row currently shows.
            this.position = position;
            // getIdSender is dereferenced directly, so every message must have a non-null sender.
            if (((Messages) messages.get(position)).getIdSender().equalsIgnoreCase("user")) {
                bindUserMessage(position);
            } else {
                bindAssistantMessage(position);
            }
        }


        /**
         * Tapping the play icon and tapping the assistant bubble both toggle playback.
         */
        @Override
        public void onClick(View v) {
            // Both ids fall through to one branch; clicks from any other view do nothing.
            switch (v.getId()) {
                case R.id.iv_play:
                case R.id.ll_yours:
                    // stop the message that is playing in another row
                    if (playingPosition > -1 && playingPosition < messages.size() && playingPosition != position) {
                        setProgressVisible(false);
                        ((Messages) messages.get(playingPosition)).setPlaying(false);
                        notifyDataSetChanged();
                    }
                    // Audio is looked up by message id; null or empty means nothing plays, except
                    // for TAG_LOCAL messages.
                    String audioString = activity.loadAudioString(((Messages) messages.get(position)).getId());
                    // TAG_LOCAL messages always play the bundled tryagain.wav and leave
                    // playingPosition and isPlaying unchanged.
                    if (((Messages) messages.get(position)).getName().contentEquals("TAG_LOCAL")) {
                        playIcon.setImageResource(R.drawable.ic_stop);
                        setProgressVisible(true);
                        MediaPlayer mediaPlayer = CoronaBotApplication.getInstance().getMediaPlayer();
                        AppUtil.prepareFromAssets(mediaPlayer, "tryagain.wav", activity);
                        // This replaces any completion listener that a playAudio call set, so
                        // finishing only resets the icon and the paused state and changes no row
                        // flag.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                setProgressVisible(false);
                                // playIcon is the icon of whichever row this holder shows when the
                                // clip ends.
                                playIcon.setImageResource(R.drawable.play_icon);
                            }
                        });
                    } else if (audioString != null && !audioString.equalsIgnoreCase("")) {
                        // Tapping the row that is playing stops it; tapping any other row starts
                        // that row.
                        if (((Messages) messages.get(position)).isPlaying()) {
                            // stop does not fire the completion listener, so the flag, icon and
                            // paused state are reset here directly; playingPosition still points
                            // at this row.
                            setProgressVisible(false);
                            ((Messages) messages.get(position)).setPlaying(false);
                            playIcon.setImageResource(R.drawable.play_icon);
                            if (CoronaBotApplication.getInstance().getMediaPlayer().isPlaying()) {
                                CoronaBotApplication.getInstance().getMediaPlayer().stop();
                            }
                        } else {
                            // The previously recorded row is cleared before this row takes over
                            // the player.
                            if (playingPosition >= 0 && playingPosition < messages.size()) {
                                setProgressVisible(false);
                                ((Messages) messages.get(playingPosition)).setPlaying(false);
                                notifyDataSetChanged();
                            }
                            // Set before playAudio, which reads it in its completion and error
                            // paths.
                            playingPosition = position;
                            ((Messages) messages.get(playingPosition)).setPlaying(true);
                            // The icon is set at once, and the notifyDataSetChanged above may
                            // redraw it again from the isPlaying flag that was just set.
                            playIcon.setImageResource(R.drawable.ic_stop);
                            playAudio(audioString);
                        }
                    }

                    break;
            }
        }
    }
}
