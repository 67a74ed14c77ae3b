/*
 * Shared base for list screens that exposes the top bar, title, list, empty-state text and two
 * buttons as public fields, plus a NavigationPresenter for subclasses to bind. Of the eight views
 * the constructor receives, logoIcon and clearText are not kept.
 */
package pk.valletia.gov.rahbar.binding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import pk.valletia.gov.rahbar.presenter.NavigationPresenter;
import pk.valletia.gov.rahbar.widget.CustomTextView;

public abstract class ListBaseBinding extends ViewDataBinding {
  public final ImageView backButton;

  public final ImageView menuButton;

  public final ListView listView;

  public final RelativeLayout topBar;

  public final CustomTextView noDataText;

  public final CustomTextView titleText;

  protected NavigationPresenter model;

  /**
   * Any view argument may be null; HistoryScreenBinding passes null for menuButton and
   * ListScreenBinding passes null for logoIcon and clearText, so the matching field can be null.
   */
  protected ListBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backButton, ImageView logoIcon, ImageView menuButton, ListView listView,
      RelativeLayout topBar, CustomTextView clearText, CustomTextView noDataText,
      CustomTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.menuButton = menuButton;
    this.listView = listView;
    this.topBar = topBar;
    this.noDataText = noDataText;
    this.titleText = titleText;
  }

  public abstract void setModel(NavigationPresenter model);
}
