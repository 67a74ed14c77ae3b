// Stand-in for the gauge library's Range (not served): a coloured band from..to.
package com.ekn.gruzer.gaugelibrary;

public class Range {
    private double from, to;
    private int color;

    public void setFrom(double from) {
        this.from = from;
    }

    public void setTo(double to) {
        this.to = to;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
