/*
 * Holds ten lists of channel identifiers. Safety channels are split into alarm, active, fault and
 * unreachable lists; intrusion channels are split into alarm, active, fault, unreachable and
 * inactive lists; and there is one list of ignorable channels. The class never adds to these lists
 * itself and has no setters. Callers fill a category by adding to the list its getter returns, and
 * later readers of the same instance see those entries. Nothing here stops one channel from
 * appearing in several lists.
 */
package de.eq3.pscc.android.groups.util.channels;

import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;

import java.util.LinkedList;
import java.util.List;

public class ChannelCategories {

    private List<ChannelIdentifier> safetyAlarmChannels;

    private List<ChannelIdentifier> activeSafetyChannels;

    private List<ChannelIdentifier> safetyFaultChannels;

    private List<ChannelIdentifier> safetyUnreachChannels;

    private List<ChannelIdentifier> intrusionAlarmChannels;

    private List<ChannelIdentifier> activeIntrusionChannels;

    private List<ChannelIdentifier> intrusionFaultChannels;

    private List<ChannelIdentifier> intrusionUnreachChannels;

    private List<ChannelIdentifier> inactiveIntrusionChannels;

    private List<ChannelIdentifier> ignorableChannels;


    /**
     * Every list starts as an empty LinkedList and no field is reassigned later, so each getter
     * returns the same non-null list for the life of the instance.
     */
    public ChannelCategories() {
        safetyAlarmChannels = new LinkedList<>();
        activeSafetyChannels = new LinkedList<>();
        safetyFaultChannels = new LinkedList<>();
        safetyUnreachChannels = new LinkedList<>();
        intrusionAlarmChannels = new LinkedList<>();
        activeIntrusionChannels = new LinkedList<>();
        intrusionFaultChannels = new LinkedList<>();
        intrusionUnreachChannels = new LinkedList<>();
        inactiveIntrusionChannels = new LinkedList<>();
        ignorableChannels = new LinkedList<>();
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it are shared by every
     * holder of this instance. The same holds for each getter below.
     */
    public List<ChannelIdentifier> getActiveIntrusionChannels() {
        return activeIntrusionChannels;
    }

    public List<ChannelIdentifier> getActiveSafetyChannels() {
        return activeSafetyChannels;
    }

    public List<ChannelIdentifier> getIntrusionAlarmChannels() {
        return intrusionAlarmChannels;
    }

    public List<ChannelIdentifier> getSafetyAlarmChannels() {
        return safetyAlarmChannels;
    }

    public List<ChannelIdentifier> getIgnorableChannels() {
        return ignorableChannels;
    }

    public List<ChannelIdentifier> getInactiveIntrusionChannels() {
        return inactiveIntrusionChannels;
    }

    public List<ChannelIdentifier> getIntrusionFaultChannels() {
        return intrusionFaultChannels;
    }

    public List<ChannelIdentifier> getSafetyFaultChannels() {
        return safetyFaultChannels;
    }

    public List<ChannelIdentifier> getIntrusionUnreachChannels() {
        return intrusionUnreachChannels;

    }

    public List<ChannelIdentifier> getSafetyUnreachChannels() {
        return safetyUnreachChannels;
    }
}
