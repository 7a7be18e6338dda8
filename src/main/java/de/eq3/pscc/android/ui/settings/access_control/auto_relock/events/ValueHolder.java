/*
 * Immutable wrapper around a single int, fixed at construction.
 */
package de.eq3.pscc.android.ui.settings.access_control.auto_relock.events;

public class ValueHolder {
    public final int value;

    public ValueHolder(int value) {
        this.value = value;
    }
}
