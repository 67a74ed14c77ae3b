/*
 * Collects static helpers used across the app: image decoding and EXIF rotation, distance
 * filtering, date labels, signature hashes, keyboard and toast handling, audio playback and
 * muting, map and store intents, and request headers. The audio helpers all act on the one
 * MediaPlayer held by CoronaBotApplication. The push token moves from refreshPushToken's
 * asynchronous callback into the static pushToken field, which getPushToken reads before falling
 * back to a synchronous lookup. The header builders read the language preference and AppState
 * values at call time.
 */
package pk.valletia.gov.rahbar.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.location.Location;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.audiofx.NoiseSuppressor;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.format.DateFormat;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URI;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import pk.valletia.gov.rahbar.R;
import pk.valletia.gov.rahbar.base.CoronaBotActivity;
import pk.valletia.gov.rahbar.base.CoronaBotApplication;
import pk.valletia.gov.rahbar.callback.BooleanCallback;
import pk.valletia.gov.rahbar.presenter.PrefKey;
import pk.valletia.gov.rahbar.dialog.DialogUtils;

public class AppUtil {

    /**
     * Digest name used by both package hash methods; the standard name SHA means SHA-1, which
     * gives a 20-byte digest.
     */
    public static String hashAlgorithm = "SHA";
    /**
     * Holds the last result of getPackageHash and stays null until that method succeeds.
     */
    public static String appHash;
    /**
     * Set by refreshPushToken's callback; empty means no token has arrived yet or the last refresh
     * failed.
     */
    public static String pushToken = "";

    /**
     * Returns a copy of source rotated to match the file's EXIF orientation. Only ROTATE_90 adds a
     * rotation, and every other value keeps the identity matrix. An IOException while reading EXIF
     * makes the method return null rather than source.
     */
    public static Bitmap rotateBitmap(Bitmap source, URI file) {
        Bitmap rotatedBitmap = null;
        try {
            ExifInterface exif = new ExifInterface(file.getPath());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            Matrix matrix = new Matrix();
            switch (orientation) {
                case ExifInterface.ORIENTATION_NORMAL:
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    matrix.postRotate(90);
                    break;
            }
            // The final true asks for bilinear filtering while the matrix transforms the pixels.
            rotatedBitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                    matrix, true);

        } catch (IOException e) {
            e.printStackTrace();
        }

        return rotatedBitmap;
    }

    /**
     * Decodes in two passes: the first reads only the image bounds, and the second decodes with a
     * power-of-two inSampleSize. The loop halves both sides while each half would still be at
     * least reqWidth. For 4000x3000 and reqWidth 400 it halves to 2000x1500 and then 1000x750,
     * stops because 375 < 400, and decodes with scale 4.
     */
    public static Bitmap decodeSampledBitmap(File imageFile, int reqWidth) {
        try {
            BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
            boundsOptions.inJustDecodeBounds = true;
            // Each pass opens its own stream because the bounds pass has already consumed the
            // first one.
            try (FileInputStream in = new FileInputStream(imageFile)) {
                BitmapFactory.decodeStream(in, null, boundsOptions);
            }

            int scale = 1;
            int width_tmp = boundsOptions.outWidth;
            int height_tmp = boundsOptions.outHeight;
            while (true) {
                if (width_tmp / 2 < reqWidth || height_tmp / 2 < reqWidth) {
                    break;
                }
                width_tmp /= 2;
                height_tmp /= 2;
                scale *= 2;
            }

            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            decodeOptions.inSampleSize = scale;
            try (FileInputStream in = new FileInputStream(imageFile)) {
                return BitmapFactory.decodeStream(in, null, decodeOptions);
            }
        } catch (IOException e) {
            ErrorLogger.log("AppUtil", e);
        } catch (OutOfMemoryError e) {
            // Out-of-memory during decoding is caught and logged, so the caller gets null instead
            // of a crash.
            ErrorLogger.log(e);
        }
        return null;
    }

    /**
     * Decodes the file with 400 as the target size and then applies its EXIF rotation; a null path
     * also yields null.
     */
    public static Bitmap loadScaledBitmap(String file) {
        Bitmap bitmap = null;
        if (file != null) {
            File imageFile = new File(file);
            // decodeSampledBitmap returns null for a file it cannot read or decode; the result is
            // then null too.
            Bitmap decoded = decodeSampledBitmap(imageFile, 400);
            if (decoded != null) bitmap = rotateBitmap(decoded, imageFile.toURI());
        }
        return bitmap;
    }

    /**
     * Loads an asset into the given player and starts it synchronously. reset returns the player
     * to the idle state that setDataSource requires, and the descriptor is closed before prepare.
     * On an IOException the stack trace is printed and the same player is returned, possibly
     * unprepared.
     */
    public static MediaPlayer prepareFromAssets(MediaPlayer mediaPlayer, String data, Context context) {
        try {

            AssetFileDescriptor descriptor = context.getAssets().openFd(data);
            mediaPlayer.reset();
            mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            descriptor.close();
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return mediaPlayer;
    }

    /**
     * Returns object when both "lat,lng" strings parse and the straight-line distance is at most
     * distance kilometres, otherwise null. distanceBetween writes metres into result[0]; 2500 m
     * becomes 2.5 km, which passes for distance 3 but not 2. A string without exactly one comma is
     * rejected, while a non-numeric part throws NumberFormatException to the caller.
     */
    public static Object filterByDistance(Object object, String userLocation, String objectLocation, int distance) {
        float[] result = new float[1];
        if (userLocation != null && !userLocation.equalsIgnoreCase("")) {
            String[] userLoc = userLocation.split(",");
            if (userLoc.length == 2) {
                if (objectLocation != null && !objectLocation.equalsIgnoreCase("")) {
                    String[] objectLoc = objectLocation.split(",");
                    if (objectLoc.length == 2) {
                        Location.distanceBetween(Double.parseDouble(userLoc[0].trim()), Double.parseDouble(userLoc[1].trim()),
                                Double.parseDouble(objectLoc[0].trim()), Double.parseDouble(objectLoc[1].trim()), result);
                        float distanceKm = result[0] / 1000;
                        if (distanceKm <= distance) return object;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Prefers the token cached by refreshPushToken. Otherwise it asks FirebaseInstanceId
     * synchronously, and when that gives null it returns an empty string.
     */
    public static String getPushToken() {
        if (pushToken != null && !pushToken.equalsIgnoreCase("")) {
            return pushToken;
        } else if (FirebaseInstanceId.getInstance().getToken() != null) {
            return FirebaseInstanceId.getInstance().getToken();
        } else {
            return "";
        }
    }

    /**
     * Picks a label by comparing year and day-of-year: today, yesterday, the same year with
     * weekday and month, or a full date with year. Comparing against a Calendar moved back one day
     * handles the year boundary. On the first day of a year, a time on the last day of the
     * previous year matches yesterday's year and day.
     */
    public static String formatRelativeTime(Context context, long time) {
        String dateString = "";
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        Calendar now = Calendar.getInstance();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        if (now.get(Calendar.YEAR) == cal.get(Calendar.YEAR) && now.get(Calendar.DAY_OF_YEAR) == cal.get(Calendar.DAY_OF_YEAR)) {
            dateString = "Today " + DateFormat.format("h:mm aa", cal);
        } else if (yesterday.get(Calendar.YEAR) == cal.get(Calendar.YEAR) && yesterday.get(Calendar.DAY_OF_YEAR) == cal.get(Calendar.DAY_OF_YEAR)) {
            dateString = "Yesterday " + DateFormat.format("h:mm aa", cal);
        } else if (now.get(Calendar.YEAR) == cal.get(Calendar.YEAR)) {
            dateString = DateFormat.format("EEEE, MMMM d, h:mm aa", cal).toString();
        } else {
            dateString = DateFormat.format("MMMM dd yyyy, h:mm aa", cal).toString();
        }
        return dateString;
    }

    /**
     * Hashes the first signing certificate of packageName with hashAlgorithm and Base64-encodes it
     * with DEFAULT flags, which end the text with a newline. It passes that text through
     * CryptoConfig.decrypt and toHex and caches the hex in appHash. Any failure, including an
     * unknown package, returns null.
     */
    public static String getPackageHash(Context context, String packageName) {
        try {
            Signature[] signatures = null;

            signatures = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            if (signatures.length > 0) {
                Signature sig = signatures[0];
                MessageDigest messageDigest;
                messageDigest = MessageDigest.getInstance(hashAlgorithm);
                messageDigest.update(sig.toByteArray());

                String hash = new String(Base64.encode(messageDigest.digest(), Base64.DEFAULT));

                CryptoConfig cryptoConfig = CryptoConfig.getInstance();
                byte[] stringHash = cryptoConfig.decrypt(hash);
                cryptoConfig = CryptoConfig.getInstance();
                appHash = cryptoConfig.toHex(stringHash);
                return appHash;
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Joins the date and time with a space and parses them as dd-MM-yyyy kk:mm:ss, where kk is the
     * 1-24 hour field. The result is then labelled the same way as in formatRelativeTime. If
     * parsing fails, the raw pickerDate is returned unchanged.
     */
    public static String formatDateTime(Context context, String pickerDate, String pickerTime) {
        String dateString = "";
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy kk:mm:ss");
        try {
            Date mDate = sdf.parse(pickerDate + " " + pickerTime);
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(mDate.getTime());
            Calendar now = Calendar.getInstance();
            Calendar yesterday = Calendar.getInstance();
            yesterday.add(Calendar.DATE, -1);
            if (now.get(Calendar.YEAR) == cal.get(Calendar.YEAR) && now.get(Calendar.DAY_OF_YEAR) == cal.get(Calendar.DAY_OF_YEAR)) {
                dateString = "Today " + DateFormat.format("h:mm aa", cal);
            } else if (yesterday.get(Calendar.YEAR) == cal.get(Calendar.YEAR) && yesterday.get(Calendar.DAY_OF_YEAR) == cal.get(Calendar.DAY_OF_YEAR)) {
                dateString = "Yesterday " + DateFormat.format("h:mm aa", cal);
            } else if (now.get(Calendar.YEAR) == cal.get(Calendar.YEAR)) {
                dateString = DateFormat.format("EEEE, MMMM d, h:mm aa", cal).toString();
            } else {
                dateString = DateFormat.format("MMMM dd yyyy, h:mm aa", cal).toString();
            }
        } catch (ParseException e) {
            e.printStackTrace();
            dateString = pickerDate;
        }
        return dateString;
    }

    /**
     * Needs a focused view to get a window token; with nothing focused the call does nothing.
     */
    public static void hideKeyboard(Activity context) {
        if (context.getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Only probes whether a NoiseSuppressor can attach to a fresh microphone AudioRecord session,
     * logs the outcome and releases both; nothing is returned. On an exception it reports an event
     * and the exception to CrashReporter.
     */
    public static void checkNoiseSuppressor(Context context) {
        NoiseSuppressor noiseSuppressor = null;
        try {
            // create audio recorder
            int minInternalBufferSize = AudioRecord.getMinBufferSize(48000, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            AudioRecord audioRecorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, minInternalBufferSize * 10);


            // create noise suppressor
            noiseSuppressor = NoiseSuppressor.create(audioRecorder.getAudioSessionId());
            if (noiseSuppressor == null) {
                Log.i("No Suppersor", "No Suppersor");
            } else {
                Log.i("Have Suppersor", "Have Suppersor");
                noiseSuppressor.release();
            }
            audioRecorder.release();
        } catch (Exception e) {
            CrashReporter.logEvent(CoronaBotApplication.getInstance(), "Suppressor", noiseSuppressor == null ?
                    "Suppressor Not Available" : "Have Suppressor");
            CrashReporter.logException(context, e);
            e.printStackTrace();
        }

    }

    /**
     * Builds a directions URL from the start and destination coordinates and pins the intent to
     * the Maps app package. If no such app can handle it, startActivity throws and a map_not_ready
     * toast is shown.
     */
    public static void openMapDirections(Context context, double sLat, double sLng, double dLat, double dLng) {
        try {
            String uri = "http://maps.google.com/maps?saddr=" + sLat + "," + sLng +
                    "&daddr=" + dLat + "," + dLng;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            intent.setPackage("com.google.android.apps.maps");
            context.startActivity(intent);
        } catch (Exception e) {
            showToast(context, context.getResources().getString(R.string.map_not_ready));
        }
    }

    /**
     * Sets the text size to 40% and the TextView height to 80% of v's layout height, in pixels; a
     * 100 px view gives 40 px text in an 80 px view. Line spacing and font padding are reset even
     * when v is null.
     */
    public static void scaleTextView(Context context, View v, TextView textView) {
        if (context != null && textView != null) {
            if (v != null) {
                double height = (v.getLayoutParams().height);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (height * 0.4));
                textView.getLayoutParams().height = (int) (height * 0.8);
            }
            textView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, context.getResources().
                    getDisplayMetrics()), 1);
            textView.setIncludeFontPadding(false);
        }
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Requests focus at once but shows the soft keyboard 200 ms later through the view's message
     * queue, so the input method is asked only after the focus change has had time to apply.
     */
    public static void focusAndShowKeyboard(final Context context, final EditText editText) {
        editText.requestFocus();
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 200);
    }

    /**
     * Plays an asset through the shared player, creating it on first use and stopping any sound
     * that is playing. refreshMuteState runs first, so the music stream is unmuted unless the user
     * chose mute. callback gets true when playback completes. On an IOException the callback is
     * never called and the exception goes to CrashReporter.
     */
    public static void playAudioAsset(Context context, String data, BooleanCallback callback) {
        try {
            refreshMuteState(context);

            if (CoronaBotApplication.getInstance().getMediaPlayer() == null) {
                CoronaBotApplication.getInstance().setMediaPlayer(new MediaPlayer());
            } else if (CoronaBotApplication.getInstance().getMediaPlayer().isPlaying()) {
                CoronaBotApplication.getInstance().getMediaPlayer().stop();
            }

            // reset brings a stopped or new player back to the idle state that setDataSource
            // requires.
            CoronaBotApplication.getInstance().getMediaPlayer().reset();

            AssetFileDescriptor descriptor = context.getAssets().openFd(data);
            CoronaBotApplication.getInstance().getMediaPlayer().setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            descriptor.close();
            CoronaBotApplication.getInstance().getMediaPlayer().prepare();
            CoronaBotApplication.getInstance().getMediaPlayer().start();
            CoronaBotApplication.getInstance().getMediaPlayer().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (callback != null) callback.onResult(true);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            CrashReporter.logException(context, e);
        }
    }

    /**
     * Returns true at the first character in the basic Arabic Unicode block; the supplement and
     * presentation-form blocks do not count. A null input throws NullPointerException.
     */
    public static boolean containsArabic(String input) {
        char[] nonLatinChars = input.toCharArray();
        for (char ch : nonLatinChars) {

            Character.UnicodeBlock unicodeBlock = Character.UnicodeBlock.of(ch);

            if (unicodeBlock == Character.UnicodeBlock.ARABIC) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only Arabic-script input goes through Html.fromHtml, so markup and entities in it are
     * interpreted; other text is wrapped as it is.
     */
    public static Spanned toSpannedText(String input) {
        if (AppUtil.containsArabic(input)) {
            // Arabic-script text gets a leading thin space
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return Html.fromHtml("&#8201" + input, Html.FROM_HTML_MODE_LEGACY);
            } else {
                return Html.fromHtml("&#8201" + input);
            }
        } else {
            return new SpannableString(input);
        }
    }

    /**
     * Hashes only the first certificate's bytes, with no package name, so the result differs from
     * AppSignatureHelper's hash. It keeps the first 11 characters of the unpadded, unwrapped
     * Base64 digest; a 20-byte SHA-1 digest gives 27 characters, cut to 11.
     */
    public static String getShortPackageHash(Context context, String packageName) {
        try {
            Signature[] signatures = null;

            signatures = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            if (signatures.length > 0) {
                Signature sig = signatures[0];
                MessageDigest messageDigest;
                messageDigest = MessageDigest.getInstance(hashAlgorithm);
                messageDigest.update(sig.toByteArray());
                String hash = new String(Base64.encode(messageDigest.digest(), (Base64.NO_PADDING | Base64.NO_WRAP))).substring(0, 11);
                Log.d("hash", hash);

                return hash;
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Starts an asynchronous lookup and returns at once. pushToken changes only when the task
     * completes, and a failed task resets it to empty.
     */
    public static void refreshPushToken() {
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<com.google.firebase.iid.InstanceIdResult>() {
            @Override
            public void onComplete(com.google.android.gms.tasks.Task<com.google.firebase.iid.InstanceIdResult> task) {
                if (!task.isSuccessful()) {
                    Log.w("AppUtil", "getInstanceId failed", task.getException());
                    pushToken = "";
                    return;
                }
                pushToken = task.getResult().getToken();
            }
        });
    }

    /**
     * Returns true when the stored version is null, empty or equal to the version string written
     * here. Any other stored value shows the update dialog and returns false.
     * AppPreferences.getString gives null on failure, so a failed read also counts as no version.
     */
    public static boolean checkAppVersion(Context context) {
        String storedVersion = AppPreferences.getString(context, "version");
        if (storedVersion != null && !storedVersion.equalsIgnoreCase("") && !storedVersion.equalsIgnoreCase("0.7.0")) {
            DialogUtils.showUpdateDialog(context);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Keys are compared ignoring case; unknown or null keys keep the default site pin.
     */
    public static BitmapDescriptor getMarkerIcon(String key) {
        BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.site_pin);
        if (key != null) {
            if (key.equalsIgnoreCase("private_hospital")) {
                icon = BitmapDescriptorFactory.fromResource(R.drawable.private_facility);
            }
            if (key.equalsIgnoreCase("fac_quan")) {
                icon = BitmapDescriptorFactory.fromResource(R.drawable.quarantine);
            }
            if (key.equalsIgnoreCase("govt_hospital")) {
                icon = BitmapDescriptorFactory.fromResource(R.drawable.govt_facility);
            }
        }
        return icon;
    }

    /**
     * user_culture is the saved language, or an empty string when none is stored. One header's
     * name and value both come from AppState, so they are read fresh on every call.
     */
    public static Map<String, String> buildBaseHeaders(Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("app_platform", "android");
        params.put("Content-Type", "application/json");
        params.put("app_version", "0.7.0");
        params.put("server_app_id", AppState.serverAppId);
        params.put(AppState.headerName, AppState.headerValue);
        params.put("user_culture", AppPreferences.getString(context, PrefKey.LANGUAGE.getValue()));
        return params;
    }

    /**
     * Same headers as buildBaseHeaders, plus the hospital key from AppState.
     */
    public static Map<String, String> buildHeadersWithKey(Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("app_platform", "android");
        params.put("Content-Type", "application/json");
        params.put("app_version", "0.7.0");
        params.put("server_app_id", AppState.serverAppId);
        params.put("CoronaKeyBoatHostpital", AppState.hospitalKey);
        params.put(AppState.headerName, AppState.headerValue);
        params.put("user_culture", AppPreferences.getString(context, PrefKey.LANGUAGE.getValue()));
        return params;
    }

    public static void openAppStore(Context context) {
        String appPackageName = context.getPackageName();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (android.content.ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    /**
     * Any failure, such as no app accepting the share, is swallowed without a message.
     */
    public static void shareApp(Context context) {
        try {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.app_name));
            String shareMessage = "\n" + "I am recommending you this application, please download it.." + "\n\n";
            shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=" + "pk.valletia.gov.rahbar" + "\n\n";
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
            context.startActivity(Intent.createChooser(sharingIntent, "choose one"));
        } catch (Exception e) {
        }
    }

    /**
     * When user_mute is false, it unmutes the music stream. When user_mute is true, it leaves the
     * stream alone and tells the user it is muted. The message goes through
     * CoronaBotActivity.showToast when the context is that activity, and otherwise through a long
     * toast.
     */
    public static void refreshMuteState(Context context) {
        try {
            if (!AppPreferences.getBoolean(context, "user_mute")) {
                AudioManager amanager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                if (amanager != null) {
                    amanager.setStreamMute(AudioManager.STREAM_MUSIC, false);
                }
            } else if (context instanceof CoronaBotActivity) {
                ((CoronaBotActivity) context).showToast(context.getResources().getString(R.string.rehbar_volume_is_muted), 2);
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.rehbar_volume_is_muted), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Log.d("Exception", e.toString());
            CrashReporter.logException(context, e);
        }
    }

    /**
     * Mutes the music stream without touching user_mute, so a later refreshMuteState with
     * user_mute false unmutes it again.
     */
    public static void muteStream(Context context) {
        try {
            AudioManager amanager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (amanager != null) {
                amanager.setStreamMute(AudioManager.STREAM_MUSIC, true);
            }
        } catch (Exception e) {
            Log.d("Exception", e.toString());
            CrashReporter.logException(context, e);
        }
    }

    /**
     * Dereferences the shared player directly, so playAudioAsset must have created it first; only
     * a player that is currently playing is stopped.
     */
    public static void stopAudio() {
        if (CoronaBotApplication.getInstance().getMediaPlayer().isPlaying()) {
            CoronaBotApplication.getInstance().getMediaPlayer().stop();
        }
    }
}
