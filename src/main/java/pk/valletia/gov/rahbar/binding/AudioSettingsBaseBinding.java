/*
 * Subclasses look up the settings views, pass them to this constructor in a fixed order and
 * implement setData. mData is kept here for the presenter those subclasses bind. Callers reach the
 * close icon, radio buttons, group and container through the public final fields.
 */
package pk.valletia.gov.rahbar.binding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import pk.valletia.gov.rahbar.presenter.SettingsPresenter;
import pk.valletia.gov.rahbar.widget.CustomTextView;

/**
 * Base for the settings layout bound to a SettingsPresenter. It keeps the close icon, both radio
 * buttons, their group and the layout; rlRoot and tvLabel are accepted but not stored.
 */
public abstract class AudioSettingsBaseBinding extends ViewDataBinding {

    public final ImageView closeIcon;
    public final LinearLayout layout;
    public final RadioButton radio1;
    public final RadioButton radio2;
    public final RadioGroup radioGroup;
    /**
     * Protected so that subclasses can read the presenter during their binding pass; this base
     * class never assigns it.
     */
    protected SettingsPresenter mData;

    /**
     * Subclasses pass views by position, so the order of these parameters is part of the contract.
     */
    protected AudioSettingsBaseBinding(Object bindingComponent, View root, int localFieldCount
            , ImageView closeIcon
            , RadioButton radio1
            , RadioButton radio2
            , RadioGroup radioGroup
            , LinearLayout layout
            , RelativeLayout rlRoot
            , CustomTextView tvLabel
    ) {
        // localFieldCount goes straight to ViewDataBinding, which uses it to size its slots for
        // observable fields.
        super(bindingComponent, root, localFieldCount);
        this.closeIcon = closeIcon;
        this.radio1 = radio1;
        this.radio2 = radio2;
        this.radioGroup = radioGroup;
        this.layout = layout;
    }
    /**
     * The only abstract member, so a subclass must supply how a SettingsPresenter is attached and
     * bound.
     */
    public abstract void setData(pk.valletia.gov.rahbar.presenter.SettingsPresenter Data);
}
