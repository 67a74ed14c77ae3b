/*
 * Base binding for the home screen layout that keeps only the drawer layout as a public field. Its
 * constructor takes every home view in a fixed order, forwards the component, root and local field
 * count to ViewDataBinding, and discards all the other views, so no other home view is reachable
 * through this type.
 */
package pk.valletia.gov.rahbar.binding;

import android.databinding.ViewDataBinding;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.skyfishjy.library.RippleBackground;

import pk.valletia.gov.rahbar.widget.CustomTextView;

public abstract class HomeBaseBinding extends ViewDataBinding {
  /**
   * The only view kept; HomeScreenBinding fills it with slot 0, the layout root.
   */
  public final DrawerLayout drawerLayout;

  protected HomeBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView micButton, LinearLayout micButtonContainer, DrawerLayout drawerLayout,
      ImageView ivCoronaCalculator, ImageView ivLogo, ImageView ivMedicalKit, ImageView ivMenu,
      ImageView ivNearBy, ImageView ivNotification, ImageView ivRehbarText, ImageView ivShare,
      LinearLayout llBottom, LinearLayout llCalculator, LinearLayout llFaq,
      LinearLayout llMedicalKit, LinearLayout llNearby, LinearLayout llNotification,
      LinearLayout llQ1, LinearLayout llQ2, LinearLayout llQ3, LinearLayout llQ4,
      NavigationView navigation, RippleBackground rbMic, RelativeLayout topBar,
      CustomTextView tvCoronaTitle, CustomTextView tvHeadLabel,
      CustomTextView tvMicLabel, CustomTextView tvQ1, CustomTextView tvQ2, CustomTextView tvQ3,
      CustomTextView tvQ4, ImageView titleImage, ImageView userPhoto) {
    super(_bindingComponent, _root, _localFieldCount);
    this.drawerLayout = drawerLayout;
  }
}
