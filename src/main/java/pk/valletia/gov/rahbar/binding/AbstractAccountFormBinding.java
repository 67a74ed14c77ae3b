package pk.valletia.gov.rahbar.binding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import pk.valletia.gov.rahbar.presenter.PasswordResetPresenter;
import pk.valletia.gov.rahbar.widget.CustomEditText;
import pk.valletia.gov.rahbar.widget.CustomTextView;

/**
 * Base for password-reset forms bound to a PasswordResetPresenter. It also keeps
 * confirmPasswordLayout and passwordLayout as fields.
 */
public abstract class AbstractAccountFormBinding extends ViewDataBinding {

    public final CustomTextView nextButton;
    public final CustomEditText passwordInput;
    public final LinearLayout confirmPasswordLayout;
    public final LinearLayout passwordLayout;
    public final CustomEditText confirmPasswordInput;
    public final CustomEditText phoneInput;
    protected PasswordResetPresenter mData;

    /**
     * The parameter order must match the positional casts in the subclasses. With their arguments,
     * confirmPasswordLayout receives the view with id ll_confirm_password (slot 12) and
     * passwordLayout receives ll_password (slot 10).
     */
    protected AbstractAccountFormBinding(Object bindingComponent, View root, int localFieldCount
            , CustomTextView nextButton
            , CustomEditText confirmPasswordInput
            , CustomEditText phoneInput
            , CustomEditText passwordInput
            , ImageView ivConfirmPassword
            , ImageView ivNumber
            , ImageView ivPassword
            , LinearLayout llAppLabel
            , LinearLayout confirmPasswordLayout
            , LinearLayout passwordLayout
            , LinearLayout llConfirmPassword
            , LinearLayout llPassword
            , CustomTextView tvAppLabel
    ) {
        super(bindingComponent, root, localFieldCount);
        this.nextButton = nextButton;
        this.passwordInput = passwordInput;
        this.confirmPasswordInput = confirmPasswordInput;
        this.phoneInput = phoneInput;
        this.confirmPasswordLayout = confirmPasswordLayout;
        this.passwordLayout = passwordLayout;
    }
    public abstract void setData(pk.valletia.gov.rahbar.presenter.PasswordResetPresenter Data);
}
