/*
 * Presenter for the chat screen; the constructor keeps neither argument and does nothing.
 */
package pk.valletia.gov.rahbar.presenter;

import android.content.Context;

import pk.valletia.gov.rahbar.binding.ChatBaseBinding;

public class InsafImdadPresenter implements Presenter {
    public InsafImdadPresenter(Context context, ChatBaseBinding binding) {
    }
}
