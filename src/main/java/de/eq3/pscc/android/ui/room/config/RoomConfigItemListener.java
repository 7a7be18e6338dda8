package de.eq3.pscc.android.ui.room.config;

/**
 * Receives clicks on config rows bound by RoomConfigListAdapter.
 */
public interface RoomConfigItemListener {

    /**
     * Called when a config item has been clicked.
     *
     * @param item the clicked item
     */
    void performClick(RoomConfigItem item);
}
