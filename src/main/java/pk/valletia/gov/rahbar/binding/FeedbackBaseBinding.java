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

    public final CustomEditText phoneInput;

    public final CustomTextView titleView;

    public final CustomTextView subtitleView;

    public final CustomTextView infoView;

    public final CustomTextView linkView;

    public final ImageView showPasswordIcon;

    public final ImageView clearIcon;

    public final ImageView eyeIcon;

    public final ImageView logoIcon;

    public final LinearLayout headerLayout;

    public final LinearLayout formLayout;

    public final LinearLayout footerLayout;

    public final LinearLayout buttonLayout;

    // textView is accepted but not stored
    protected FeedbackBaseBinding(Object bindingComponent, View root,
                                 int localFieldCount, CustomEditText phoneInput,
                                 ImageView showPasswordIcon, ImageView clearIcon,
                                 ImageView eyeIcon, ImageView logoIcon,
                                 LinearLayout headerLayout, LinearLayout formLayout,
                                 LinearLayout footerLayout, LinearLayout buttonLayout,
                                 CustomTextView textView,
                                 CustomTextView titleView, CustomTextView subtitleView,
                                 CustomTextView infoView, CustomTextView linkView) {
        // The parameter order differs from the field order. Subclasses must pass views in
        // parameter order, since every argument after localFieldCount is matched by position.
        super(bindingComponent, root, localFieldCount);
        this.phoneInput = phoneInput;
        this.showPasswordIcon = showPasswordIcon;
        this.clearIcon = clearIcon;
        this.eyeIcon = eyeIcon;
        this.logoIcon = logoIcon;
        this.headerLayout = headerLayout;
        this.formLayout = formLayout;
        this.footerLayout = footerLayout;
        this.buttonLayout = buttonLayout;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.infoView = infoView;
        this.linkView = linkView;
    }
}
