/*
 * Lets a live update screen tell its host whether an update is running.
 */
package de.eq3.pscc.android.ui.devices.update.live_update.fragments;

public interface UpdateProgressListener
{
    void setUpdateInProgress(boolean updateInProgress);
}
