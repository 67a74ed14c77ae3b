package pk.valletia.gov.rahbar.presenter;

import android.content.Context;

import pk.valletia.gov.rahbar.binding.MessageListBinding;

public class EmptyPresenterN implements Presenter {
    public EmptyPresenterN(Context context, MessageListBinding binding) {
    }
}
