/*
 * Shows a list of notification messages and lets question-answer rows stream an audio clip.
 * getView reuses a recycled row's holder through the view tag and calls bind, which reads the
 * Messages at that position from the shared items list and fills the row. One MediaPlayer field is
 * shared by every row, and playAudio creates a player only while that field is null. Each play
 * button's Boolean tag records whether that row started the current clip. A tap checks the network
 * and unmutes the music stream, then either starts a clip through playAudio or stops and drops the
 * player; when a clip completes, the player is released and the list is refreshed.
 */
package pk.valletia.gov.rahbar.adapter;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import pk.valletia.gov.rahbar.R;
import pk.valletia.gov.rahbar.base.CoronaBotActivity;
import pk.valletia.gov.rahbar.model.Messages;
import pk.valletia.gov.rahbar.network.NetworkUtils;
import pk.valletia.gov.rahbar.util.AppUtil;
import pk.valletia.gov.rahbar.util.CrashReporter;
import pk.valletia.gov.rahbar.util.TimeUtils;
import pk.valletia.gov.rahbar.viewholder.BaseClickable;
import pk.valletia.gov.rahbar.widget.CustomTextView;
import pk.valletia.gov.rahbar.widget.FontPaths;

/***
 * Notification Adapter class to set items in notification view
 */
public class NotificationAdapter extends ContextArrayAdapter {

    /**
     * Used to inflate rows, open the audio source, unmute the stream and load fonts; toast calls
     * cast it to CoronaBotActivity.
     */
    private Context activityContext;
    /**
     * The same list reference is passed to the superclass; getCount and updateContent read it
     * directly, and updateContent casts each element to Messages.
     */
    private ArrayList<Object> items;
    private LayoutInflater inflater;
    /**
     * Null means no clip is loading or playing; every row's click handler reads and replaces it.
     */
    private MediaPlayer mediaPlayer = null;
    /**
     * Overwritten on each getView call; each row keeps its own holder in its tag, so this only
     * refers to the most recently bound row.
     */
    private ViewHolder holder = null;

    /***
     * Constructs NotificationAdapter
     */
    public NotificationAdapter(Context context, int resourceId, ArrayList<Object> items) {
        super(context, resourceId, items);

        this.activityContext = context;
        this.items = items;

        // getView inflates through this field, so the adapter needs a non-null context before any
        // row is drawn.
        if (this.activityContext != null) {
            this.inflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
    }


    /***
     * Sets notification items
     */
    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView;

        if (convertView == null) {
            // A new row stores its holder as its tag, so a recycled convertView yields the same
            // holder without repeating the view lookups.
            rowView = inflater.inflate(R.layout.single_itemview_notification, null);
            holder = new ViewHolder(activityContext, rowView);
            rowView.setTag(holder);
        } else {
            rowView = convertView;
            holder = (ViewHolder) rowView.getTag();
        }

        // A recycled row still shows its previous item, so bind rewrites the row's content for
        // this position.
        holder.bind(position);

        return rowView;
    }

    /***
     * Plays the audio for message notification
     */
    private MediaPlayer playAudio(String url, ImageView playButton) {

        // A new clip starts only when no player exists; while one exists, this shows the busy
        // toast and leaves that player alone.
        try {
            if (mediaPlayer == null) {
                // The icon switches to stop before preparing, so the tap shows at once even though
                // sound begins only in onPrepared.
                playButton.setImageResource(R.drawable.ic_stop);
                mediaPlayer = new MediaPlayer();

                // This is the same music stream that unmuteStream unmutes before each play and
                // after each clip.
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setDataSource(activityContext, Uri.parse(url));

                // The clip loads off the main thread and starts once it is ready. A clip that
                // fails to load reaches the completion listener, as no error listener is set.
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                    }
                });
                mediaPlayer.prepareAsync();
            } else {
                // This needs activityContext to be a CoronaBotActivity.
                ((CoronaBotActivity) activityContext).showToast( activityContext.getResources().getString(R.string.audio_in_progress), 3);

            }

        } catch (Exception ex) {
            System.out.println(ex.toString());
            // A source that can't be set leaves no player behind, so the next tap can play.
            mediaPlayer.release();
            mediaPlayer = null;
            playButton.setImageResource(R.drawable.play_icon);
        }

        // Returns the shared field: the new player, null when its source failed, or the one that
        // was already playing when the busy toast was shown.
        return mediaPlayer;
    }

    /***
     * Unmutes the music stream
     *
     */
    private void unmuteStream() {
        // Called before each play or stop and after completion; any failure is logged and sent to
        // CrashReporter, not rethrown.
        try {

            AudioManager audioManager = (AudioManager) activityContext.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
            }
        } catch (Exception ex) {
            Log.d("Exception", ex.toString());
            CrashReporter.logException(activityContext, ex);
        }
    }


    @Override
    public Object getItem(int position) {
        // Every position returns null here and 0 from getItemId; rows are filled by position
        // through items instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        int count = 0;
        if (items != null) {
            count = items.size();
        }
        return count;
    }

    @Override
    public Filter getFilter() {
        return null;
    }

    /**
     * Notification ViewHolder
     */
    public class ViewHolder extends BaseClickable {

        /**
         * Set by bind and read by updateContent to pick the Messages from items.
         */
        private int position;
        /**
         * Holds the same context getView passes in; it is separate from the outer adapter's field.
         */
        private Context activityContext;
        private View rootView;
        private CustomTextView questionAskedText, questionText, messageText;
        private ImageView playButton;
        private TextView dateText;

        /***
         * View Holder constructor
         */
        public ViewHolder(Context context, View rootView) {
            // The constructor looks up no views itself; they are assigned in resolveContext. If
            // the superclass constructor calls resolveContext, activityContext is still null at
            // that moment, because it is set only after super returns.
            super(null, rootView);
            this.activityContext = context;

        }


        /***
         * Formats timestamp
         */
        public String formatTimestamp(long timestamp) {
            // The timestamp is read as milliseconds since the epoch. The pattern gives a short
            // weekday, an unpadded day, a short month, a 12-hour time and an AM/PM marker in the
            // default locale, and TimeUtils receives both that string and the raw value.
            Date date = new Date();
            date.setTime(timestamp);
            String dateTimeStr = new SimpleDateFormat("EEE, d MMM hh:mm a").format(date);
            return TimeUtils.formatTimeAgo(dateTimeStr, timestamp);
        }


        public void bind(int position) {
            // Position must be stored first because updateContent reads it.
            this.position = position;
            updateContent();
        }

        @Override
        protected void resolveContext(View rootView) {
            super.resolveContext(rootView);

            this.rootView = rootView;

            questionAskedText = this.rootView.findViewById(R.id.tv_quesion_asked);
            this.rootView.findViewById(R.id.top_seperator);

            questionText = this.rootView.findViewById(R.id.tv_question);
            playButton = this.rootView.findViewById(R.id.iv_play);
            messageText = this.rootView.findViewById(R.id.tv_msg);
            dateText = this.rootView.findViewById(R.id.tv_date);
            // Starting at false means the boolean cast in onClick finds a value before any tap.
            playButton.setTag(false);


        }

        /***
         * Updates notification content
         */
        public void updateContent() {
            // Every element of items must be a Messages, or this cast throws.
            final Messages message = (Messages) items.get(position);

            // The type is compared ignoring case. A type other than these two leaves the row
            // showing whatever the previous item bound there.
            if (message.getNotificationType().equalsIgnoreCase("data")) {

                // Data rows hide the play button and the asked-question label, and use getName as
                // the title line.
                playButton.setVisibility(View.GONE);
                questionAskedText.setVisibility(View.GONE);
                questionText.setText(AppUtil.toSpannedText(message.getName()));
                messageText.setText(AppUtil.toSpannedText(message.getText()));


                // Each text picks its own font: the customized Urdu font when it contains Arabic
                // script, otherwise the regular one.
                if (AppUtil.containsArabic(message.getText())) {
                    messageText.applyFont(FontPaths.FONT_CUSTOMIZED_URDU, activityContext);
                } else {
                    messageText.applyFont(FontPaths.FONT_REGULAR, activityContext);
                }

                //check if question is in arabic or not
                if (AppUtil.containsArabic(message.getName())) {
                    questionText.applyFont(FontPaths.FONT_CUSTOMIZED_URDU, activityContext);
                } else {
                    questionText.applyFont(FontPaths.FONT_REGULAR, activityContext);
                }


                dateText.setText(formatTimestamp(message.getTimestamp()));

            } else if (message.getNotificationType().equalsIgnoreCase("question_answer")) {

                // These are set visible again because a recycled row may have had them hidden by a
                // data item.
                questionAskedText.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.VISIBLE);

                messageText.setText(AppUtil.toSpannedText(message.getText()));
                questionText.setText(AppUtil.toSpannedText(message.getQuestionText()));

                if (AppUtil.containsArabic(message.getText())) {
                    messageText.applyFont(FontPaths.FONT_CUSTOMIZED_URDU, activityContext);
                } else {
                    messageText.applyFont(FontPaths.FONT_REGULAR, activityContext);
                }

                if (AppUtil.containsArabic(message.getQuestionText())) {
                    questionText.applyFont(FontPaths.FONT_CUSTOMIZED_URDU, activityContext);
                } else {
                    questionText.applyFont(FontPaths.FONT_REGULAR, activityContext);
                }

                dateText.setText(formatTimestamp(message.getTimestamp()));


                // The icon follows the item's isPlaying flag, so a redraw shows stop only for
                // items marked playing.
                if (((Messages) items.get(position)).isPlaying) {
                    playButton.setImageResource(R.drawable.ic_stop);
                } else {
                    playButton.setImageResource(R.drawable.play_icon);
                }

                //handle play button click

                playButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener is replaced on each bind, so it captures this position's
                        // message and button. Without a network, only the error toast is shown.
                        if (NetworkUtils.isNetworkAvailable(activityContext)) {
                            unmuteStream();
                            // A true tag means this row started the current player, so the tap
                            // stops, resets and drops it; any row may then start a clip.
                            if ((boolean) playButton.getTag()) {
                                playButton.setTag(false);
                                mediaPlayer.stop();
                                mediaPlayer.reset();
                                mediaPlayer = null;
                                playButton.setImageResource(R.drawable.play_icon);

                            } else if (mediaPlayer != null) {
                                // Another row's clip is playing: playAudio only shows the busy
                                // toast, and this row stays stopped.
                                playAudio(message.getUrl(), playButton);
                            } else {
                                // The tag is set before playAudio and cleared again if playAudio
                                // returns null because the source could not be set.
                                playButton.setTag(true);

                                //on play start
                                mediaPlayer = playAudio(message.getUrl(), playButton);
                                if (mediaPlayer == null) {
                                    playButton.setTag(false);
                                    return;
                                }
                                // On completion, or on a failed load, the tag is cleared, the
                                // player is released and the field is freed, so the next tap can
                                // play.
                                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                                    @Override
                                    public void onCompletion(MediaPlayer mp) {

                                        //audio completed, unset tag etc
                                        playButton.setTag(false);
                                        mediaPlayer.release();
                                        mediaPlayer = null;
                                        unmuteStream();
                                        playButton.setImageResource(R.drawable.play_icon);

                                        // A full refresh rebinds visible rows, so each icon is
                                        // redrawn from its item's isPlaying flag.
                                        notifyDataSetChanged();
                                    }
                                });

                            }
                        } else {
                            ((CoronaBotActivity) activityContext).showToast( activityContext.getResources().getString(R.string.error_network), 3);
                        }
                    }
                });

            }


        }
    }
}
