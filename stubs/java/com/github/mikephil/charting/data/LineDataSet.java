// Stand-in for MPAndroidChart's LineDataSet (not served): keeps its entries, label and look.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet implements ILineDataSet {
    private final List<Entry> mEntries;
    private final String mLabel;
    private float mLineWidth, mCircleRadius, mValueTextSize;
    private int mColor, mCircleColor, mFillColor;
    private boolean mDrawCircleHole = true, mDrawValues = true, mDrawFilled;

    public LineDataSet(List<Entry> yVals, String label) {
        mEntries = yVals == null ? new ArrayList<Entry>() : yVals;
        mLabel = label;
    }

    @Override
    public int getEntryCount() {
        return mEntries.size();
    }

    @Override
    public Entry getEntryForIndex(int index) {
        return mEntries.get(index);
    }

    @Override
    public Entry getEntryForXValue(float xValue, float closestToY) {
        Entry closest = null;
        for (Entry e : mEntries) {
            // A linear scan where the first of equally near entries wins; MPAndroidChart
            // binary-searches entries sorted by x.
            if (closest == null || Math.abs(e.getX() - xValue) < Math.abs(closest.getX() - xValue)) closest = e;
        }
        return closest;
    }

    public void setLineWidth(float width) {
        // Kept as given; MPAndroidChart clamps the width to 0 through 10 and converts it to
        // pixels.
        mLineWidth = width;
    }

    public void setCircleRadius(float radius) {
        mCircleRadius = radius;
    }

    public void setDrawCircleHole(boolean enabled) {
        mDrawCircleHole = enabled;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public void setCircleColor(int color) {
        mCircleColor = color;
    }

    public void setValueTextSize(float size) {
        mValueTextSize = size;
    }

    public void setFillColor(int color) {
        mFillColor = color;
    }

    public void setDrawValues(boolean enabled) {
        mDrawValues = enabled;
    }

    public void setDrawFilled(boolean filled) {
        mDrawFilled = filled;
    }
}
