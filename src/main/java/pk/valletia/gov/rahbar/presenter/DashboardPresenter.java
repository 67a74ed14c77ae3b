/*
 * Presenter for the home drawer screen; the constructor keeps neither argument, so the presenter
 * holds no state.
 */
package pk.valletia.gov.rahbar.presenter;

import android.content.Context;

import pk.valletia.gov.rahbar.binding.HomeDrawerBaseBinding;

public class DashboardPresenter implements Presenter {

    public DashboardPresenter(Context context, HomeDrawerBaseBinding binding) {

    }

}
