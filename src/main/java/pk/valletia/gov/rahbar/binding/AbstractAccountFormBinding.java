package pk.valletia.gov.rahbar.binding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import pk.valletia.gov.rahbar.presenter.PasswordResetPresenter;
import pk.valletia.gov.rahbar.widget.CustomEditText;
import pk.valletia.gov.rahbar.widget.CustomTextView;

/**
 * Base for password-reset forms bound to a PasswordResetPresenter. It also keeps firstLayout and
 * secondLayout as fields.
 */
public abstract class AbstractAccountFormBinding extends ViewDataBinding {

    public final CustomTextView appLabel;
    public final CustomEditText confirmPasswordInput;
    public final LinearLayout firstLayout;
    public final LinearLayout secondLayout;
    public final CustomEditText numberInput;
    public final CustomEditText passwordInput;
    protected PasswordResetPresenter mData;

    /**
     * The parameter order must match the positional casts in the subclasses. With their arguments,
     * firstLayout receives the view with id ll_confirm_password (slot 12) and secondLayout
     * receives ll_password (slot 10).
     */
    protected AbstractAccountFormBinding(Object bindingComponent, View root, int localFieldCount
            , CustomTextView appLabel
            , CustomEditText numberInput
            , CustomEditText passwordInput
            , CustomEditText confirmPasswordInput
            , ImageView ivConfirmPassword
            , ImageView ivNumber
            , ImageView ivPassword
            , LinearLayout llAppLabel
            , LinearLayout firstLayout
            , LinearLayout secondLayout
            , LinearLayout llConfirmPassword
            , LinearLayout llPassword
            , CustomTextView tvAppLabel
    ) {
        super(bindingComponent, root, localFieldCount);
        this.appLabel = appLabel;
        this.confirmPasswordInput = confirmPasswordInput;
        this.numberInput = numberInput;
        this.passwordInput = passwordInput;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
    }
    public abstract void setData(pk.valletia.gov.rahbar.presenter.PasswordResetPresenter Data);
}
