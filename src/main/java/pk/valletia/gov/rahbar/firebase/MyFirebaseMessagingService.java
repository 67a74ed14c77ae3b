/*
 * Handles incoming Firebase Cloud Messaging data messages and turns them into stored records and
 * system notifications, but only while the stored is_login flag is true. onMessageReceived reads
 * the data map as JSON and branches on its notificationType. An info message replaces the stored
 * InfoModel and sets an enable flag. The other types are parsed into a Messages record, which may
 * be saved and is shown through showNotification. showNotification builds a high-priority
 * notification on one shared channel, styled by applyNotificationStyle, and randomInRange supplies
 * its ids. Any exception while handling a message is logged and the message is dropped.
 */
package pk.valletia.gov.rahbar.firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.orm.SugarRecord;

import java.util.Calendar;
import java.util.Random;

import org.json.JSONObject;

import pk.valletia.gov.rahbar.R;
import pk.valletia.gov.rahbar.activity.DashboardActivity;
import pk.valletia.gov.rahbar.model.InfoModel;
import pk.valletia.gov.rahbar.model.Messages;
import pk.valletia.gov.rahbar.util.AppPreferences;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Returns a value from min to max inclusive, because nextInt's bound is exclusive and the +1
     * admits max. E.g. (0, 999999) calls nextInt(1000000) and adds 0, giving 0 through 999999. A
     * new Random is made on each call. If max is below min the bound is zero or negative and
     * nextInt throws IllegalArgumentException.
     */
    public static int randomInRange(int min, int max) {
        Random random = new Random();
        return random.nextInt((max - min) + 1) + min;
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        FirebaseInstanceId.getInstance().getToken();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e("notification", "notification");
        try {
            // Nothing is done unless the data map has entries and the is_login preference is true.
            if (remoteMessage.getData() != null) {
                if (remoteMessage.getData().size() > 0) {
                    if (AppPreferences.getBoolean(this, "is_login")) {
                        Log.e("notification", "data");
                        // The values of the data map are strings, so every field read below is
                        // text underneath; getBoolean still accepts the text true or false.
                        JSONObject object = new JSONObject(remoteMessage.getData());
                        Log.e("notification", "object");
                        if (object.length() > 0) {

                            Log.e("notification", object.toString());
                            // When the key is absent the type matches none of the names tested
                            // below, so the message takes the final question branch.
                            String notificationType = "";
                            if (object.has("notificationType")) {
                                notificationType = object.getString("notificationType");
                            }

                            if (notificationType.equalsIgnoreCase("info")) {

                                if (object.has("enable")) {
                                    // The enable flag is stored even when no info payload follows.
                                    AppPreferences.putBoolean(this, object.getBoolean("enable"), "info_enable");
                                    if (object.has("info")) {
                                        // The info value is JSON text, parsed once as a JSONObject
                                        // to read Questions and once by Gson into InfoModel.
                                        JSONObject jsonObject = new JSONObject(object.getString("info"));
                                        Gson gson = new Gson();
                                        InfoModel model = gson.fromJson(object.getString("info"), InfoModel.class);

                                        if (jsonObject.has("Questions")) {
                                            // Questions is copied as raw text; getString on a
                                            // nested array or object returns its JSON form.
                                            model.setQuestions(jsonObject.getString("Questions"));
                                        }

                                        if (model != null) {
                                            // Deleting every row before saving leaves only this
                                            // latest InfoModel stored.
                                            SugarRecord.deleteAll(InfoModel.class);
                                            model.save();
                                        }
                                    }
                                }
                            } else {
                                PendingIntent intent;
                                Intent messageIntent = new Intent(this, DashboardActivity.class);
                                // Extras don't count in Intent matching, so with FLAG_UPDATE_CURRENT
                                // a shared request code would let the newest extras replace those of
                                // notifications still showing. The plain ones share request code 1;
                                // a question's takes its notification id.
                                PendingIntent dashboardIntent = PendingIntent.getActivity(this,
                                        1, messageIntent, PendingIntent.FLAG_UPDATE_CURRENT);


                                Gson gson = new Gson();
                                // Every non-info type is parsed by Gson from the whole message
                                // into Messages and stamped with the current time in milliseconds.
                                Messages messages = gson.fromJson(object.toString(), Messages.class);
                                messages.setTimestamp(Calendar.getInstance().getTimeInMillis());
                                if (notificationType.equalsIgnoreCase("data")) {
                                    if (messages != null) {
                                        messages.setType("message_notification");
                                        messages.save();
                                        // A data message is saved and opens the dashboard through
                                        // the shared intent, with name as title and text as body.
                                        showNotification(this, messages.getName(), messages.getText(), dashboardIntent, randomInRange(0, 999999));
                                    }
                                } else {
                                    if (notificationType.equalsIgnoreCase("update")) {
                                        if (object.has("version")) {
                                            String ver = object.getString("version");
                                            // The announced version is stored before the check
                                            // below, so it is kept even when no notification
                                            // follows.
                                            AppPreferences.putString(this, ver, "version");

                                            // A version equal to this string, ignoring case, ends
                                            // handling without a notification.
                                            if (ver.equalsIgnoreCase("0.7.0")) {
                                                return;
                                            }

                                            // Update notices are shown but never saved; without a
                                            // version key nothing is shown.
                                            messages.setType("message_notification");
                                            showNotification(this, messages.getName(), messages.getText(), dashboardIntent, randomInRange(0, 999999));
                                        }
                                    } else {
                                        // Any other type is treated as a question: it is saved and
                                        // attached to the intent with from_push, then shown with
                                        // its text as title and its question text as body.
                                        if (messages != null) {
                                            messages.setType("message_notification");
                                            messages.save();
                                            messageIntent.putExtra("noti_message", messages);
                                            messageIntent.putExtra("from_push", true);
                                            // CLEAR_TOP brings an existing DashboardActivity
                                            // forward, finishing the activities above it, instead
                                            // of stacking a new one.
                                            messageIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            int notificationId = randomInRange(0, 999999);
                                            intent = PendingIntent.getActivity(this, notificationId, messageIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                                            showNotification(this, messages.getText(), messages.getQuestionText(), intent, notificationId);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

            }
        } catch (Exception e) {

            // JSON, Gson and null errors all end here; the message is dropped after a debug log.
            Log.d("FCM", e.toString());
        }
    }


    /**
     * Sets the accent color on Lollipop and later and returns the small-icon resource; because it
     * runs as setSmallIcon's argument, the styling reaches the builder before the icon is set.
     */
    private int applyNotificationStyle(NotificationCompat.Builder builder) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setColorized(true);
            // Six hex digits with no alpha parse to a fully opaque color.
            int color = Color.parseColor("#" + "22AAE0");
            builder.setColor(color);
        }
        return R.drawable.notification_icon;
    }

    /**
     * Posts one notification under notificationId; posting again with the same id replaces the
     * earlier one, and callers pass a random id per message.
     */
    private void showNotification(Context context, String title, String body, PendingIntent intent, int notificationId) {

        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);

        String id = "channel-01";
        String name = "Channel Name";

        // Channels exist only from Android O; the channel is created on every call, and the
        // builder below uses the same id so the notification is posted to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;

            NotificationChannel mChannel = new NotificationChannel(id, name, importance);

            notificationManager.createNotificationChannel(mChannel);
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, id);

        notificationBuilder.setSmallIcon(applyNotificationStyle(notificationBuilder));
        notificationBuilder.setWhen(System.currentTimeMillis());
        notificationBuilder.setTicker(body);
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(body);
        notificationBuilder.setContentInfo(getResources().getString(R.string.app_name));

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(body);
        notificationBuilder.setStyle(bigTextStyle);

        notificationBuilder.setDefaults(Notification.DEFAULT_ALL);
        // Priority applies before Android O, where no channel importance exists.
        notificationBuilder.setPriority(Notification.PRIORITY_HIGH);
        // Auto-cancel removes the notification once its intent is opened.
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setContentIntent(intent);

        notificationManager.notify(notificationId, notificationBuilder.build());
    }

}
