/*
 * Lists stored message notifications by descending id. If the activity was opened with a
 * question-answer notification that has a URL, it first plays that notification in a dialog.
 * onCreate applies any saved language before super.onCreate; setupContent then inflates the
 * layout, and loadNotifications either fills the list or shows the empty text.
 */
package pk.valletia.gov.rahbar.activity;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.orm.SugarRecord;

import java.util.ArrayList;

import pk.valletia.gov.rahbar.R;
import pk.valletia.gov.rahbar.adapter.NotificationAdapter;
import pk.valletia.gov.rahbar.base.CoronaBotActivity;
import pk.valletia.gov.rahbar.binding.ListBaseBinding;
import pk.valletia.gov.rahbar.dialog.PlayNotificationDialog;
import pk.valletia.gov.rahbar.model.Messages;
import pk.valletia.gov.rahbar.presenter.NavigationPresenter;
import pk.valletia.gov.rahbar.presenter.PrefKey;
import pk.valletia.gov.rahbar.util.AppPreferences;
import pk.valletia.gov.rahbar.util.AppUtil;
import pk.valletia.gov.rahbar.widget.LocaleHelper;

public class NotificationsActivity extends CoronaBotActivity {

    private ListBaseBinding notificationsBinding;
    private NotificationAdapter notificationAdapter;
    private NavigationPresenter notificationsPresenter;
    private Context context;
    /**
     * Typed as Object to match what NotificationAdapter is given.
     */
    private ArrayList<Object> notificationList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The locale is set before super.onCreate and before inflation so that resources load in
        // the saved language. A missing or empty language keeps the default.
        if (AppPreferences.getString(this, PrefKey.LANGUAGE.getValue()) != null && !AppPreferences.getString(this, PrefKey.LANGUAGE.getValue()).isEmpty())
            LocaleHelper.setLocale(this, AppPreferences.getString(this, PrefKey.LANGUAGE.getValue()));

        AppUtil.stopAudio();
        super.onCreate(savedInstanceState);
        context = this;
        setupContent();
        loadNotifications();
    }

    private void showEmptyState(boolean isEmpty) {
        // An empty list shows noDataText and hides listView; a non-empty list does the reverse.
        notificationsBinding.noDataText.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        notificationsBinding.listView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    private void setupContent() {
        if (getIntent() != null && getIntent().getSerializableExtra("data_notification") != null) {
            Messages data = (Messages) getIntent().getSerializableExtra("data_notification");
            // Only a notification whose type matches NOTIFICATION_TYPE_QA in any letter case, and
            // whose URL is non-empty, opens the playback dialog.
            if (data != null && data.getNotificationType().equalsIgnoreCase(Messages.NOTIFICATION_TYPE_QA )) {
                if( !data.getUrl().isEmpty()){
                    PlayNotificationDialog.create( data, data.getUrl(),this).show();
                }
            }
        }
        notificationsBinding = DataBindingUtil.setContentView(this, R.layout.activity_notifications);
        notificationsPresenter = new NavigationPresenter(context, notificationsBinding);
        notificationsBinding.setModel(notificationsPresenter);
        AppUtil.scaleTextView(context, notificationsBinding.topBar, notificationsBinding.titleText);
    }

    private void loadNotifications() {
        // Selects rows whose type is "message_notification" ordered by id descending, so the
        // highest id is listed first. Wrapping the result in an ArrayList gives the adapter a
        // mutable list.
        notificationList = new ArrayList<>(SugarRecord.find(Messages.class, "type=?", new String[]{"message_notification"},
                null, "id DESC", null));


        // A zero-size result shows the empty text and creates no adapter.
        if (notificationList != null && notificationList.size() > 0) {
            showEmptyState(false);
            notificationAdapter = new NotificationAdapter(this, R.layout.single_itemview_notification, notificationList);
            notificationsBinding.listView.setAdapter(notificationAdapter);
        } else {
            showEmptyState(true);
        }
    }
}
