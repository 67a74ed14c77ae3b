/*
 * Presenter for the message list screen; the constructor stores nothing and has no effect.
 */
package pk.valletia.gov.rahbar.presenter;

import android.content.Context;

import pk.valletia.gov.rahbar.binding.MessageListBinding;

public class MicPresenter implements Presenter {
    public MicPresenter(Context context, MessageListBinding binding) {
    }
}
