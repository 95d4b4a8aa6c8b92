// A small working replacement of MPAndroidChart's Description for this app: only its enabled flag
// (the app disables it and sets no text, so LineChart draws no description).
package com.github.mikephil.charting.components;

public class Description {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
