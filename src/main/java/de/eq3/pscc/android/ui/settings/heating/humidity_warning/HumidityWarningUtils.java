/*
 * Static helpers that read the container cache and build the data for the humidity warning
 * screens: the list of rules, the sensor rows for the outdoor sensor picker, and the room rows for
 * the room picker. Sensor rows start with an internet weather entry, followed by one section per
 * environment group that has climate channels. Each row's selected flag is taken from the rules'
 * outdoor climate sensor when the rows are built. Room flags come from comparing each meta group
 * id against three id lists gathered from the cache. No state is kept between calls, and every
 * method reads the cache afresh.
 */
package de.eq3.pscc.android.ui.settings.heating.humidity_warning;

import android.content.Context;

import de.eq3.cbcs.platform.api.dto.model.common.FunctionCategory;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureClimate;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureDimmerState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeaturePrimaryShadingState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureShutterState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureSwitchState;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.cache.events.CacheProvider;
import de.eq3.pscc.android.cache.events.ContainerCache;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.feature.support.GroupChannels;
import de.eq3.pscc.android.feature.support.HomeChannels;
import de.eq3.pscc.android.data.model.ClientLocation;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.common.UISolution;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.data.model.groups.HeatingGroup;
import de.eq3.pscc.android.data.model.groups.HumidityWarningRuleGroup;
import de.eq3.pscc.android.data.model.groups.MetaGroup;
import de.eq3.pscc.android.data.model.homes.EnvironmentHome;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HumidityWarningUtils {

    /**
     * Resolves group ids to cached groups and skips any id the cache does not hold. The result
     * follows the set's iteration order.
     */
    private static List<Group> collectGroups(ContainerCache cache, Set<String> groupIds) {
        List<Group> groups = new ArrayList<>();
        for (String groupId : groupIds) {
            Group group = cache.getGroup(groupId);
            if (group != null) {
                groups.add(group);
            }
        }
        return groups;
    }

    /**
     * Keeps only rule groups that are humidity warning rules. A null from the cache fails the
     * instanceof test and is skipped, so the result is empty when the home has no such rules.
     */
    public static List<HumidityWarningRuleGroup> getHumidityWarningRules(ContainerCache cache) {
        Set<String> ruleGroupIds = cache.getHome().getRuleGroups();
        List<HumidityWarningRuleGroup> humidityWarningRules = new ArrayList<>();

        for (String groupId : ruleGroupIds) {
            Group group = cache.getGroup(groupId);
            if (group instanceof HumidityWarningRuleGroup) {
                humidityWarningRules.add((HumidityWarningRuleGroup) group);
            }
        }

        return humidityWarningRules;
    }

    /**
     * Collects the meta group (room) id of each heating group that has at least one channel
     * implementing IFeatureClimate.
     */
    private static List<String> getClimateGroupIds(ContainerCache cache) {
        List<String> climateGroupIds = new ArrayList<>();
        for (HeatingGroup group : cache.getHeatingGroups()) {
            if (GroupChannels.hasFeatureChannel(cache, group, IFeatureClimate.class)) {
                climateGroupIds.add(group.getMetaGroupId());
            }
        }
        return climateGroupIds;
    }

    /**
     * Collects the room ids of existing humidity warning rules. Two rules in the same room give a
     * duplicate entry, which does not affect the contains checks that use this list.
     */
    private static List<String> getRuleGroupMetaIds(ContainerCache cache) {
        List<String> ruleGroupMetaIds = new ArrayList<>();
        for (String groupId : cache.getHome().getRuleGroups()) {
            Group group = cache.getGroup(groupId);
            if (group instanceof HumidityWarningRuleGroup) {
                ruleGroupMetaIds.add(group.getMetaGroupId());
            }
        }
        return ruleGroupMetaIds;
    }

    /**
     * A room counts as weather-only when the solutions gathered from its non-empty groups are
     * exactly WEATHER_AND_ENVIRONMENT. Example: a room with an environment group and a heating
     * group gives {WEATHER_AND_ENVIRONMENT, INDOOR_CLIMATE}, which has size 2, so it is not added.
     * A room whose groups are all empty gives an empty set and is not added either.
     */
    private static List<String> getWeatherGroupIds(ContainerCache cache) {
        List<String> weatherGroupIds = new ArrayList<>();

        for (MetaGroup metaGroup : cache.getMetaGroups()) {
            Set<UISolution> solutions = new HashSet<>();
            for (String groupId : metaGroup.getGroups()) {
                Group group = cache.getGroup(groupId);
                // Groups without channels add no solution, so an empty heating group does not stop
                // a room from counting as weather-only.
                if (group != null && !group.getChannels().isEmpty()) {
                    switch (group.getType()) {
                        case HEATING:
                            solutions.add(UISolution.INDOOR_CLIMATE);
                            break;
                        case SWITCHING:
                            // The feature checks are skipped once both LIGHT and SHADOW are
                            // present, because a further switching group could not add anything
                            // new.
                            if (!solutions.contains(UISolution.LIGHT) || !solutions.contains(UISolution.SHADOW)) {
                                if (GroupChannels.hasAnyFeatureChannel(cache, group, new Class[]{IFeatureShutterState.class, IFeaturePrimaryShadingState.class})) {
                                    solutions.add(UISolution.SHADOW);
                                }
                                if (GroupChannels.hasAnyFeatureChannel(cache, group, new Class[]{IFeatureSwitchState.class, IFeatureDimmerState.class})) {
                                    solutions.add(UISolution.LIGHT);
                                }
                            }
                            break;
                        case SECURITY:
                            solutions.add(UISolution.SECURITY_AND_ALARM);
                            break;
                        case ENVIRONMENT:
                            solutions.add(UISolution.WEATHER_AND_ENVIRONMENT);
                            break;
                        default:
                            break;
                    }
                }
            }

            boolean addWeatherGroup = solutions.size() == 1 && solutions.contains(UISolution.WEATHER_AND_ENVIRONMENT);
            if (addWeatherGroup) {
                String metaGroupId = metaGroup.getId();
                weatherGroupIds.add(metaGroupId);
            }
        }

        return weatherGroupIds;
    }

    /**
     * Builds a header row and a single value row for internet weather. The value row has a null
     * device id and channel -1, and isSensorAssigned treats that as matching a rule with no
     * outdoor sensor.
     */
    private static List<SensorRow> buildWeatherRows(Context context, ContainerCache cache) {
        List<SensorRow> rows = new ArrayList<>();
        rows.add(new SensorRow(RowType.HEADER, context.getString(R.string.internet_weather)));

        String weatherDeviceName;
        String weatherValue;
        // With a complete location, the row shows the city. Otherwise the label becomes the
        // no-location text and the value names the weather service. Either way the row is still
        // built and can be selected.
        if (HumidityWarningUtils.hasWeatherLocation(cache)) {
            weatherDeviceName = context.getString(R.string.internet_weather);
            weatherValue = cache.getHome().getLocation().getCity();
        } else {
            weatherDeviceName = context.getString(R.string.no_weather_location);
            weatherValue = context.getString(R.string.open_weather_map);
        }


        SensorRow weatherRow = new SensorRow(RowType.VALUE, weatherDeviceName, weatherValue, null, -1);
        weatherRow.setSelected(isSensorAssigned(cache, weatherRow));
        rows.add(weatherRow);
        return rows;
    }

    /**
     * For each functional group of the home's weather and environment part, lists every channel
     * that implements IFeatureClimate. The row label is the device label, and the value is the
     * name from DeviceUtil for that channel index.
     */
    private static List<SensorRow> buildSensorRows(Context context, ContainerCache cache) {
        List<SensorRow> rows = new ArrayList<>();

        EnvironmentHome home = HomeChannels.getFunctionalHome(cache.getHome(), FunctionCategory.WEATHER_AND_ENVIRONMENT, EnvironmentHome.class);
        for (Group group : collectGroups(cache, home.getFunctionalGroups())) {
            // The room group is used only for the section header label.
            Group environmentGroup = cache.getMetaGroup(group.getMetaGroupId());
            List<SensorRow> weatherChannels = new ArrayList<>();
            for (ChannelIdentifier channelIdentifier : group.getChannels()) {
                Device device = cache.getDevice(channelIdentifier.getDeviceId());
                if (device != null) {
                    // A missing channel index gives no IFeatureClimate match, so that entry is
                    // skipped. Devices missing from the cache are skipped one check earlier.
                    FunctionalChannel channel = device.getFunctionalChannels().get(channelIdentifier.getChannelIndex());
                    if (channel instanceof IFeatureClimate) {
                        String deviceName = DeviceUtil.getDeviceName(context, device, channel.getIndex());
                        SensorRow climateRow = new SensorRow(RowType.VALUE, device.getLabel(), deviceName, channelIdentifier.getDeviceId(), channelIdentifier.getChannelIndex());
                        climateRow.setSelected(isSensorAssigned(cache, climateRow));
                        weatherChannels.add(climateRow);
                    }
                }
            }

            // A group without climate channels adds neither a header nor rows, so empty sections
            // never appear.
            if (weatherChannels.size() > 0) {
                rows.add(new SensorRow(RowType.HEADER, environmentGroup.getLabel()));
                rows.addAll(weatherChannels);
            }
        }
        return rows;
    }

    /**
     * The internet weather section always comes first, followed by the sensor sections in the
     * order of the functional groups.
     */
    static List<SensorRow> buildRows(Context context, ContainerCache cache) {
        List<SensorRow> rows = new ArrayList<>();
        rows.addAll(HumidityWarningUtils.buildWeatherRows(context, cache));
        rows.addAll(HumidityWarningUtils.buildSensorRows(context, cache));
        return rows;
    }

    /**
     * Builds one row per cached room, in the cache's meta group order. Each row carries the flags
     * described in the comment in the loop below.
     */
    static List<RoomRow> buildRoomRows(CacheProvider cacheProvider) {
        ContainerCache cache = cacheProvider.getCache();
        List<HumidityWarningRuleGroup> rules = HumidityWarningUtils.getHumidityWarningRules(cache);
        String humidityMetaGroup = "";

        if (rules.size() > 0) {
            // Only the first rule's outdoor sensor is consulted to find the current room.
            ChannelIdentifier climateSensor = rules.get(0).getOutdoorClimateSensor();
            if (climateSensor != null && climateSensor.getDeviceId() != null) {
                Device outdoorSensor = cache.getDevice(climateSensor.getDeviceId());
                if (outdoorSensor != null) {
                    // humidityMetaGroup stays empty when there are no rules, the first rule has no
                    // sensor device, or that device is not in the cache.
                    humidityMetaGroup = DeviceUtil.getMetaGroupId(cacheProvider, outdoorSensor);
                }
            }
        }

        List<String> climateGroupIds = HumidityWarningUtils.getClimateGroupIds(cache);
        List<String> weatherGroupIds = HumidityWarningUtils.getWeatherGroupIds(cache);
        List<String> ruleGroupMetaIds = HumidityWarningUtils.getRuleGroupMetaIds(cache);

        List<RoomRow> rows = new ArrayList<>();
        for (MetaGroup group : cache.getMetaGroups()) {
            boolean isAssignable = false;
            boolean usedByRule = false;
            boolean isCurrent = false;
            // Rooms holding only weather devices and no climate channel are left out
            boolean add = true;
            // The flags are exclusive. The sensor's room is current. A climate room that already
            // has a rule is usedByRule. A climate room without one is assignable and can be picked.
            // A weather-only room is dropped. Any other room is listed with all flags false.
            if (humidityMetaGroup.equals(group.getId())) {
                isCurrent = true;
            } else {
                if (climateGroupIds.contains(group.getId())) {
                    if (ruleGroupMetaIds.contains(group.getId())) {
                        usedByRule = true;
                    } else {
                        isAssignable = true;
                    }
                } else if (weatherGroupIds.contains(group.getId())) {
                    add = false;
                }
            }
            if (add) {
                rows.add(new RoomRow(group, isAssignable, usedByRule, isCurrent));
            }
        }

        return rows;
    }

    // The last humidity warning rule in the home decides the result
    private static boolean isSensorAssigned(ContainerCache cache, SensorRow sensor) {
        boolean assigned = false;
        for (String groupId : cache.getHome().getRuleGroups()) {
            Group group = cache.getGroup(groupId);
            if (group instanceof HumidityWarningRuleGroup) {
                ChannelIdentifier climateSensor = ((HumidityWarningRuleGroup) group).getOutdoorClimateSensor();
                String sensorDeviceId = sensor.getDeviceId();
                if (climateSensor == null) {
                    assigned = sensorDeviceId == null;
                } else {
                    assigned = sensorDeviceId != null && sensorDeviceId.equals(climateSensor.getDeviceId());
                }
            }
        }
        return assigned;
    }

    /**
     * Each of latitude, longitude and city must be set. A location with coordinates but no city
     * counts as missing.
     */
    static boolean hasWeatherLocation(ContainerCache cache) {
        ClientLocation location = cache.getHome().getLocation();
        return location != null
                && location.getLatitude() != null
                && location.getLongitude() != null
                && location.getCity() != null;
    }

    /**
     * A single picker row. Header rows made by the two-argument constructor have an empty value, a
     * null device id and channel -1, just like the internet weather row, so only the type tells a
     * header apart from that entry.
     */
    static class SensorRow {
        /**
         * Set while the rows are built, then changed by the selection screen when the user taps a
         * row.
         */
        private boolean selected;
        private RowType type;
        private String label;
        private String value;
        private String deviceId;
        private int channelIndex;

        SensorRow(RowType type, String label, String value, String deviceId, int channelIndex) {
            this.type = type;
            this.label = label;
            this.value = value;
            this.deviceId = deviceId;
            this.channelIndex = channelIndex;
        }

        SensorRow(RowType type, String label) {
            this(type, label, "", null, -1);
        }

        public int getChannelIndex() {
            return channelIndex;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public String getValue() {
            return value;
        }

        public String getLabel() {
            return label;
        }

        public RowType getType() {
            return type;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * One room in the room picker. At most one of the three flags is true, as set by
     * buildRoomRows.
     */
    static class RoomRow {
        private MetaGroup group;
        private boolean assignable;
        private boolean usedByRule;
        private final boolean current;

        RoomRow(MetaGroup group, boolean assignable, boolean usedByRule, boolean current) {
            this.group = group;
            this.assignable = assignable;
            this.usedByRule = usedByRule;
            this.current = current;
        }

        public MetaGroup getGroup() {
            return group;
        }

        public boolean isUsedByRule() {
            return usedByRule;
        }

        public boolean isCurrent() {
            return current;
        }

        boolean isAssignable() {
            return assignable;
        }

    }

    /**
     * HEADER marks section titles, and VALUE marks entries that stand for a sensor choice.
     */
    enum RowType {
        HEADER, VALUE
    }
}
