/*
 * Bottom-sheet dialog that shows a message's question and text and streams an audio answer from a
 * URL when the play icon is tapped. A tap checks the network, disables the icon and calls
 * playAudio, which creates and prepares a single MediaPlayer held in the mediaPlayer field. The
 * completion listener attached on that tap releases the player, clears the field and re-enables
 * the icon, so each later tap streams the clip again from the start. Instances come from create,
 * and show() displays the sheet.
 */
package pk.valletia.gov.rahbar.dialog;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.design.widget.BottomSheetDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import pk.valletia.gov.rahbar.R;
import pk.valletia.gov.rahbar.base.CoronaBotActivity;
import pk.valletia.gov.rahbar.model.Messages;
import pk.valletia.gov.rahbar.network.NetworkUtils;
import pk.valletia.gov.rahbar.util.CrashReporter;

public class PlayNotificationDialog implements View.OnClickListener {
    private Context context;
    private String audioUrl;
    /**
     * Null whenever no clip is loading or playing; playAudio sets it, and it is cleared on
     * completion or when setup throws.
     */
    private MediaPlayer mediaPlayer;
    private BottomSheetDialog dialog;
    private View dialogView;
    private Messages message;
    private ImageView playButton;
    private TextView messageView, questionView;

    private PlayNotificationDialog(Messages message,String url, Context context) {
        audioUrl=url;
        this.context=context;
        this.message=message;


        // Always true on a new instance, so the sheet is built once per object; bindViews must run
        // before setupPlayButton, which uses playButton.
        if (dialog == null) {
            dialogView = ((LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.play_notification_dialog, null);
            dialog = new BottomSheetDialog(context);
            dialog.setContentView(dialogView);
            bindViews();
            setupPlayButton();

        }
    }

    /**
     * Returns the player held in mediaPlayer, or null when setup threw; the caller attaches its
     * listeners to whatever is returned.
     */
    private MediaPlayer playAudio(String url, ImageView playBtn) {
        try {
            // An existing player only toggles between pause and resume
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()){
                    mediaPlayer.pause();
                    playBtn.setImageResource(R.drawable.ic_stop);
                }
                else{
                    mediaPlayer.start();
                    playBtn.setImageResource(R.drawable.ic_play);
                }
                return mediaPlayer;
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(context, Uri.parse(url));
            // The clip loads off the main thread and starts once it is ready. A clip that fails to
            // load reaches the completion listener, as no error listener is set.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            System.out.println(e.toString());
            // A source that can't be set leaves no player, and the button works again.
            mediaPlayer.release();
            mediaPlayer = null;
            playBtn.setImageResource(R.drawable.ic_play);
            playBtn.setEnabled(true);
        }
        // A new player is returned while it is still preparing, which lets the caller attach its
        // completion listener before playback can end.
        return mediaPlayer;
    }




    public static PlayNotificationDialog create(Messages message,String url,Context context) {

        return new PlayNotificationDialog(message,url,context);
    }

    private void setupPlayButton() {
        playButton.setOnClickListener(new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable(context)) {
                    ((CoronaBotActivity)context).showToast(context.getResources().getString(R.string.please_wait_we_will_play_your_answer_soon), 4);
                    playButton.setImageResource(R.drawable.ic_stop);
                    // Keeping the icon disabled until completion stops further taps from reaching
                    // playAudio while this clip loads or plays.
                    playButton.setEnabled(false);
                    // The music stream is unmuted because the player is routed to STREAM_MUSIC.
                    unmuteAudio();
                    MediaPlayer player = playAudio(audioUrl, playButton);
                    // A null player means setup failed, and playAudio has already restored and
                    // re-enabled the icon.
                    if (player != null)
                            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    playButton.setImageResource(R.drawable.ic_play);
                                    mp.stop();
                                    mp.release();
                                    // Clearing the field makes the next tap build a fresh player
                                    // instead of toggling one that has been released.
                                    mediaPlayer = null;
                                    playButton.setEnabled(true);
                                }
                            });



                }else{
                    ((CoronaBotActivity)context).showToast(context.getResources().getString(R.string.error_network), 3);

                }
            }
        });


    }
    private void bindViews() {
        questionView = dialogView.findViewById(R.id.tv_question);
        messageView = dialogView.findViewById(R.id.tv_message);
        playButton = dialogView.findViewById(R.id.iv_play);
        // A null message leaves the layout's default texts in place.
        if (message != null) {
            messageView.setText(message.getText());
            questionView.setText(message.getQuestionText());
        }
    }
    private void unmuteAudio() {
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);//For specific stream.
            }
        } catch (Exception e) {
            // Errors from unmuting are logged and reported but not rethrown, so playback still
            // goes ahead.
            Log.d("Exception", e.toString());
            CrashReporter.logException(context, e);
        }

    }

    public void show() {
        if (dialog != null)
            dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }


}
