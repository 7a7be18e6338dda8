/*
 * Bus event that makes the room screen rebuild its solution tabs from the cache.
 */
package de.eq3.pscc.android.ui.tabbed_room;

public class RoomUpdatedEvent {
    public RoomUpdatedEvent(String metaGroupId) {}
}
