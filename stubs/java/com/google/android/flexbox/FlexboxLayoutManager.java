// Stand-in for Flexbox's FlexboxLayoutManager (not served): lays items out one under another
// (a vertical LinearLayoutManager) and keeps the flex settings it is given.
package com.google.android.flexbox;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class FlexboxLayoutManager extends LinearLayoutManager {
    private int flexDirection, flexWrap, alignItems;

    public FlexboxLayoutManager(Context context) {
        super(context);
    }

    public void setFlexDirection(int flexDirection) {
        this.flexDirection = flexDirection;
    }

    public void setFlexWrap(int flexWrap) {
        this.flexWrap = flexWrap;
    }

    public void setAlignItems(int alignItems) {
        this.alignItems = alignItems;
    }
}
