/*
 * Immutable wrapper around a single boolean, fixed at construction.
 */
package de.eq3.pscc.android.ui.settings.access_control.auto_relock.events;

public class EnabledHolder {
    public final boolean enabled;

    public EnabledHolder(boolean enabled) {
        this.enabled = enabled;
    }
}
