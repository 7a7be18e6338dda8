/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.components.ComponentBase (MPAndroidChart is not served by
 * any registry here). Holds the enabled flag of a chart part.
 */
package com.github.mikephil.charting.components;

public abstract class ComponentBase {
    protected boolean mEnabled = true;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }
}
