/*
 * Base presenter for content screens; the constructor discards its context and binding.
 */
package pk.valletia.gov.rahbar.presenter;

import android.content.Context;

import pk.valletia.gov.rahbar.binding.ContentBaseBinding;

public class InfoBasePresenter implements Presenter {
    public InfoBasePresenter(Context context, ContentBaseBinding binding) {
    }
}
