/*
 * Callback the live update screens use to ask their host to close.
 */
package de.eq3.pscc.android.ui.devices.update.live_update.fragments;

public interface DismissListener
{
    void onDismiss();
}
