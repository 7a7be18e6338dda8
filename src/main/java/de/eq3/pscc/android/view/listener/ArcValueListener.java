/*
 * Callback for a changed float value, with a flag marking intermediate updates.
 */
package de.eq3.pscc.android.view.listener;

public interface ArcValueListener {
    void onValueChanged( final float value, final boolean intermediate );
}
