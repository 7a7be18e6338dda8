/*
 * Abstract base for groups: metadata fields plus a set of channel identifiers naming the device
 * channels in the group. Besides the getters, callers can replace the channel set or remove every
 * channel that belongs to one device.
 */
package de.eq3.pscc.android.data.model;

import de.eq3.cbcs.platform.api.dto.model.IGroup;
import de.eq3.cbcs.platform.api.dto.model.groups.GroupType;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public abstract class Group implements IGroup<ChannelIdentifier> {

    /**
     * Null until setChannels is called; getChannels and removeAllChannelOfDevice work on the
     * stored set itself, not a copy.
     */
    private Set<ChannelIdentifier> channels;
    private Boolean dutyCycle;
    private String homeId;
    private String id;
    private String label;
    private long lastStatusUpdate;
    private Boolean lowBat;
    private String metaGroupId;
    private GroupType type;
    private Boolean unreach;

    @Override
    public Set<ChannelIdentifier> getChannels() {
        return channels;
    }

    @Override
    public String getHomeId() {
        return homeId;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public long getLastStatusUpdate() {
        return lastStatusUpdate;
    }

    @Override
    public String getMetaGroupId() {
        return metaGroupId;
    }

    @Override
    public GroupType getType() {
        return type;
    }

    @Override
    public Boolean isDutyCycle() {
        return dutyCycle;
    }

    @Override
    public Boolean isLowBat() {
        return lowBat;
    }

    @Override
    public Boolean isUnreach() {
        return unreach;
    }

    /**
     * Works in two passes: matches are gathered first and removed afterwards, because removing
     * from the set during the for-each would throw ConcurrentModificationException. Example:
     * channels of devices X, X and Y with deviceId X leave only Y's channel.
     */
    public void removeAllChannelOfDevice(String deviceId) {

        List<ChannelIdentifier> tempList = new ArrayList<ChannelIdentifier>();

        for (ChannelIdentifier cId : channels) {

            if (cId == null) {
                continue;
            }

            // Calls equals on the identifier's device id, so each non-null identifier needs a
            // non-null device id; a null deviceId argument matches nothing.
            if (cId.getDeviceId().equals(deviceId)) {
                tempList.add(cId);
            }
        }

        for (ChannelIdentifier cId : tempList) {
            channels.remove(cId);
        }
    }

    public void setChannels(Set<ChannelIdentifier> channels) {
        this.channels = channels;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLabel(String label) {
        this.label = label;
    }
    
}
