/*
 * Base class for the chat bindings. It takes the thirteen views that subclasses get from
 * mapBindings, keeps five of them as public fields, and passes the root, bindingComponent and
 * localFieldCount to ViewDataBinding. Subclasses must also provide setChatHandler.
 */
package pk.valletia.gov.rahbar.binding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.skyfishjy.library.RippleBackground;

import pk.valletia.gov.rahbar.presenter.InsafImdadPresenter;
import pk.valletia.gov.rahbar.widget.CustomTextView;

public abstract class ChatBaseBinding extends ViewDataBinding {

    /**
     * These five are the only views kept. The others given to the constructor are not stored.
     */
    public final ImageView speakButton;
    public final LinearLayout loaderLayout;
    public final ListView messagesList;
    public final RelativeLayout rootLayout;
    public final ImageView backIcon;

    protected ChatBaseBinding(Object bindingComponent, View root, int localFieldCount
            , RelativeLayout rootLayout
            , ImageView speakButton
            , LinearLayout btnspeakContainer
            , ImageView backIcon
            , ImageView menuIcon
            , LinearLayout llContainer
            , LinearLayout llLoader
            , ListView messagesList
            , RippleBackground rippleBackground
            , RelativeLayout topBar
            , CustomTextView btnSpeak2
            , CustomTextView textView
            , CustomTextView reference
    ) {
        // ViewDataBinding receives localFieldCount. The subclasses shown pass 0.
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.speakButton = speakButton;
        this.backIcon = backIcon;
        this.loaderLayout = llLoader;
        this.messagesList = messagesList;
    }

    /**
     * Each subclass provides its own handling of the InsafImdadPresenter.
     */
    public abstract void setChatHandler(InsafImdadPresenter chat);

}
