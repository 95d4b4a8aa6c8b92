// A small working replacement of MPAndroidChart's Legend for this app: a custom list of entries that
// LineChart draws in one row at the top centre of the chart.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

    /** Only the value this app uses. */
    public enum LegendVerticalAlignment {
        TOP
    }

    /** Only the value this app uses. */
    public enum LegendHorizontalAlignment {
        CENTER
    }

    private LegendEntry[] entries = new LegendEntry[0];
    /**
     * Defaults to top and centre; MPAndroidChart defaults to bottom and left.
     */
    private LegendVerticalAlignment verticalAlignment = LegendVerticalAlignment.TOP;
    private LegendHorizontalAlignment horizontalAlignment = LegendHorizontalAlignment.CENTER;

    public void setCustom(LegendEntry[] entries) {
        this.entries = entries;
    }

    public LegendEntry[] getEntries() {
        return entries;
    }

    public void setVerticalAlignment(LegendVerticalAlignment alignment) {
        this.verticalAlignment = alignment;
    }

    public LegendVerticalAlignment getVerticalAlignment() {
        return verticalAlignment;
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {
        this.horizontalAlignment = alignment;
    }

    public LegendHorizontalAlignment getHorizontalAlignment() {
        return horizontalAlignment;
    }
}
