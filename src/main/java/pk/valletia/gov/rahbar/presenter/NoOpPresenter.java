package pk.valletia.gov.rahbar.presenter;

import android.content.Context;

import pk.valletia.gov.rahbar.binding.HomeDrawerBaseBinding;

public class NoOpPresenter implements Presenter {

    public NoOpPresenter(Context context, HomeDrawerBaseBinding binding) {

    }

}
