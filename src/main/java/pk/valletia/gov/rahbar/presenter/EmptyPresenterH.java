package pk.valletia.gov.rahbar.presenter;

import android.content.Context;

import pk.valletia.gov.rahbar.binding.ContentBaseBinding;

public class EmptyPresenterH implements Presenter {
    public EmptyPresenterH(Context context, ContentBaseBinding binding) {
    }
}
