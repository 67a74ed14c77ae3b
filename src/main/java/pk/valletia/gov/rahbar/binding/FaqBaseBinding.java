/*
 * Abstract data-binding base for a screen with a top bar holding two image buttons and a title,
 * above a RecyclerView list. The constructor keeps the given views in final public fields, and a
 * concrete subclass supplies setViewModel to attach a FaqPresenter.
 */
package pk.valletia.gov.rahbar.binding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import pk.valletia.gov.rahbar.presenter.FaqPresenter;
import pk.valletia.gov.rahbar.widget.CustomTextView;

public abstract class FaqBaseBinding extends ViewDataBinding {

    public final ImageView leftButton;

    public final ImageView rightButton;

    public final RelativeLayout topBar;

    public final RecyclerView faqList;

    public final CustomTextView titleView;

    /**
     * Starts null because the constructor never sets it.
     */
    protected FaqPresenter viewModel;

    protected FaqBaseBinding(Object bindingComponent, View root, int localFieldCount,
                             ImageView leftButton, ImageView rightButton,
                             RelativeLayout topBar, RecyclerView faqList,
                             CustomTextView textView, CustomTextView titleView) {
        // ViewDataBinding uses localFieldCount to size its tracking of observable fields.
        super(bindingComponent, root, localFieldCount);
        this.leftButton = leftButton;
        this.rightButton = rightButton;
        this.topBar = topBar;
        this.faqList = faqList;
        // textView is accepted but not stored
        this.titleView = titleView;
    }

    public abstract void setViewModel(FaqPresenter viewModel);
}
