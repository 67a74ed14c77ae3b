/*
 * Abstract base for a phone sign-in layout binding. Subclasses find the views and pass them in,
 * and this class keeps the submit button, phone input, phone icon and phone container as public
 * fields. The presenter field is left for subclasses to set through setLoginPresenter.
 */
package pk.valletia.gov.rahbar.binding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import pk.valletia.gov.rahbar.presenter.SignInPresenter;
import pk.valletia.gov.rahbar.widget.CustomEditText;
import pk.valletia.gov.rahbar.widget.CustomTextView;

public abstract class LoginFormBinding extends ViewDataBinding {

    public final CustomTextView submitButton;
    public final CustomEditText phoneInput;
    /**
     * PhoneEntryBinding reads this in executeBindings(); while it is null, no listeners are created.
     */
    protected SignInPresenter presenter;

    public final ImageView phoneIcon;
    public final RelativeLayout phoneContainer;

    /**
     * Arguments map by position, not by name: selectPeriodButton becomes submitButton, phoneNumber
     * becomes phoneInput, ivPhoneNumber becomes phoneIcon and rlPhoneNumber becomes
     * phoneContainer. The other five views are not kept as fields.
     */
    protected LoginFormBinding(final Object component, final View root, final int variableId, final CustomTextView selectPeriodButton, final CustomEditText phoneNumber, final FrameLayout fRoot, final ImageView ivPhoneNumber, final LinearLayout llAppLabel, final RelativeLayout rlPhoneNumber, final CustomTextView tvEnterPhone, final CustomTextView loginLabel, final CustomTextView tvLoginLabel) {
        super(component, root, variableId);
        this.submitButton = selectPeriodButton;
        this.phoneInput = phoneNumber;
        this.phoneIcon = ivPhoneNumber;
        this.phoneContainer = rlPhoneNumber;
    }

    public abstract void setLoginPresenter(SignInPresenter paramSignInPresenter);
}
