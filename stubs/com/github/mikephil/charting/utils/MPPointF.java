// A small working replacement of MPAndroidChart's MPPointF for this app: a plain (x, y) pair of floats.
package com.github.mikephil.charting.utils;

public class MPPointF {
    public float x;
    public float y;

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
