/*
 * Models one device with its identity, firmware and update status fields and its functional
 * channels keyed by channel index. Channels are found by feature interface: hasStateFeature,
 * hasConfigurationFeature and the getFunctionalChannelBy… methods go through the two private
 * search methods. Those methods scan the channels once per feature class and keep the result in
 * the matching cache map. The index lookups bypass those caches. The constructor does not set
 * functionalChannels, so it must be assigned before any channel method runs.
 */
package de.eq3.pscc.android.data.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.eq3.cbcs.platform.api.dto.model.IDevice;
import de.eq3.cbcs.platform.api.dto.model.common.UpdateStatus;
import de.eq3.cbcs.platform.api.dto.model.common.BackgroundUpdateStatus;
import de.eq3.cbcs.platform.api.dto.model.ConnectionType;
import de.eq3.cbcs.platform.api.dto.model.devices.channels.IFunctionalChannel;
import de.eq3.cbcs.platform.api.dto.model.features.IConfigurationFeature;
import de.eq3.cbcs.platform.api.dto.model.features.IStateFeature;
import de.eq3.cbcs.platform.api.dto.model.device.DeviceType;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Device implements IDevice<FunctionalChannel> {

    private String availableFirmwareVersion;
    private ConnectionType connectionType;
    private String firmwareVersion;
    private Integer firmwareVersionInteger;
    /**
     * Keyed by channel index; values may be null, and every loop here skips null entries.
     */
    private Map<Integer, FunctionalChannel> functionalChannels;
    private String homeId;
    private String id;
    private String label;
    private long lastStatusUpdate;
    private UpdateStatus liveUpdateState;
    private int manufacturerCode;
    private int modelId;
    private String modelType;
    private String oem;
    private Boolean permanentlyReachable;
    private Boolean readyForUpdate;
    private String serializedGlobalTradeItemNumber;
    private DeviceType type;    
    private BackgroundUpdateStatus updateState;

    /**
     * Per-feature caches of matching channels, kept out of Jackson JSON; a key with an empty list
     * records that the scan found nothing.
     */
    @JsonIgnore
    private Map<Class<? extends IStateFeature>, List<FunctionalChannel>> stateFeatureToChannelMap;
    @JsonIgnore
    private Map<Class<? extends IConfigurationFeature>, List<FunctionalChannel>> configurationFeatureToChannelMap;

    public Device() {
        this.stateFeatureToChannelMap = new HashMap<Class<? extends IStateFeature>, List<FunctionalChannel>>();
        this.configurationFeatureToChannelMap = new HashMap<Class<? extends IConfigurationFeature>, List<FunctionalChannel>>();
    }

    /**
     * Answers from the cache if the feature class was scanned before. Otherwise it first stores an
     * empty list and fills it during the scan, so even a miss is remembered. Example: channels {0:
     * A implementing the feature, 1: B not, 2: null} give the list [A] and true, and a second call
     * returns true without rescanning. The list reflects the channels present at the first lookup;
     * nothing in this class clears it.
     */
    private boolean searchForConfigurationFeature(Class<? extends IConfigurationFeature> feature) {

        boolean found = false;

        if (configurationFeatureToChannelMap.containsKey(feature)) {
            found = !configurationFeatureToChannelMap.get(feature).isEmpty();
        } else {

            configurationFeatureToChannelMap.put(feature, new LinkedList<FunctionalChannel>());

            for (IFunctionalChannel fC : functionalChannels.values()) {

                if (fC == null) {
                    continue;
                }

                // A channel matches when its runtime class implements or extends the feature type,
                // so one channel can appear under several feature keys.
                if (feature.isAssignableFrom(fC.getClass())) {
                    configurationFeatureToChannelMap.get(feature).add((FunctionalChannel) fC);
                    found = true;
                }
            }
        }

        return found;
    }

    /**
     * Same scan-and-cache scheme as searchForConfigurationFeature, but over the separate
     * state-feature cache.
     */
    private boolean searchForStateFeature(Class<? extends IStateFeature> feature) {

        boolean found = false;

        if (stateFeatureToChannelMap.containsKey(feature)) {
            found = !stateFeatureToChannelMap.get(feature).isEmpty();
        } else {

            stateFeatureToChannelMap.put(feature, new LinkedList<FunctionalChannel>());

            for (IFunctionalChannel fC : functionalChannels.values()) {

                if (fC == null) {
                    continue;
                }

                if (feature.isAssignableFrom(fC.getClass())) {
                    stateFeatureToChannelMap.get(feature).add((FunctionalChannel) fC);
                    found = true;
                }
            }
        }

        return found;
    }

    @Override
    public String getAvailableFirmwareVersion() {
        return availableFirmwareVersion;
    }

    @Override
    public ConnectionType getConnectionType() {
        return connectionType;
    }

    @Override
    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    @Override
    public Integer getFirmwareVersionInteger() {
        return firmwareVersionInteger;
    }

    /**
     * Returns the channel at the index viewed as the requested feature. It returns null if the
     * index has no channel or the channel lacks that feature. The int index is boxed to match the
     * Integer map keys.
     */
    public <F extends IConfigurationFeature> F getFunctionChannelAsConfigurationFeature(
            int index, Class<F> feature) {

        F f = null;

        IFunctionalChannel fC = functionalChannels.get(index);

        if (fC != null && feature.isAssignableFrom(fC.getClass())) {
            // The cast cannot fail because the check above proved the channel's class is
            // assignable to F.
            f = (F) fC;
        }

        return f;
    }

    /**
     * Same as the configuration variant, checked against a state-feature type.
     */
    public <F extends IStateFeature> F getFunctionChannelAsStateFeature(int index,
            Class<F> feature) {

        F f = null;

        IFunctionalChannel fC = functionalChannels.get(index);

        if (fC != null && feature.isAssignableFrom(fC.getClass())) {
            f = (F) fC;
        }

        return f;
    }

    /**
     * On a hit this returns the cached list itself, so changes to it alter later answers; on a
     * miss it returns a new empty list rather than the cached empty one.
     */
    public List<FunctionalChannel> getFunctionalChannelByConfigurationFeature(Class<? extends IConfigurationFeature> feature) {

        return searchForConfigurationFeature(feature) ? configurationFeatureToChannelMap.get(feature) :
                new ArrayList<FunctionalChannel>(0);
    }

    public List<FunctionalChannel> getFunctionalChannelByStateFeature(Class<? extends IStateFeature> feature) {

        return searchForStateFeature(feature) ? stateFeatureToChannelMap.get(feature) :
                new ArrayList<FunctionalChannel>(0);
    }

    @Override
    public Map<Integer, FunctionalChannel> getFunctionalChannels() {
        return functionalChannels;
    }

    /**
     * Builds a fresh set on each call holding the union of the groups reported by all non-null
     * channels; duplicates across channels collapse in the HashSet.
     */
    public Set<String> getGroups() {
        Set<String> groups = new HashSet<String>();

        for (FunctionalChannel fC : functionalChannels.values()) {

            if (fC == null) {
                continue;
            }

            groups.addAll(fC.getGroups());
        }

        return groups;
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
    public UpdateStatus getLiveUpdateState() {
        return liveUpdateState;
    }

    @Override
    public int getManufacturerCode() {
        return manufacturerCode;
    }

    @Override
    public int getModelId() {
        return modelId;
    }

    @Override
    public String getModelType() {
        return modelType;
    }

    @Override
    public String getOem() {
        return oem;
    }

    @Override
    public String getSerializedGlobalTradeItemNumber() {
        return serializedGlobalTradeItemNumber;
    }

    @Override
    public DeviceType getType() {
        return type;
    }

    @Override
    public BackgroundUpdateStatus getUpdateState() {
        return updateState;
    }

    /**
     * Triggers the cached scan, so the first call for a feature class costs a pass over the
     * channels and later calls are map lookups.
     */
    public boolean hasConfigurationFeature(Class<? extends IConfigurationFeature> feature) {
        return searchForConfigurationFeature(feature);
    }

    public boolean hasStateFeature(Class<? extends IStateFeature> feature) {
        return searchForStateFeature(feature);
    }

    @Override
    public Boolean isPermanentlyReachable() {
        return permanentlyReachable;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
