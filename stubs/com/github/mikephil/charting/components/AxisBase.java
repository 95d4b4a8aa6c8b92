// A small working replacement of MPAndroidChart's AxisBase for this app: the value range an axis
// spans (0..1 until the caller sets it).
package com.github.mikephil.charting.components;

public abstract class AxisBase extends ComponentBase {
    /**
     * MPAndroidChart computes an unset range from the data; here it stays 0..1.
     */
    private float axisMinimum = 0f;
    private float axisMaximum = 1f;

    public void setAxisMinimum(float min) {
        this.axisMinimum = min;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public void setAxisMaximum(float max) {
        this.axisMaximum = max;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }
}
