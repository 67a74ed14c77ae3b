/*
 * Abstract data-binding holder that exposes a content screen's views as public final fields and
 * leaves presenter handling to subclasses through setPresenter. The constructor only forwards the
 * root and localFieldCount to ViewDataBinding and stores the views.
 */
package pk.valletia.gov.rahbar.binding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import pk.valletia.gov.rahbar.presenter.InfoBasePresenter;
import pk.valletia.gov.rahbar.widget.CustomTextView;

/**
 * Shared view holder for content layouts. QuestionListBinding and QuestionListAltBinding fill all nine
 * fields.
 */
public abstract class ContentBaseBinding extends ViewDataBinding {
    public final ImageView closeButton;
    public final CustomTextView featuresLabel;
    public final LinearLayout featuresLayout;
    public final RelativeLayout circleBackground;
    public final ImageView imageView;
    public final LinearLayout questionLayout;
    public final RecyclerView questionList;
    public final RelativeLayout topBackground;
    public final CustomTextView titleLabel;

    public abstract void setPresenter(InfoBasePresenter infoBasePresenter);

    /**
     * Parameters are positional and grouped by type, not in field order. The first ImageView
     * becomes closeButton, the second becomes imageView, and the RecyclerView lands in
     * questionList. QuestionListBinding passes slot 2 (iv_close) first and slot 1 (rv_question) as
     * the RecyclerView.
     */
    protected ContentBaseBinding(Object obj, View view, int i, ImageView imageView, ImageView imageView2, LinearLayout linearLayout, LinearLayout linearLayout2, RelativeLayout relativeLayout, RelativeLayout relativeLayout2, RecyclerView recyclerView, CustomTextView textView, CustomTextView textView2) {
        super(obj, view, i);
        this.closeButton = imageView;
        this.imageView = imageView2;
        this.featuresLayout = linearLayout;
        this.questionLayout = linearLayout2;
        this.circleBackground = relativeLayout;
        this.topBackground = relativeLayout2;
        this.questionList = recyclerView;
        this.featuresLabel = textView;
        this.titleLabel = textView2;
    }
}
