package de.eq3.pscc.android.groups.util.channels;

import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;

import java.util.LinkedList;
import java.util.List;

/**
 * Mutable holder of channel identifiers sorted into categories, which callers fill by adding to
 * the lists the getters return. Nothing here prevents duplicates, or one channel appearing in
 * several categories.
 */
public class ChannelCategories {

    private List<ChannelIdentifier> sensorChannels;

    private List<ChannelIdentifier> batteryChannels;

    private List<ChannelIdentifier> errorChannels;

    private List<ChannelIdentifier> heatingChannels;

    private List<ChannelIdentifier> valveChannels;

    private List<ChannelIdentifier> alarmChannels;

    private List<ChannelIdentifier> windChannels;

    private List<ChannelIdentifier> overloadChannels;

    private List<ChannelIdentifier> sabotageChannels;

    private List<ChannelIdentifier> lockChannels;


    /**
     * All ten lists are created up front, so no getter ever returns null and a new instance has
     * every category empty.
     */
    public ChannelCategories() {
        sensorChannels = new LinkedList<>();
        batteryChannels = new LinkedList<>();
        errorChannels = new LinkedList<>();
        heatingChannels = new LinkedList<>();
        valveChannels = new LinkedList<>();
        alarmChannels = new LinkedList<>();
        windChannels = new LinkedList<>();
        overloadChannels = new LinkedList<>();
        sabotageChannels = new LinkedList<>();
        lockChannels = new LinkedList<>();
    }

    /**
     * Each getter returns the internal list itself, so changes made through it are visible to
     * every holder of this object.
     */
    public List<ChannelIdentifier> getAlarmChannels() {
        return alarmChannels;
    }

    public List<ChannelIdentifier> getBatteryChannels() {
        return batteryChannels;
    }

    public List<ChannelIdentifier> getValveChannels() {
        return valveChannels;
    }

    public List<ChannelIdentifier> getSensorChannels() {
        return sensorChannels;
    }

    public List<ChannelIdentifier> getLockChannels() {
        return lockChannels;
    }

    public List<ChannelIdentifier> getSabotageChannels() {
        return sabotageChannels;
    }

    public List<ChannelIdentifier> getWindChannels() {
        return windChannels;
    }

    public List<ChannelIdentifier> getErrorChannels() {
        return errorChannels;
    }

    public List<ChannelIdentifier> getOverloadChannels() {
        return overloadChannels;

    }

    public List<ChannelIdentifier> getHeatingChannels() {
        return heatingChannels;
    }
}
