// Stand-in for MPAndroidChart's ChartData (not served): the data sets of a chart.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<T> {
    protected final List<T> mDataSets = new ArrayList<>();

    public void addDataSet(T d) {
        // Adds null too; MPAndroidChart skips a null set.
        mDataSets.add(d);
    }

    public int getDataSetCount() {
        return mDataSets.size();
    }

    public T getDataSetByIndex(int index) {
        return mDataSets.get(index);
    }
}
