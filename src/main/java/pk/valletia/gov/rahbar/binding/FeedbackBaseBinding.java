/*
 * Holds the views of a feedback layout as public final fields that subclasses and callers read
 * directly. A subclass constructor passes in the views it took from mapBindings. This constructor
 * hands the binding component, root and local field count to ViewDataBinding, then assigns each
 * field once. Being abstract, the class leaves executeBindings and the dirty-flag handling to
 * subclasses.
 */
package pk.valletia.gov.rahbar.binding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import pk.valletia.gov.rahbar.widget.CustomEditText;
import pk.valletia.gov.rahbar.widget.CustomTextView;

/**
 * Base for rate layouts. It holds the input, labels, icons and layouts, each assigned once in the
 * constructor.
 */
public abstract class FeedbackBaseBinding extends ViewDataBinding {

    /**
     * The text input the subclass supplies from its bindings array.
     */
    public final CustomEditText commentInput;

    public final CustomTextView normalLabel;

    public final CustomTextView satisfiedLabel;

    public final CustomTextView submitButton;

    public final CustomTextView unsatisfiedLabel;

    public final ImageView closeIcon;

    public final ImageView normalIcon;

    public final ImageView satisfiedIcon;

    public final ImageView unsatisfiedIcon;

    /**
     * The normal, satisfied and unsatisfied fields form three matching groups, each with a layout,
     * an icon and a label.
     */
    public final LinearLayout normalLayout;

    public final LinearLayout rootLayout;

    public final LinearLayout satisfiedLayout;

    public final LinearLayout unsatisfiedLayout;

    // headLabel is accepted but not stored
    protected FeedbackBaseBinding(Object bindingComponent, View root,
                                 int localFieldCount, CustomEditText commentInput,
                                 ImageView closeIcon, ImageView normalIcon,
                                 ImageView satisfiedIcon, ImageView unsatisfiedIcon,
                                 LinearLayout normalLayout, LinearLayout rootLayout,
                                 LinearLayout satisfiedLayout, LinearLayout unsatisfiedLayout,
                                 CustomTextView headLabel,
                                 CustomTextView normalLabel, CustomTextView satisfiedLabel,
                                 CustomTextView submitButton, CustomTextView unsatisfiedLabel) {
        // The parameter order differs from the field order. Subclasses must pass views in
        // parameter order, since every argument after localFieldCount is matched by position.
        super(bindingComponent, root, localFieldCount);
        // Each field is assigned straight from its parameter, so a null view passed by a subclass
        // stays null for good.
        this.commentInput = commentInput;
        this.closeIcon = closeIcon;
        this.normalIcon = normalIcon;
        this.satisfiedIcon = satisfiedIcon;
        this.unsatisfiedIcon = unsatisfiedIcon;
        this.normalLayout = normalLayout;
        this.rootLayout = rootLayout;
        this.satisfiedLayout = satisfiedLayout;
        this.unsatisfiedLayout = unsatisfiedLayout;
        this.normalLabel = normalLabel;
        this.satisfiedLabel = satisfiedLabel;
        this.submitButton = submitButton;
        this.unsatisfiedLabel = unsatisfiedLabel;
    }
}
