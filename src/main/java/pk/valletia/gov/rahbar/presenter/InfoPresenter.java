/*
 * Info screen presenter that adds nothing to InfoBasePresenter; its constructor only passes both
 * arguments up.
 */
package pk.valletia.gov.rahbar.presenter;

import android.content.Context;

import pk.valletia.gov.rahbar.binding.ContentBaseBinding;

/**
 * Presenter of the info screen; InfoQuestionActivity fills the views itself.
 */
public class InfoPresenter extends InfoBasePresenter {
    public InfoPresenter(Context context, ContentBaseBinding binding) {
        super(context, binding);
    }
}
