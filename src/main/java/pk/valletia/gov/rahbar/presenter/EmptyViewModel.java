package pk.valletia.gov.rahbar.presenter;

import android.content.Context;

import pk.valletia.gov.rahbar.binding.SplashBaseBinding;

public class EmptyViewModel implements Presenter {
    public EmptyViewModel(Context context, SplashBaseBinding dataBinding) {
    }
}
