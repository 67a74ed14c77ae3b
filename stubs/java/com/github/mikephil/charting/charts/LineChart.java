// Stand-in for MPAndroidChart's LineChart (not served): draws nothing, keeps its data, axes and
// settings, and reports a selected value to its listener (highlightValue, as a tap on a point would).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public class LineChart extends View {
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(), mAxisRight = new YAxis();
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private LineData mData;
    private OnChartValueSelectedListener mSelectionListener;
    private String mNoDataText = "No chart data available.";
    /**
     * These touch, drag, scale, pinch-zoom and grid-background flags are only stored; the stub
     * handles no touch at all, so a tap never selects a value, unlike the library, where tapping a
     * point reports it to the listener.
     */
    private boolean mTouchEnabled = true, mDragEnabled = true, mScaleEnabled = true, mPinchZoomEnabled, mDrawGridBackground;
    private final float[] mExtraOffsets = new float[4];

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(LineData data) {
        mData = data;
        invalidate();
    }

    public LineData getData() {
        return mData;
    }

    public void clear() {
        mData = null;
        invalidate();
    }

    /** Nothing is cached from the data here, so there is nothing to recompute. */
    public void notifyDataSetChanged() {
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        mSelectionListener = l;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoomEnabled = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mExtraOffsets[0] = left;
        mExtraOffsets[1] = top;
        mExtraOffsets[2] = right;
        mExtraOffsets[3] = bottom;
    }

    /** Selects the entry nearest x in the given data set and tells the listener; none there means nothing selected. */
    public void highlightValue(float x, int dataSetIndex) {
        // Unlike the library, the selection is neither kept nor drawn; only the listener hears of
        // it.
        if (mSelectionListener == null) return;
        Entry e = null;
        if (mData != null && dataSetIndex >= 0 && dataSetIndex < mData.getDataSetCount())
            e = mData.getDataSetByIndex(dataSetIndex).getEntryForXValue(x, Float.NaN);
        if (e == null) mSelectionListener.onNothingSelected();
        else mSelectionListener.onValueSelected(e, new Highlight(e.getX(), e.getY(), dataSetIndex));
    }
}
