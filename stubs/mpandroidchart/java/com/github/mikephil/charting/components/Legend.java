/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.components.Legend (MPAndroidChart is not served by
 * any registry here). Holds the legend settings the app sets.
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    private boolean wordWrapEnabled = false;

    public void setWordWrapEnabled(boolean enabled) {
        wordWrapEnabled = enabled;
    }

    public boolean isWordWrapEnabled() {
        return wordWrapEnabled;
    }
}
