/*
 * Base binding for splash layouts that keeps only the RelativeLayout passed as bottomBar and drops
 * the four text views and three linear layouts. Subclasses must implement setSplash to accept a
 * SplashPresenter.
 */
package pk.valletia.gov.rahbar.binding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import pk.valletia.gov.rahbar.presenter.SplashPresenter;
import pk.valletia.gov.rahbar.widget.CustomTextView;

public abstract class SplashBaseBinding extends ViewDataBinding {
  public final RelativeLayout bottomBar;

  protected SplashBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llBottomText, LinearLayout llContainer, LinearLayout llBottom,
      RelativeLayout bottomBar, CustomTextView tvSplash1, CustomTextView tvSplash2,
      CustomTextView tvSplash3, CustomTextView tvSplash4) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomBar = bottomBar;
  }

  public abstract void setSplash(SplashPresenter splash);
}
