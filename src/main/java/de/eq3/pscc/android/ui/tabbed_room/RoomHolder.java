/*
 * Immutable holder for one DetectorType value, kept in a public final field.
 */
package de.eq3.pscc.android.ui.tabbed_room;

import de.eq3.pscc.android.ui.room.adapters.DetectorType;

public final class RoomHolder {

    public final DetectorType room;

    public RoomHolder(DetectorType room) {
        this.room = room;
    }
}
