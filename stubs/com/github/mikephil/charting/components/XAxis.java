// A small working replacement of MPAndroidChart's XAxis for this app: the horizontal axis, drawn
// with its labels below the chart.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    /** Only the position this app uses; LineChart draws the x axis at the bottom. */
    public enum XAxisPosition {
        BOTTOM
    }

    /**
     * MPAndroidChart defaults this to TOP.
     */
    private XAxisPosition position = XAxisPosition.BOTTOM;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public XAxisPosition getPosition() {
        return position;
    }
}
