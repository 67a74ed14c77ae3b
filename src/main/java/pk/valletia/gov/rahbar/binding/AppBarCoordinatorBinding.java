/*
 * Gives two-toolbar-layout bindings a shared public coordinatorLayout field; it stores only the
 * coordinator view, and the app bar and toolbar views are accepted but not kept.
 */
package pk.valletia.gov.rahbar.binding;

import android.databinding.ViewDataBinding;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

public abstract class AppBarCoordinatorBinding extends ViewDataBinding {
    public final CoordinatorLayout coordinatorLayout;

    /**
     * The subclasses pass the coordinator in as book_detail, and only that argument is stored.
     */
    protected AppBarCoordinatorBinding(Object bindingComponent, View root, int localFieldCount, AppBarLayout appbar, CoordinatorLayout book_detail, Toolbar toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.coordinatorLayout = book_detail;
    }
}
