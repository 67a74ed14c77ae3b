/*
 * Supplies click listeners for a list screen: one finishes the hosting activity and the other
 * calls AppUtil.shareApp. Only the context is kept; the binding argument is not stored.
 */
package pk.valletia.gov.rahbar.presenter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import pk.valletia.gov.rahbar.binding.ListBaseBinding;
import pk.valletia.gov.rahbar.util.AppUtil;

public class NavigationPresenter implements Presenter {
    private Context context;
    public NavigationPresenter(Context context, ListBaseBinding binding) {
        this.context = context;
    }


    /**
     * Requires the context to be an Activity, because the click casts it in order to finish it.
     */
    public View.OnClickListener createCloseListener(){
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Activity) context).finish();
            }
        };
    }

    public View.OnClickListener createHomeListener(){
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtil.shareApp(context);
            }
        };
    }
}
