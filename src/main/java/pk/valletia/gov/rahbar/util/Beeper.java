package pk.valletia.gov.rahbar.util;

import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Handler;
import android.os.Looper;

public class Beeper {
    public static void playBeep() {
        // Each call creates a new generator at volume 100, the top of ToneGenerator's 0-100 range,
        // on the notification stream, and releases it once the beep is over.
        ToneGenerator toneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 100);
        toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP);
        new Handler(Looper.getMainLooper()).postDelayed(toneGenerator::release, 200);
    }
}
