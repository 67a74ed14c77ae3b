/*
 * Presenter for the splash screen; the constructor keeps no reference to its arguments.
 */
package pk.valletia.gov.rahbar.presenter;

import android.content.Context;

import pk.valletia.gov.rahbar.binding.SplashBaseBinding;

public class SplashPresenter implements Presenter {
    public SplashPresenter(Context context, SplashBaseBinding dataBinding) {
    }
}
