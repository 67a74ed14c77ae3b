package pk.valletia.gov.rahbar.binding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.ekn.gruzer.gaugelibrary.HalfGauge;
import com.skyfishjy.library.RippleBackground;

import pk.valletia.gov.rahbar.presenter.CalculatorListeners;
import pk.valletia.gov.rahbar.widget.CustomRadioButton;
import pk.valletia.gov.rahbar.widget.CustomTextView;

/**
 * Views of a gauge screen with its CalculatorListeners presenter, which subclasses set through
 * setPresenter.
 */
public abstract class GaugeBaseBinding extends ViewDataBinding {
    public final CustomRadioButton yesButton;
    public final CustomTextView headerLabel;
    public final CustomTextView label1;
    public final CustomTextView label2;
    public final CustomTextView label3;
    public final CustomTextView label4;
    public final CustomRadioButton noButton;
    /**
     * Set by subclasses, and null until setPresenter runs.
     */
    protected CalculatorListeners presenter;
    public final HalfGauge gauge;
    public final RadioGroup optionsGroup;
    public final ImageView iconImage;
    public final ImageView leftImage;
    public final LinearLayout leftLayout;
    public final RippleBackground rippleView;
    public final LinearLayout rightLayout;
    public final ImageView rightImage;
    public final LinearLayout bottomLeftLayout;
    public final LinearLayout bottomRightLayout;
    public final CustomTextView subtitleLabel;
    public final CustomTextView unitLabel;
    public final CustomTextView valueLabel;

    public abstract void setPresenter(CalculatorListeners calculatorListeners);

    /**
     * Parameters are positional and grouped by type, so callers must keep this order. The first
     * two CustomTextViews become headerLabel and subtitleLabel, and the third ImageView becomes
     * leftImage. The first radio button becomes noButton and the second yesButton.
     */
    protected GaugeBaseBinding(Object obj, View view, int i, CustomTextView customTextView, CustomTextView customTextView2, ImageView imageView, HalfGauge halfGauge, ImageView imageView2, ImageView imageView3, ImageView imageView4, ImageView imageView5, LinearLayout linearLayout, LinearLayout linearLayout2, LinearLayout linearLayout3, LinearLayout linearLayout4, LinearLayout linearLayout5, CustomTextView customTextView3, CustomTextView customTextView4, CustomRadioButton customRadioButton, CustomRadioButton customRadioButton2, RadioGroup radioGroup, RippleBackground rippleBackground, RelativeLayout relativeLayout, LinearLayout linearLayout6, RelativeLayout relativeLayout2, CustomTextView customTextView5, CustomTextView customTextView6, CustomTextView customTextView7, CustomTextView customTextView8, CustomTextView customTextView9, CustomTextView customTextView10) {
        super(obj, view, i);
        this.headerLabel = customTextView;
        this.subtitleLabel = customTextView2;
        this.iconImage = imageView;
        this.gauge = halfGauge;
        this.leftImage = imageView3;
        this.rightImage = imageView4;
        this.leftLayout = linearLayout;
        this.rightLayout = linearLayout3;
        this.bottomLeftLayout = linearLayout4;
        this.bottomRightLayout = linearLayout5;
        this.valueLabel = customTextView3;
        this.unitLabel = customTextView4;
        this.noButton = customRadioButton;
        this.yesButton = customRadioButton2;
        this.optionsGroup = radioGroup;
        this.rippleView = rippleBackground;
        this.label1 = customTextView5;
        this.label2 = customTextView6;
        this.label3 = customTextView7;
        this.label4 = customTextView8;
    }
}
