/*
 * Room list entry that copies a base item's fields and adds the room's resolved groups.
 */
package de.eq3.pscc.android.ui.tabbed_home.home.rooms.roomlist;

import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.groups.MetaGroup;

import java.util.List;

public class RoomWithGroups extends RoomItem {

    /**
     * Groups in the order the room lists their IDs, leaving out IDs missing from the cache.
     */
    private final List<Group> groups;

    RoomWithGroups(
            RoomItem model,
            MetaGroup group,
            List<Group> groups,
            List<FunctionalChannel> channels) {

        super(model.id, model.label, model.summary, model.iconResId, model.capabilities);
        this.groups = groups;
    }

    public List<Group> getGroups() {
        return groups;
    }
}
