/*
 * Abstract base for message-list bindings. It exposes the root RelativeLayout, the loader layout
 * and the ListView as public final fields, set once from a subclass constructor.
 */
package pk.valletia.gov.rahbar.binding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import pk.valletia.gov.rahbar.presenter.MicPresenter;
import pk.valletia.gov.rahbar.widget.CustomTextView;

public abstract class MessageListBinding extends ViewDataBinding {

   public final RelativeLayout root;

    public final LinearLayout loaderLayout;
    public final ListView messagesList;

    protected MessageListBinding(final Object component, final View root, final int variableId, final RelativeLayout rootLayout, final LinearLayout containerLayout, final LinearLayout loaderLayout, final ListView messagesList, final CustomTextView timeTextView) {
        super(component, root, variableId);
        this.root = rootLayout;
        this.loaderLayout = loaderLayout;
        this.messagesList = messagesList;
    }

    /**
     * Each subclass decides what to do with the presenter; ChatListBinding and ChatMessagesBinding
     * keep none.
     */
    public abstract void setChatPresenter(MicPresenter paramChatPresenter);
}
