// Stand-in for the gauge library's HalfGauge (not served): draws nothing, keeps value, bounds, texts and ranges.
package com.ekn.gruzer.gaugelibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class HalfGauge extends View {
    private final List<Range> ranges = new ArrayList<>();
    private double value, minValue, maxValue = 100;
    private String valueText, minValueText, maxValueText;
    /**
     * The shadow and range-colour flags and the min and max texts are only stored, and no code
     * here reads them; the library's HalfGauge uses them when it draws.
     */
    private boolean backgroundShadow, needleShadow, useRangeBGColor;

    public HalfGauge(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addRange(Range range) {
        ranges.add(range);
        invalidate();
    }

    public void setValue(double value) {
        this.value = value;
        invalidate();
    }

    public double getValue() {
        return value;
    }

    public void setMinValue(double minValue) {
        this.minValue = minValue;
    }

    public void setMaxValue(double maxValue) {
        this.maxValue = maxValue;
    }

    public void setValueText(String text) {
        valueText = text;
        invalidate();
    }

    public String getValueText() {
        return valueText;
    }

    public void setMinValueText(String text) {
        minValueText = text;
    }

    public void setMaxValueText(String text) {
        maxValueText = text;
    }

    public void setEnableBackGroundShadow(boolean enable) {
        backgroundShadow = enable;
    }

    public void setEnableNeedleShadow(boolean enable) {
        needleShadow = enable;
    }

    public void setUseRangeBGColor(boolean use) {
        useRangeBGColor = use;
    }
}
