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

/**
 * Base for input layouts. Six of the eleven views passed in are kept as fields, and subclasses
 * hold the variable in the search field.
 */
public abstract class InputBaseBinding extends ViewDataBinding {
  public final ImageView clearIcon;

  public final ImageView searchIcon;

  public final CustomEditText searchInput;

  public final RelativeLayout searchBar;

  public final CustomTextView subtitleText;

  public final CustomTextView titleText;

  /**
   * Set through setSearch. Subclasses read it when bindings run.
   */
  protected PasswordViewModel search;

  protected InputBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomTextView subtitleText, CustomTextView tvHint, CustomEditText searchInput,
      FrameLayout contentLayout, ImageView clearIcon, ImageView searchIcon,
      LinearLayout resultsLayout, RelativeLayout searchBar, CustomTextView tvResults,
      CustomTextView tvNoResults, CustomTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clearIcon = clearIcon;
    this.searchIcon = searchIcon;
    this.searchInput = searchInput;
    this.searchBar = searchBar;
    this.subtitleText = subtitleText;
    this.titleText = tvHint;
  }

  public abstract void setSearch(PasswordViewModel search);
}
