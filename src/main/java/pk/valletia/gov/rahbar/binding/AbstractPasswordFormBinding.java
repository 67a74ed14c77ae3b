/*
 * Holds the views shared by two sign-up form layouts and declares the setter that attaches a
 * SignUpPresenter to them. Each subclass looks up its views by slot, casts them and passes them to
 * the constructor in a fixed order. Only the button and the three inputs are kept as fields. The
 * protected presenter field is written by the subclass setter and read back when the subclass
 * rebinds.
 */
package pk.valletia.gov.rahbar.binding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import pk.valletia.gov.rahbar.presenter.SignUpPresenter;
import pk.valletia.gov.rahbar.widget.CustomEditText;
import pk.valletia.gov.rahbar.widget.CustomTextView;

public abstract class AbstractPasswordFormBinding extends ViewDataBinding {

    public final CustomTextView signUpButton;
    public final CustomEditText passwordInput;
    public final CustomEditText confirmPasswordInput;
    public final CustomEditText phoneInput;
    /**
     * Null until a subclass's setData runs; the subclass's executeBindings reads it to fetch the
     * submit listener and watchers.
     */
    protected SignUpPresenter mData;

    /**
     * The subclasses cast the views by position, so this parameter order must match their casts:
     * signUpButton takes slot 4, confirmPasswordInput slot 3, phoneInput slot 1 and passwordInput
     * slot 2. The image views and layouts are accepted but not kept.
     */
    protected AbstractPasswordFormBinding(Object bindingComponent, View root, int localFieldCount
            , CustomTextView signUpButton
            , CustomEditText confirmPasswordInput
            , CustomEditText phoneInput
            , CustomEditText passwordInput
            , ImageView ivConfirmPassword
            , ImageView ivNumber
            , ImageView ivPassword
            , LinearLayout llAppLabel
            , LinearLayout llConfirmPassword
            , LinearLayout llPassword
            , LinearLayout rlNumber
            , LinearLayout rlRoot
            , CustomTextView tvAppLabel
    ) {
        super(bindingComponent, root, localFieldCount);
        this.signUpButton = signUpButton;
        this.passwordInput = passwordInput;
        this.confirmPasswordInput = confirmPasswordInput;
        this.phoneInput = phoneInput;
    }
    public abstract void setData(pk.valletia.gov.rahbar.presenter.SignUpPresenter Data);
}
