// A small working replacement of MPAndroidChart's MarkerView for this app: a RelativeLayout holding
// the inflated marker layout, which LineChart draws at each highlighted value.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public class MarkerView extends RelativeLayout {

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this, true);
    }

    /**
     * Called by LineChart before drawing the marker for entry e. Subclasses update their views and
     * then call super, which measures and lays the marker out at its wrapped size.
     */
    public void refreshContent(Entry e, Highlight highlight) {
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        measure(unspecified, unspecified);
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    /** Where the marker's top-left corner goes, relative to the highlighted point, in pixels. */
    public MPPointF getOffset() {
        return new MPPointF(0f, 0f);
    }
}
