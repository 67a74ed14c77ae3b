/*
 * Abstract data-binding holder for the gauge calculator screen. A concrete binding passes its
 * views to the constructor, which keeps them as public final fields so callers reach widgets such
 * as the HalfGauge, the ripple background and the yes and no radio buttons directly. The
 * CalculatorListeners presenter is the one mutable piece; setPresenter is abstract, so each
 * subclass decides how a new one is stored and rebound.
 */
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

public abstract class GaugeBaseBinding extends ViewDataBinding {
    /**
     * Fields are declared in a different order from the constructor's parameters, so match a new
     * view by name, not by position.
     */
    public final CustomRadioButton yesButton;
    public final CustomTextView askRahbarButton;
    public final CustomTextView label1;
    public final CustomTextView label2;
    public final CustomTextView label3;
    public final CustomTextView findingsLabel;
    public final CustomRadioButton noButton;
    /**
     * Protected so a subclass's setPresenter and binding pass can use it; this class never assigns
     * it, so it stays null until a subclass stores one.
     */
    protected CalculatorListeners presenter;
    public final HalfGauge gauge;
    public final RadioGroup optionsGroup;
    public final ImageView iconImage;
    public final ImageView logoImage;
    public final LinearLayout answersLayout;
    public final RippleBackground rippleView;
    public final LinearLayout findingsLayout;
    public final ImageView intensityImage;
    public final LinearLayout introLayout;
    public final LinearLayout questionsLayout;
    public final CustomTextView startButton;
    public final CustomTextView questionTitle;
    public final CustomTextView questionNumber;

    public abstract void setPresenter(CalculatorListeners calculatorListeners);

    /**
     * Parameters are positional and grouped by type, so callers must keep this order. The first
     * two CustomTextViews become askRahbarButton and startButton, and the third ImageView becomes
     * logoImage. The first radio button becomes noButton and the second yesButton.
     */
    protected GaugeBaseBinding(Object bindingComponent, View root, int localFieldCount, CustomTextView askRahbarButton, CustomTextView startButton, ImageView iconImage, HalfGauge gauge, ImageView askImage, ImageView logoImage, ImageView intensityImage, ImageView menuImage, LinearLayout answersLayout, LinearLayout appLabelLayout, LinearLayout findingsLayout, LinearLayout introLayout, LinearLayout questionsLayout, CustomTextView questionNumber, CustomTextView questionTitle, CustomRadioButton noButton, CustomRadioButton yesButton, RadioGroup optionsGroup, RippleBackground rippleView, RelativeLayout containerLayout, LinearLayout rootLayout, RelativeLayout topBar, CustomTextView label1, CustomTextView label2, CustomTextView label3, CustomTextView findingsLabel, CustomTextView titleLabel, CustomTextView clearLabel) {
        // localFieldCount tells ViewDataBinding how many observable fields this binding tracks.
        super(bindingComponent, root, localFieldCount);
        this.askRahbarButton = askRahbarButton;
        this.startButton = startButton;
        this.iconImage = iconImage;
        this.gauge = gauge;
        this.logoImage = logoImage;
        this.intensityImage = intensityImage;
        this.answersLayout = answersLayout;
        this.findingsLayout = findingsLayout;
        this.introLayout = introLayout;
        this.questionsLayout = questionsLayout;
        this.questionNumber = questionNumber;
        this.questionTitle = questionTitle;
        this.noButton = noButton;
        this.yesButton = yesButton;
        this.optionsGroup = optionsGroup;
        this.rippleView = rippleView;
        // Counting all CustomTextView parameters, label1 to label3 are the fifth to seventh and
        // findingsLabel is the eighth.
        this.label1 = label1;
        this.label2 = label2;
        this.label3 = label3;
        this.findingsLabel = findingsLabel;
    }
}
