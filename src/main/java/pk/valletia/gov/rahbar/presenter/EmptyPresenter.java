package pk.valletia.gov.rahbar.presenter;

import android.content.Context;

import pk.valletia.gov.rahbar.binding.ChatBaseBinding;

public class EmptyPresenter implements Presenter {
    public EmptyPresenter(Context context, ChatBaseBinding binding) {
    }
}
