// A small working replacement of MPAndroidChart's LegendEntry for this app: one legend item, a
// coloured square followed by a label.
package com.github.mikephil.charting.components;

public class LegendEntry {
    public int formColor;
    public String label;

    public LegendEntry() {
    }
}
