/*
 * Names the two rows of the room list; the adapter's item count is this enum's constant count.
 */
package de.eq3.pscc.android.ui.room.adapters;

public enum DetectorType {
    INTRUSION,
    THREAT;
}
