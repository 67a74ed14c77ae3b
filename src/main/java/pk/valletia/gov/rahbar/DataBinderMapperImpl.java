/*
 * Picks the binding class for an inflated screen layout by mapping the layout resource id to a
 * case number and then matching the root view's tag. The single-view getDataBinder does this in
 * two steps: a lookup in the static layoutIds table, then a switch whose cases compare the tag
 * with two fixed strings and construct one of two binding classes. An unknown layout id yields
 * null, while a known id with a missing or unmatched tag throws. The View[] overload shares the
 * table and the tag check but builds no binding. collectDependencies supplies one more mapper from
 * the base adapters library.
 */
package pk.valletia.gov.rahbar;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import pk.valletia.gov.rahbar.binding.AccountFormAltBinding;
import pk.valletia.gov.rahbar.binding.AccountFormBinding;
import pk.valletia.gov.rahbar.binding.ToolbarAppBarBinding;
import pk.valletia.gov.rahbar.binding.AppBarToolbarBinding;
import pk.valletia.gov.rahbar.binding.AudioSettingsAltBinding;
import pk.valletia.gov.rahbar.binding.AudioSettingsBinding;
import pk.valletia.gov.rahbar.binding.ChartPeriodBinding;
import pk.valletia.gov.rahbar.binding.ChatAltBinding;
import pk.valletia.gov.rahbar.binding.ChatBinding;
import pk.valletia.gov.rahbar.binding.ChatListBinding;
import pk.valletia.gov.rahbar.binding.ChatMessagesBinding;
import pk.valletia.gov.rahbar.binding.ComplaintFormAltBinding;
import pk.valletia.gov.rahbar.binding.ComplaintFormBinding;
import pk.valletia.gov.rahbar.binding.ComplaintListAltBinding;
import pk.valletia.gov.rahbar.binding.ComplaintListBinding;
import pk.valletia.gov.rahbar.binding.CoronaCalAltBinding;
import pk.valletia.gov.rahbar.binding.CoronaCalBinding;
import pk.valletia.gov.rahbar.binding.DashAltBinding;
import pk.valletia.gov.rahbar.binding.DashBinding;
import pk.valletia.gov.rahbar.binding.DayWiseStatsBinding;
import pk.valletia.gov.rahbar.binding.FaqAltBinding;
import pk.valletia.gov.rahbar.binding.FaqBinding;
import pk.valletia.gov.rahbar.binding.FeedbackBinding;
import pk.valletia.gov.rahbar.binding.FeedbackScrollBinding;
import pk.valletia.gov.rahbar.binding.HistoryScreenBinding;
import pk.valletia.gov.rahbar.binding.HomeDashboardAltBinding;
import pk.valletia.gov.rahbar.binding.HomeDashboardBinding;
import pk.valletia.gov.rahbar.binding.HomeScreenAltBinding;
import pk.valletia.gov.rahbar.binding.HomeScreenBinding;
import pk.valletia.gov.rahbar.binding.ListScreenBinding;
import pk.valletia.gov.rahbar.binding.MapRadiusAltBinding;
import pk.valletia.gov.rahbar.binding.MapRadiusBinding;
import pk.valletia.gov.rahbar.binding.OtpVerifyAltBinding;
import pk.valletia.gov.rahbar.binding.OtpVerifyBinding;
import pk.valletia.gov.rahbar.binding.PasswordFormAltBinding;
import pk.valletia.gov.rahbar.binding.PasswordFormBinding;
import pk.valletia.gov.rahbar.binding.PasswordLoginAltBinding;
import pk.valletia.gov.rahbar.binding.PasswordLoginBinding;
import pk.valletia.gov.rahbar.binding.PhoneEntryAltBinding;
import pk.valletia.gov.rahbar.binding.PhoneEntryBinding;
import pk.valletia.gov.rahbar.binding.ProvinceStatsBinding;
import pk.valletia.gov.rahbar.binding.QuestionListAltBinding;
import pk.valletia.gov.rahbar.binding.QuestionListBinding;
import pk.valletia.gov.rahbar.binding.RegistrationFormBinding;
import pk.valletia.gov.rahbar.binding.ServicesDrawerAltBinding;
import pk.valletia.gov.rahbar.binding.ServicesDrawerBinding;
import pk.valletia.gov.rahbar.binding.SignupFormBinding;
import pk.valletia.gov.rahbar.binding.SplashAltBinding;
import pk.valletia.gov.rahbar.binding.SplashBinding;
import pk.valletia.gov.rahbar.binding.StatsBinding;

/**
 * Holds no instance state, so every instance answers the same way; all lookup data lives in the
 * static table below.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Keys are R.layout ids and values run from 1 to 25, one per switch case. SparseIntArray.get
     * returns 0 for a missing key, and because no layout is stored as 0, a 0 reliably means the
     * layout is not handled here.
     */
    private static final SparseIntArray layoutIds;

    // Maps each layout resource to its case index in getDataBinder.
    static {
        // The initial capacity of 25 equals the number of put calls, so the array need not grow
        // while the table is filled. Adding a layout means adding both a put with a fresh index
        // here and a matching case in getDataBinder.
        layoutIds = new SparseIntArray(25);
        layoutIds.put(R.layout.activity_add_user, 1);
        layoutIds.put(R.layout.activity_complaint_listing, 2);
        layoutIds.put(R.layout.activity_complaints, 3);
        layoutIds.put(R.layout.activity_corona_calculator, 4);
        layoutIds.put(R.layout.activity_dash, 5);
        layoutIds.put(R.layout.activity_dash_new, 6);
        layoutIds.put(R.layout.activity_dashboard, 7);
        layoutIds.put(R.layout.activity_dashboard_old, 8);
        layoutIds.put(R.layout.activity_faq, 9);
        layoutIds.put(R.layout.activity_forgot_password, 10);
        layoutIds.put(R.layout.activity_imadad, 11);
        layoutIds.put(R.layout.activity_info, 12);
        layoutIds.put(R.layout.activity_maps, 13);
        layoutIds.put(R.layout.activity_mic, 14);
        layoutIds.put(R.layout.activity_nearby_facility, 15);
        layoutIds.put(R.layout.activity_notifications, 16);
        layoutIds.put(R.layout.activity_password, 17);
        layoutIds.put(R.layout.activity_rate, 18);
        layoutIds.put(R.layout.activity_settings, 19);
        layoutIds.put(R.layout.activity_signup, 20);
        layoutIds.put(R.layout.activity_stats, 21);
        layoutIds.put(R.layout.activity_stats_expand, 22);
        layoutIds.put(R.layout.activity_username, 23);
        layoutIds.put(R.layout.activity_verification_code, 24);
        // The last index is 25, which keeps the indices contiguous from 1; the switch has a case
        // for each of them and no default branch.
        layoutIds.put(R.layout.splash_activity, 25);
    }

    /**
     * Returns a new binding built over the given root view, or null when the layout is not in the
     * table. It first turns layoutId into a case number, then requires a tag, then compares that
     * tag as a string in the matching case. Each call constructs a new binding object; nothing is
     * cached.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Example: R.layout.activity_faq gives 9 and leads to case 9, while an id absent from the
        // table, such as another library's layout, gives 0.
        int localizedLayoutId = layoutIds.get(layoutId);
        // Only mapped layouts go on to read the tag; for a 0 result the method skips straight to
        // the final return null without touching the view.
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // A mapped layout whose root view has no tag fails here with a RuntimeException rather
            // than an IllegalArgumentException, before any case is tried, so even a valid layout
            // id cannot produce a binding without a tag.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each layout exists in two resource folders, plain "layout" and "layout-ur". The root
            // view's tag records which folder was inflated, and so which binding class fits. The
            // folder-to-class pairing is fixed per case.
            switch (localizedLayoutId) {
                case 1: {
                    // The tag is the receiver-side argument of equals on a string literal, so a
                    // non-String tag never matches and ends at the throw. Here the plain layout
                    // folder gives PasswordFormBinding and the layout-ur folder gives
                    // PasswordFormAltBinding.
                    if ("layout/activity_add_user_0".equals(tag)) {
                        return new PasswordFormBinding(bindingComponent, view);
                    }
                    if ("layout-ur/activity_add_user_0".equals(tag)) {
                        return new PasswordFormAltBinding(bindingComponent, view);
                    }
                    // Reached when the tag is set but matches neither string, for example one
                    // ending in _1 instead of _0, or one naming a different layout. The message
                    // carries the received tag so the mismatch can be seen.
                    throw new IllegalArgumentException("The tag for activity_add_user is invalid. Received: " + tag);
                }
                case 2: {
                    // In this case the layout-ur string is tested first; the two strings differ,
                    // so at most one can match and the order of the two checks does not change the
                    // result.
                    if ("layout-ur/activity_complaint_listing_0".equals(tag)) {
                        return new ComplaintListAltBinding(bindingComponent, view);
                    }
                    if ("layout/activity_complaint_listing_0".equals(tag)) {
                        return new ComplaintListBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_complaint_listing is invalid. Received: " + tag);
                }
                case 3: {
                    if ("layout-ur/activity_complaints_0".equals(tag)) {
                        return new ComplaintFormAltBinding(bindingComponent, view);
                    }
                    if ("layout/activity_complaints_0".equals(tag)) {
                        return new ComplaintFormBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_complaints is invalid. Received: " + tag);
                }
                case 4: {
                    // Worked example: a tag of "layout/activity_corona_calculator_0" with
                    // R.layout.activity_corona_calculator gives index 4, passes the null check,
                    // and returns a CoronaCalBinding.
                    if ("layout/activity_corona_calculator_0".equals(tag)) {
                        return new CoronaCalBinding(bindingComponent, view);
                    }
                    if ("layout-ur/activity_corona_calculator_0".equals(tag)) {
                        return new CoronaCalAltBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_corona_calculator is invalid. Received: " + tag);
                }
                case 5: {
                    if ("layout-ur/activity_dash_0".equals(tag)) {
                        return new DashAltBinding(bindingComponent, view);
                    }
                    if ("layout/activity_dash_0".equals(tag)) {
                        return new DashBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_dash is invalid. Received: " + tag);
                }
                case 6: {
                    // For activity_dash_new the pair is ServicesDrawerBinding for the plain folder
                    // and ServicesDrawerAltBinding for layout-ur, so the binding class names do
                    // not repeat the layout name.
                    if ("layout-ur/activity_dash_new_0".equals(tag)) {
                        return new ServicesDrawerAltBinding(bindingComponent, view);
                    }
                    if ("layout/activity_dash_new_0".equals(tag)) {
                        return new ServicesDrawerBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_dash_new is invalid. Received: " + tag);
                }
                case 7: {
                    if ("layout/activity_dashboard_0".equals(tag)) {
                        return new HomeDashboardBinding(bindingComponent, view);
                    }
                    if ("layout-ur/activity_dashboard_0".equals(tag)) {
                        return new HomeDashboardAltBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_dashboard is invalid. Received: " + tag);
                }
                case 8: {
                    if ("layout-ur/activity_dashboard_old_0".equals(tag)) {
                        return new HomeScreenAltBinding(bindingComponent, view);
                    }
                    if ("layout/activity_dashboard_old_0".equals(tag)) {
                        return new HomeScreenBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_dashboard_old is invalid. Received: " + tag);
                }
                case 9: {
                    if ("layout-ur/activity_faq_0".equals(tag)) {
                        return new FaqAltBinding(bindingComponent, view);
                    }
                    if ("layout/activity_faq_0".equals(tag)) {
                        return new FaqBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_faq is invalid. Received: " + tag);
                }
                case 10: {
                    if ("layout/activity_forgot_password_0".equals(tag)) {
                        return new AccountFormBinding(bindingComponent, view);
                    }
                    if ("layout-ur/activity_forgot_password_0".equals(tag)) {
                        return new AccountFormAltBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_forgot_password is invalid. Received: " + tag);
                }
                case 11: {
                    if ("layout-ur/activity_imadad_0".equals(tag)) {
                        return new ChatAltBinding(bindingComponent, view);
                    }
                    if ("layout/activity_imadad_0".equals(tag)) {
                        return new ChatBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_imadad is invalid. Received: " + tag);
                }
                case 12: {
                    if ("layout/activity_info_0".equals(tag)) {
                        return new QuestionListBinding(bindingComponent, view);
                    }
                    if ("layout-ur/activity_info_0".equals(tag)) {
                        return new QuestionListAltBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_info is invalid. Received: " + tag);
                }
                case 13: {
                    // Here neither class carries an Alt suffix: layout-ur yields
                    // ToolbarAppBarBinding and the plain folder yields AppBarToolbarBinding, so
                    // the two must be told apart by the tag test, not by naming.
                    if ("layout-ur/activity_maps_0".equals(tag)) {
                        return new ToolbarAppBarBinding(bindingComponent, view);
                    }
                    if ("layout/activity_maps_0".equals(tag)) {
                        return new AppBarToolbarBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_maps is invalid. Received: " + tag);
                }
                case 14: {
                    // The plain folder gives ChatMessagesBinding and layout-ur gives
                    // ChatListBinding; unlike most cases the plain-folder check comes first, which
                    // again does not alter the outcome.
                    if ("layout/activity_mic_0".equals(tag)) {
                        return new ChatMessagesBinding(bindingComponent, view);
                    }
                    if ("layout-ur/activity_mic_0".equals(tag)) {
                        return new ChatListBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_mic is invalid. Received: " + tag);
                }
                case 15: {
                    if ("layout-ur/activity_nearby_facility_0".equals(tag)) {
                        return new MapRadiusAltBinding(bindingComponent, view);
                    }
                    if ("layout/activity_nearby_facility_0".equals(tag)) {
                        return new MapRadiusBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_nearby_facility is invalid. Received: " + tag);
                }
                case 16: {
                    // For activity_notifications the layout-ur tag gives ListScreenBinding and the
                    // plain tag gives HistoryScreenBinding; changing either class means keeping
                    // this pairing in step with the layout folders.
                    if ("layout-ur/activity_notifications_0".equals(tag)) {
                        return new ListScreenBinding(bindingComponent, view);
                    }
                    if ("layout/activity_notifications_0".equals(tag)) {
                        return new HistoryScreenBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_notifications is invalid. Received: " + tag);
                }
                case 17: {
                    if ("layout-ur/activity_password_0".equals(tag)) {
                        return new PasswordLoginAltBinding(bindingComponent, view);
                    }
                    if ("layout/activity_password_0".equals(tag)) {
                        return new PasswordLoginBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_password is invalid. Received: " + tag);
                }
                case 18: {
                    // layout-ur maps to FeedbackScrollBinding and the plain folder to
                    // FeedbackBinding for the rating screen layout.
                    if ("layout-ur/activity_rate_0".equals(tag)) {
                        return new FeedbackScrollBinding(bindingComponent, view);
                    }
                    if ("layout/activity_rate_0".equals(tag)) {
                        return new FeedbackBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_rate is invalid. Received: " + tag);
                }
                case 19: {
                    if ("layout/activity_settings_0".equals(tag)) {
                        return new AudioSettingsBinding(bindingComponent, view);
                    }
                    if ("layout-ur/activity_settings_0".equals(tag)) {
                        return new AudioSettingsAltBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_settings is invalid. Received: " + tag);
                }
                case 20: {
                    // For activity_signup, layout-ur gives SignupFormBinding and the plain folder
                    // gives RegistrationFormBinding, so the Alt convention used elsewhere does not
                    // apply in this case.
                    if ("layout-ur/activity_signup_0".equals(tag)) {
                        return new SignupFormBinding(bindingComponent, view);
                    }
                    if ("layout/activity_signup_0".equals(tag)) {
                        return new RegistrationFormBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_signup is invalid. Received: " + tag);
                }
                case 21: {
                    // layout-ur gives ProvinceStatsBinding and the plain folder gives
                    // StatsBinding; case 22 follows the same pattern with ChartPeriodBinding and
                    // DayWiseStatsBinding.
                    if ("layout-ur/activity_stats_0".equals(tag)) {
                        return new ProvinceStatsBinding(bindingComponent, view);
                    }
                    if ("layout/activity_stats_0".equals(tag)) {
                        return new StatsBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_stats is invalid. Received: " + tag);
                }
                case 22: {
                    if ("layout-ur/activity_stats_expand_0".equals(tag)) {
                        return new ChartPeriodBinding(bindingComponent, view);
                    }
                    if ("layout/activity_stats_expand_0".equals(tag)) {
                        return new DayWiseStatsBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_stats_expand is invalid. Received: " + tag);
                }
                case 23: {
                    if ("layout-ur/activity_username_0".equals(tag)) {
                        // Worked example: R.layout.activity_username gives 23, and a tag of
                        // "layout-ur/activity_username_0" returns a PhoneEntryAltBinding.
                        return new PhoneEntryAltBinding(bindingComponent, view);
                    }
                    if ("layout/activity_username_0".equals(tag)) {
                        return new PhoneEntryBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_username is invalid. Received: " + tag);
                }
                case 24: {
                    if ("layout-ur/activity_verification_code_0".equals(tag)) {
                        return new OtpVerifyAltBinding(bindingComponent, view);
                    }
                    if ("layout/activity_verification_code_0".equals(tag)) {
                        return new OtpVerifyBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_verification_code is invalid. Received: " + tag);
                }
                case 25: {
                    // The splash layout is the only entry named splash_activity rather than
                    // activity_..., and its tag strings follow that same name with the _0 suffix.
                    if ("layout/splash_activity_0".equals(tag)) {
                        return new SplashBinding(bindingComponent, view);
                    }
                    if ("layout-ur/splash_activity_0".equals(tag)) {
                        return new SplashAltBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for splash_activity is invalid. Received: " + tag);
                }
            }
        }
        // Every case either returns or throws, so this line is reached only for layout ids that
        // the table maps to 0.
        return null;
    }

    /**
     * Used when a layout yields several root views. For a mapped layout it checks only that the
     * first view has a tag and throws if not; in every other path, including a tagged view, it
     * returns null, so no binding is ever built here.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Guards the views[0] read below: a null or empty array returns null before the table
        // lookup, so neither a NullPointerException nor an index error can come from that access.
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            // Only the first view's tag is read; the remaining views in the array are not
            // examined.
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        // Reached for an unmapped layout id and also for a mapped one whose first view has a tag,
        // so callers must be ready for null from this overload.
        return null;
    }

    /**
     * Returns the mappers this one depends on, so the Android data binding framework can also
     * consult the base adapters mapper alongside this class.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The capacity of 1 matches the single element added next.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        // A new base adapters mapper is created on every call, so the returned list and its
        // element are not shared between calls.
        result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }
}
