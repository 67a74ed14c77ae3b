/*
 * Base binding for a password entry layout that exposes six of its views as public fields and
 * holds a PasswordViewModel for subclasses. The constructor receives eleven views. It keeps the
 * eye icon, password icon, input, its layout, the login button and the forgot-password text, and
 * discards the frame, the app label layout and three label texts.
 */
package pk.valletia.gov.rahbar.binding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import pk.valletia.gov.rahbar.presenter.PasswordViewModel;
import pk.valletia.gov.rahbar.widget.CustomEditText;
import pk.valletia.gov.rahbar.widget.CustomTextView;

public abstract class InputBaseBinding extends ViewDataBinding {
  public final ImageView eyeIcon;

  public final ImageView passwordIcon;

  public final CustomEditText passwordInput;

  public final RelativeLayout passwordLayout;

  public final CustomTextView loginButton;

  public final CustomTextView forgotPasswordText;

  /**
   * Null until a subclass assigns it, for example through its setSearch implementation.
   */
  protected PasswordViewModel search;

  protected InputBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomTextView loginButton, CustomTextView forgotPasswordText, CustomEditText passwordInput,
      FrameLayout rootFrame, ImageView eyeIcon, ImageView passwordIcon,
      LinearLayout appLabelLayout, RelativeLayout passwordLayout,
      CustomTextView enterPasswordText, CustomTextView loginInfoText, CustomTextView loginLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.eyeIcon = eyeIcon;
    this.passwordIcon = passwordIcon;
    this.passwordInput = passwordInput;
    this.passwordLayout = passwordLayout;
    this.loginButton = loginButton;
    this.forgotPasswordText = forgotPasswordText;
  }

  public abstract void setSearch(PasswordViewModel search);
}
