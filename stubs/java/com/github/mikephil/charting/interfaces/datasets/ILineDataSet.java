// Stand-in for MPAndroidChart's ILineDataSet (not served), with the IDataSet members it inherits there.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet {
    int getEntryCount();

    Entry getEntryForIndex(int index);

    /** The entry whose x is nearest xValue (closestToY is not used here), or null if there is none. */
    Entry getEntryForXValue(float xValue, float closestToY);
}
