/*
 * Holds the views of the code verification screen as public final fields, along with the presenter
 * that a subclass binds to them. A concrete binding maps its layout and passes the views by
 * position, and the constructor keeps the two buttons, the PinView and four labels.
 * setOtpHandler() is how the presenter arrives. The subclass keeps viewModel and reads it during
 * its binding pass.
 */
package pk.valletia.gov.rahbar.binding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.chaos.view.PinView;

import pk.valletia.gov.rahbar.presenter.VerificationPresenter;
import pk.valletia.gov.rahbar.widget.CustomTextView;

public abstract class OtpBaseBinding extends ViewDataBinding {

    /**
     * Written by the subclass's setOtpHandler() and read in its executeBindings(). It stays null
     * until set.
     */
    protected VerificationPresenter viewModel;
    public final CustomTextView changeNumberButton;
    public final CustomTextView verifyButton;
    public final PinView pinView;
    public final CustomTextView loginLabel;
    public final CustomTextView mobileLabel;
    public final CustomTextView resendCodeLabel;
    public final CustomTextView timerLabel;

    public abstract void setOtpHandler(VerificationPresenter viewModel);

    /**
     * Several CustomTextView parameters sit side by side, so a reordered call still compiles but
     * stores the wrong labels. frameRoot, llAppLabel and llResend are passed in, but no field
     * keeps them.
     */
    protected OtpBaseBinding(final Object bindingComponent, final View root, final int localFieldCount,
                             final CustomTextView changeNumberButton,
                             final CustomTextView verifyButton,
                             final FrameLayout frameRoot,
                             final LinearLayout llAppLabel,
                             final LinearLayout llResend,
                             final PinView pinView,
                             final CustomTextView tvLoginLabel,
                             final CustomTextView tvMobileNo,
                             final CustomTextView tvResendCode,
                             final CustomTextView tvTimer) {
        super(bindingComponent, root, localFieldCount);
        this.changeNumberButton = changeNumberButton;
        this.verifyButton = verifyButton;
        this.pinView = pinView;
        this.loginLabel = tvLoginLabel;
        this.mobileLabel = tvMobileNo;
        this.resendCodeLabel = tvResendCode;
        this.timerLabel = tvTimer;
    }
}
