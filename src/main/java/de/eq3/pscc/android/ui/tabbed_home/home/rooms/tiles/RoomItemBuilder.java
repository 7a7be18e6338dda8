/*
 * Turns the live ContainerCache into the ordered list of DeviceCard tiles shown for one MetaGroup.
 * buildRoomItems assembles every card a room can offer. buildCachedRoomItems reads a stored list
 * through RoomItemParser, writes it back with RoomItemWriter and rebuilds each stored card with
 * current values, or builds a short default set when nothing is stored. removeUnavailableItems
 * prunes the stored lists of all meta groups. Each add helper finds one group type inside the meta
 * group, resolves its devices and channels and appends cards. The static resources field supplies
 * display strings to the helpers, so each build entry point assigns it before any helper runs.
 */
package de.eq3.pscc.android.ui.tabbed_home.home.rooms.tiles;

import android.content.res.Resources;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IClimateSensorChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.channels.IDimmerChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.channels.IDoorChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.channels.IDoorLockChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.channels.IImpulseOutputChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.channels.ILightSensorChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.channels.IOpticalSignalChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.channels.IParticulateMatterSensorChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.channels.IShadingChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.channels.IShutterChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.channels.ISwitchChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.channels.ISwitchMeasuringChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.channels.ITemperatureSensorTwoExternalDeltaChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.channels.IWeatherSensorChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureBlindMode;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureDoorHandleType;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureTemperatureExternalDelta;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureTemperatureExternalOne;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureTemperatureExternalTwo;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IOptionalFeatureAirQualityIndexTen;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IOptionalFeatureAirQualityIndexTwoPointFive;
import de.eq3.cbcs.platform.api.dto.model.features.configuration.IFeatureSecondaryShadingStateType;
import de.eq3.cbcs.platform.api.dto.model.features.configuration.ShadingStateType;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureActualTemperature;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureClimate;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureDimmerState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureFilteredIllumination;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureGarageDoorState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureLockState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureMotorState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeaturePrimaryShadingState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureProcess;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureSecondaryShadingState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureSetPointTemperature;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureShutterState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureSlatsState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureSwitchState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureWindSpeed;
import de.eq3.cbcs.platform.api.dto.model.groups.GroupType;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.common.UISolution;
import de.eq3.pscc.android.data.model.devices.channels.CarbonDioxideSensorChannel;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.groups.AccessAuthorizationProfileGroup;
import de.eq3.pscc.android.data.model.groups.AccessControlGroup;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.data.model.groups.EnvironmentGroup;
import de.eq3.pscc.android.data.model.groups.HeatingGroup;
import de.eq3.pscc.android.data.model.groups.MetaGroup;
import de.eq3.pscc.android.data.model.groups.SecurityGroup;
import de.eq3.pscc.android.data.model.groups.SwitchingGroup;
import de.eq3.pscc.android.data.model.homes.SecurityHome;
import de.eq3.pscc.android.cache.events.ContainerCache;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.feature.support.GroupChannels;
import de.eq3.pscc.android.feature.support.MetaGroupUtils;
import de.eq3.pscc.android.feature.support.channels.WizardFragmentHelper;
import de.eq3.pscc.android.settings.AppSettings;
import de.eq3.pscc.android.ui.helpers.ComparatorChain;
import de.eq3.pscc.android.ui.helpers.DeviceUtils;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.EmptyDeviceCard;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.groupcontrol.ClimateControl;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.control.DimmingControl;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.control.DoorLockControl;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.control.DoorLockOpenControl;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.control.GarageDoorControl;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.control.GarageDoorToggleControl;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.control.GarageDoorVentilationControl;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.control.SetPointControl;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.control.ShutterLevelControl;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.control.SlatsLevelControl;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.control.SwitchingControl;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.model.DeviceCard;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.model.DeviceCardWithExtra;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.model.DeviceType;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.groupstatus.SafetyStatus;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.groupstatus.SecurityStatus;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.groupstatus.IndoorClimateStatus.IndoorClimateStatusExtended;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.groupstatus.IndoorClimateStatus.IndoorClimateStatusSimple;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.status.CarbonDioxideStatus;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.status.EnergyCounterStatus;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.status.ParticulateMatterStatus;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.status.TemperatureSensorExternalStatus;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.status.WeatherLightStatus;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.status.WeatherStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public abstract class RoomItemBuilder {

    /**
     * Orders channels by device id using String.compareTo, which is case-sensitive and
     * lexicographic; it is passed first to every ComparatorChain below, with groupIndexComparator
     * second.
     */
    private static final Comparator<FunctionalChannel> deviceIdComparator = (t1, t2) -> t1.getDeviceId().compareTo(t2.getDeviceId());
    /**
     * Orders channels by their position in the group. Integer.compare is used instead of
     * subtraction, so extreme values cannot overflow into a wrong sign. It is used only as the
     * second argument of ComparatorChain: for example, two channels of device A with group indexes
     * 3 and 1 come out as 1, then 3.
     */
    private static final Comparator<FunctionalChannel> groupIndexComparator = (t1, t2) -> Integer.compare(t1.getGroupIndex(), t2.getGroupIndex());
    // set by the public build methods, used for display texts
    private static Resources resources;
    private static final String CLASS_NAME = RoomItemBuilder.class.getName();

    /**
     * Create list of DeviceCards for a MetaGroup (e.g. "Office") that match the device solutions
     */
    public static List<DeviceCard> buildRoomItems(Resources res, MetaGroup metaGroup, ContainerCache cc, String clientId) {
        // Must come before the first helper call, because addEmptyItem reads resources immediately
        // for its localized text. Because the field is static, every later helper sees the
        // Resources of the most recent caller.
        resources = res;
        // Cards are appended in the order of the calls below, and that order is the display order
        // of the full catalogue. Each helper adds nothing when its group or channels are missing,
        // so the list length varies from room to room.
        LinkedList<DeviceCard> items = new LinkedList<>();

        // EMPTY
        addEmptyItem(items, metaGroup, true);

        // INDOOR_CLIMATE
        addIndoorClimateItem(items, metaGroup, cc);

        // SECURITY_AND_ALARM
        addSecurityItem(items, metaGroup, cc);
        // The safety card comes from the same security group as the card above, but it counts
        // safety devices instead of feature channels, so a room can get either card, both or
        // neither.
        addSafetyItem(items, metaGroup, cc);

        // carbon dioxide sensor
        addCarbonDioxideItem(items, metaGroup, cc);

        // climate control
        addClimateControlItem(items, metaGroup, cc);

        // switching
        addSwitchingItems(items, metaGroup, cc);

        // dimming
        addDimmingItems(items, metaGroup, cc);

        // energy counter
        addEnergyCounterItems(items, metaGroup, cc);

        // ACCESS CONTROL
        addGarageDoorItems(items, metaGroup, cc, false);

        // SHADOW
        addShadingItems(items, metaGroup, cc);

        // WEATHER_AND_ENVIRONMENT
        addAllWeatherItems(items, metaGroup, cc);

        // Add all door locks the client is authorized for
        addDoorLockItems(items, metaGroup, cc, false, clientId);

        // The empty card is always at the head because addEmptyItem adds it unconditionally; every
        // card built on this path carries item index 0.
        return items;
    }

    /**
     * Load the stored items, refresh them and remove items that are no longer available. Will not add new fallback items.
     * If no items are stored, fallback items will be built
     */
    public static List<DeviceCard> buildCachedRoomItems(Resources res, MetaGroup metaGroup, ContainerCache cache, AppSettings settings) {
        // Assigned before buildFallbackItems or refreshItems run, since both reach helpers that
        // read localized strings.
        resources = res;
        // The meta group id is the key under which the card list is read and written back.
        String metaGroupId = metaGroup.getId();

        // A size of zero sends the call to the default set instead of the stored cards.
        List<DeviceCard> parsedItemList = RoomItemParser.parseItemList(settings, metaGroupId);
        if (parsedItemList.size() == 0) {
            // The default set is returned without being passed to RoomItemWriter here, so it is
            // rebuilt from current data on each call until a list is saved for this meta group.
            return buildFallbackItems(cache, metaGroup, settings.getClientId());
        }
        // The parsed list is written back before refreshing, and refreshItems does not change what
        // is stored. A card dropped because its device or channel is gone right now therefore
        // stays in storage and is tried again on the next load.
        RoomItemWriter.saveItems(metaGroupId, parsedItemList, settings);
        // Refreshing keeps the stored order of the cards but replaces their values with current
        // state from the cache.
        return refreshItems(parsedItemList, cache, metaGroup, settings.getClientId());
    }

    /**
     * Removes stored items whose group or channel no longer belongs to their meta group.
     */
    public static void removeUnavailableItems(ContainerCache cache, AppSettings settings) {
        // Walks every meta group known to the cache. This path does not assign resources, and
        // filterVisibleItems needs none.
        for (MetaGroup metaGroup : cache.getMetaGroups()) {
            String metaGroupId = metaGroup.getId();
            List<DeviceCard> parsedItemList = RoomItemParser.parseItemList(settings, metaGroupId);
            // Skip meta groups for which no list is stored
            if (parsedItemList.size() == 0) {
                // Nothing is written for such a meta group, so an absent list stays absent instead
                // of being stored as empty.
                continue;
            }
            // Only membership is checked here. Card values are not refreshed, so the stored cards
            // keep their old values.
            parsedItemList = filterVisibleItems(parsedItemList, metaGroup, cache);
            // The filtered list is written back on every pass, even when no card was removed.
            RoomItemWriter.saveItems(metaGroupId, parsedItemList, settings);
        }
    }

    /**
     * Builds the default tiles when no list is stored. Indoor climate, light, shadow and access
     * come first; each adds at most one card, except that a door lock can add two. Security,
     * weather and carbon dioxide are tried only while fewer than four cards exist.
     */
    private static List<DeviceCard> buildFallbackItems(ContainerCache cc, MetaGroup metaGroup, String clientId) {
        List<DeviceCard> items = new LinkedList<>();

        // INDOOR_CLIMATE
        addIndoorClimateItem(items, metaGroup, cc);

        // LIGHT
        addLightItem(items, metaGroup, cc);

        // SHADOW
        addShadowItem(items, metaGroup, cc);

        // ACCESS CONTROL (Doorlock and Garage Door View)
        addAccessItems(items, metaGroup, cc, clientId);

        // SECURITY_AND_ALARM
        if (items.size() < 4) {
            // The four-card check is tested before each optional step and is not a cap. With
            // climate, light and shadow present (3 cards), the security card makes 4 and weather
            // and carbon dioxide are skipped. With only one card, the weather step may add several
            // sensor cards at once.
            addSecurityItem(items, metaGroup, cc);
        }

        // WEATHER_AND_ENVIRONMENT
        if (items.size() < 4) {
            // addWeatherEnvironmentItem may append several cards, since its fallback stages add
            // one card per sensor channel.
            addWeatherEnvironmentItem(items, metaGroup, cc);
        }

        // carbon dioxide sensor
        if (items.size() < 4) {
            // Reached only while fewer than four cards exist after all earlier steps, including a
            // weather step that may have added several.
            addCarbonDioxideItem(items, metaGroup, cc);
        }

        return items;
    }

    /**
     * Decides whether the security card is flagged. Deactivated and activation-in-progress homes
     * count as relevant without looking at channels. In the two armed modes the result is true as
     * soon as one channel's device reports isFaulty on its first channel, or isChannelArmed holds
     * for that channel and mode. It is false when no channel matches or the list is empty.
     */
    private static boolean isAlarmRelevant(ContainerCache cc, List<FunctionalChannel> functionalChannels) {
        SecurityHome.AlarmMode alarmMode = SecurityHome.getAlarmMode(cc);

        // Switching on a null alarm mode would throw NullPointerException, so getAlarmMode has to
        // return a value.
        switch (alarmMode) {
            case DEACTIVATED:
            case ACTIVATION_IN_PROGRESS:
                return true;
            case INTERNAL_ARMED:
            case EXTERNAL_ARMED:
                for (FunctionalChannel fc : functionalChannels) {
                    // Channels whose device is not in the cache are skipped and cannot make the
                    // result true.
                    Device device = cc.getDevice(fc.getDeviceId());
                    if (device != null) {
                        // checked on the device's first channel
                        FunctionalChannel monitoringChannel = device.getFunctionalChannels().get(0);
                        boolean isPermanentlyRelevant = WizardFragmentHelper.isFaulty(monitoringChannel);

                        // checked for the current alarm mode
                        boolean isRelevantInMode = WizardFragmentHelper.isChannelArmed(fc, cc, alarmMode);
                        // Either condition is enough, and the method returns at the first match,
                        // so later channels are not examined.
                        if (isPermanentlyRelevant || isRelevantInMode) {
                            return true;
                        }
                    }
                }
                return false;
        }

        // Reached for every alarm mode that has no case above.
        return false;
    }

    /**
     * Keeps the stored order and drops null entries and cards that no longer belong to the meta
     * group. It never creates or updates cards.
     */
    private static List<DeviceCard> filterVisibleItems(List<DeviceCard> parsedItemList, MetaGroup metaGroup, ContainerCache cc) {
        List<DeviceCard> filteredItems = new LinkedList<>();
        for (DeviceCard item : parsedItemList) {
            if (item == null) {
                continue;
            }
            // keep empty card
            if (DeviceType.EMPTY.equals(item.getType())) {
                // EMPTY is tested first, so an empty card is kept whatever its class. Calling
                // equals on the constant also copes with a null type.
                filteredItems.add(item);
                continue;
            }

            // filter items with text
            if (item instanceof DeviceCardWithExtra) {
                // Cards carrying extra text are matched by that text against metaGroup.getGroups()
                // instead of by channel. The continue below means they are never tested by
                // channel, even when the text does not match.
                String extraText = ((DeviceCardWithExtra) item).getExtraText();
                if (metaGroup.getGroups().contains(extraText)) {
                    filteredItems.add(item);
                }
                continue;
            }

            // filter regular items
            ChannelIdentifier channelIdentifier = item.getChannel();
            // The channels of all groups in the meta group are collected again for every regular
            // card, and ChannelIdentifier equality decides membership.
            if (MetaGroupUtils.collectGroupChannels(metaGroup, cc).contains(channelIdentifier)) {
                filteredItems.add(item);
            }
        }
        return filteredItems;
    }

    /**
     * Maps a card type to its solution. Any type without a case, such as EMPTY or
     * DEVICE_WEATHER_LIGHT_STATUS, yields null, so callers must handle null. A null type makes the
     * switch throw NullPointerException.
     */
    public static UISolution getSolution(DeviceType type) {
        switch (type) {
            case DEVICE_CARBON_DIOXIDE_STATUS:
            case INDOOR_CLIMATE_STATUS_EXTENDED:
            case INDOOR_CLIMATE_STATUS_SIMPLE:
            case CLIMATE_CONTROL:
            case DEVICE_SET_POINT_CONTROL:
                return UISolution.INDOOR_CLIMATE;
            case SECURITY_STATUS:
            case SAFETY_STATUS:
                return UISolution.SECURITY_AND_ALARM;
            case WEATHER_STATUS:
            case DEVICE_WEATHER_STATUS:
            case DEVICE_TEMPERATURE_SENSOR_2_EXTERNAL_STATUS:
            case DEVICE_PARTICULATE_MATTER_SENSOR_STATUS:
                return UISolution.WEATHER_AND_ENVIRONMENT;
            case LIGHT_CONTROL:
            case DEVICE_ENERGY_COUNTER_STATUS:
            case DEVICE_DIMMING_CONTROL:
            case DEVICE_SWITCHING_CONTROL:
                return UISolution.LIGHT;
            case SHADOW_CONTROL:
            case DEVICE_SHUTTER_LEVEL_CONTROL:
            case DEVICE_SLATS_LEVEL_CONTROL:
                return UISolution.SHADOW;
            case DEVICE_GARAGE_DOOR_CONTROL:
            case DEVICE_GARAGE_DOOR_VENTILATION_CONTROL:
            case DEVICE_GARAGE_DOOR_TOGGLE_CONTROL:
            case DEVICE_DOOR_LOCK_CONTROL:
            case DEVICE_DOOR_LOCK_OPEN_CONTROL:
                return UISolution.ACCESS_CONTROL;
        }
        return null;
    }

    /**
     * Refresh path for a stored dimmer card. The card is rebuilt only if its channel is still in
     * the switching group, the device is cached and the channel has a dimmer state. Otherwise
     * nothing is added and the card disappears from the refreshed list.
     */
    private static void addDimmerItem(List<DeviceCard> items, DeviceCard itemCard, MetaGroup metaGroup, ContainerCache cc) {
        // The stored type and the concrete class can disagree; such a card is dropped rather than
        // cast.
        if (!(itemCard instanceof DimmingControl)) {
            return;
        }
        DimmingControl dimmerItem = (DimmingControl) itemCard;
        SwitchingGroup switchingGroup = (SwitchingGroup) MetaGroupUtils.findGroupOfType(cc, metaGroup, GroupType.SWITCHING);
        if (switchingGroup == null) {
            return;
        }

        Set<ChannelIdentifier> groupChannels = switchingGroup.getChannels();
        ChannelIdentifier channelIdentifier = dimmerItem.getChannel();
        // A channel that has left the switching group since the list was stored is dropped here.
        if (!groupChannels.contains(channelIdentifier)) {
            return;
        }
        Device device = cc.getDevice(channelIdentifier.getDeviceId());
        if (device == null) {
            return;
        }
        int channelIndex = channelIdentifier.getChannelIndex();
        // The channel is looked up by the stored index. The instanceof test below also rejects a
        // null result, since instanceof is false for null.
        FunctionalChannel fc = device.getFunctionalChannels().get(channelIndex);
        if (!(fc instanceof IFeatureDimmerState)) {
            return;
        }
        String metaGroupId = metaGroup.getId();
        int itemIndex = itemCard.getIndex();
        IFeatureDimmerState dc = (IFeatureDimmerState) fc;
        // A missing dim level is shown as 0.0.
        Double dimLevel = (dc.getDimLevel() != null) ? dc.getDimLevel() : 0.0;
        // Only the item index is carried over from the stored card. The display name is recomputed
        // from the device, so a renamed device shows its new name.
        itemCard = new DimmingControl(metaGroupId, itemIndex, DeviceUtil.getDeviceDisplayName(resources, device, channelIndex), channelIdentifier, dimLevel);
        items.add(itemCard);
    }

    /**
     * Refresh path for a stored particulate matter card. The card survives only while its channel
     * is in a non-empty environment group and supports at least one of the two air quality
     * indexes.
     */
    private static void addAirQualityItem(List<DeviceCard> items, DeviceCard itemCard, MetaGroup metaGroup, ContainerCache cc) {
        if (!(itemCard instanceof ParticulateMatterStatus)) {
            return;
        }
        ParticulateMatterStatus particulateMatterStatus = (ParticulateMatterStatus) itemCard;
        EnvironmentGroup environmentGroup = (EnvironmentGroup) MetaGroupUtils.findGroupOfType(cc, metaGroup, GroupType.ENVIRONMENT);
        if (environmentGroup == null) {
            return;
        }
        // An environment group without channels drops the card before the membership test.
        if (environmentGroup.getChannels().size() == 0) {
            return;
        }
        Set<ChannelIdentifier> groupChannels = environmentGroup.getChannels();
        ChannelIdentifier channelIdentifier = particulateMatterStatus.getChannel();
        if (!groupChannels.contains(channelIdentifier)) {
            return;
        }
        Device device = cc.getDevice(channelIdentifier.getDeviceId());
        if (device == null) {
            return;
        }
        int channelIndex = channelIdentifier.getChannelIndex();
        String itemDescription = itemCard.getDescription();
        FunctionalChannel fc = device.getFunctionalChannels().get(channelIndex);
        Double airQualityIndexTen = null;
        Boolean aqiTenAvailable = false;
        // Each index is read on its own, and a feature that is present but unset leaves its value
        // null. For example, a channel with only the 2.5 index yields null for the 10 index and a
        // value for the 2.5 index.
        if (fc instanceof IOptionalFeatureAirQualityIndexTen) {
            aqiTenAvailable = true;
            IOptionalFeatureAirQualityIndexTen aqiTen = (IOptionalFeatureAirQualityIndexTen) fc;
            airQualityIndexTen = (aqiTen.getAirQualityIndexTen() != null) ? aqiTen.getAirQualityIndexTen() : null;
        }

        Double airQualityIndexTwoPointFive = null;
        Boolean aqiTwoPointFiveAvailable = false;
        if (fc instanceof IOptionalFeatureAirQualityIndexTwoPointFive) {
            aqiTwoPointFiveAvailable = true;
            IOptionalFeatureAirQualityIndexTwoPointFive aqiTwoPointFive = (IOptionalFeatureAirQualityIndexTwoPointFive) fc;
            airQualityIndexTwoPointFive = (aqiTwoPointFive.getAirQualityIndexTwoPointFive() != null) ? aqiTwoPointFive.getAirQualityIndexTwoPointFive() : null;
        }

        // Dropping depends on feature support, not on values. A channel that supports both indexes
        // but reports neither still gets a card with two nulls.
        if (!aqiTenAvailable && !aqiTwoPointFiveAvailable) {
            return;
        }
        // Name, index and description come from the stored card rather than from the device,
        // unlike the dimmer refresh. The final constructor argument is null, as in
        // addParticulateMatterItems.
        itemCard = new ParticulateMatterStatus(itemCard.getName(), itemCard.getIndex(), itemDescription, channelIdentifier, resources,
                airQualityIndexTen, airQualityIndexTwoPointFive, null);

        items.add(itemCard);
    }

    /**
     * Refresh path for a stored set point card. The value shown is the heating group's set point,
     * not a value read from the card's own channel. The card is dropped when the group or its set
     * point is missing, the channel has left the group, or the device is no longer cached.
     */
    private static void addSetPointItem(List<DeviceCard> items, DeviceCard itemCard, MetaGroup metaGroup, ContainerCache cc) {
        if (!(itemCard instanceof SetPointControl)) {
            return;
        }
        SetPointControl setPointControl = (SetPointControl) itemCard;
        final String metaGroupId = metaGroup.getId();
        final int itemIndex = itemCard.getIndex();
        final String itemDescription = itemCard.getDescription();
        HeatingGroup heatingGroup = (HeatingGroup) MetaGroupUtils.findGroupOfType(cc, metaGroup, GroupType.HEATING);
        if (heatingGroup == null) {
            return;
        }
        if (heatingGroup.getSetPointTemperature() == null) {
            return;
        }
        Double setPointTemperature = heatingGroup.getSetPointTemperature();
        Set<ChannelIdentifier> groupChannels = heatingGroup.getChannels();
        ChannelIdentifier channelIdentifier = setPointControl.getChannel();
        if (!groupChannels.contains(channelIdentifier)) {
            return;
        }
        Device device = cc.getDevice(channelIdentifier.getDeviceId());
        if (device == null) {
            return;
        }

        // Index and description are kept from the stored card. The channel is used only to check
        // membership and device presence.
        itemCard = new SetPointControl(metaGroupId, itemIndex, itemDescription, channelIdentifier, setPointTemperature);

        items.add(itemCard);
    }

    /**
     * Refresh path for a stored shutter card, rebuilt from the switching group with the same
     * membership and device checks as the dimmer refresh.
     */
    private static void addShutterItem(List<DeviceCard> items, DeviceCard itemCard, MetaGroup metaGroup, ContainerCache cc) {
        if (!(itemCard instanceof ShutterLevelControl)) {
            return;
        }
        ShutterLevelControl shutterLevelControl = (ShutterLevelControl) itemCard;
        SwitchingGroup switchingGroup = (SwitchingGroup) MetaGroupUtils.findGroupOfType(cc, metaGroup, GroupType.SWITCHING);
        if (switchingGroup == null) {
            return;
        }

        Set<ChannelIdentifier> groupChannels = switchingGroup.getChannels();
        ChannelIdentifier channelIdentifier = shutterLevelControl.getChannel();
        if (!groupChannels.contains(channelIdentifier)) {
            return;
        }
        Device device = cc.getDevice(channelIdentifier.getDeviceId());
        if (device == null) {
            return;
        }
        FunctionalChannel fc = device.getFunctionalChannels().get(channelIdentifier.getChannelIndex());
        // A null lookup result drops the card, because fc.getIndex() below needs a channel.
        if (fc == null) {
            return;
        }
        // When a channel has both features, a non-null primary shading level overrides the shutter
        // level. Shutter 0.3 with primary 0.7 gives 0.7; shutter 0.3 with primary null keeps 0.3;
        // neither feature leaves null.
        Double shutterLevel = null;
        if (fc instanceof IFeatureShutterState) {
            IFeatureShutterState fss = (IFeatureShutterState) fc;
            shutterLevel = (fss.getShutterLevel() != null) ? fss.getShutterLevel() : shutterLevel;
        }
        if (fc instanceof IFeaturePrimaryShadingState) {
            IFeaturePrimaryShadingState fpss = (IFeaturePrimaryShadingState) fc;
            shutterLevel = (fpss.getPrimaryShadingLevel() != null) ? fpss.getPrimaryShadingLevel() : shutterLevel;
        }
        boolean isProcessing = false;
        if (fc instanceof IFeatureProcess) {
            IFeatureProcess featureProcess = (IFeatureProcess) fc;
            // Boolean.TRUE.equals turns a null processing flag into false.
            isProcessing = Boolean.TRUE.equals(featureProcess.isProcessing());
        }
        String metaGroupId = metaGroup.getId();
        int itemIndex = itemCard.getIndex();
        // The display name uses the channel's own index, while the identifier passed on is the
        // stored one.
        int channelIndex = fc.getIndex();
        itemCard = new ShutterLevelControl(metaGroupId, itemIndex, DeviceUtil.getDeviceDisplayName(resources, device, channelIndex), channelIdentifier, shutterLevel, isProcessing);
        items.add(itemCard);
    }

    /**
     * Refresh path for a stored slats card. A channel with an inactive blind mode drops the card.
     * A non-null secondary shading level overrides the slats level, just as the primary level does
     * for shutters. The secondary shading state type is not consulted here.
     */
    private static void addSlatsItem(List<DeviceCard> items, DeviceCard itemCard, MetaGroup metaGroup, ContainerCache cc) {
        if (!(itemCard instanceof SlatsLevelControl)) {
            return;
        }
        SlatsLevelControl slatsLevelControl = (SlatsLevelControl) itemCard;
        SwitchingGroup switchingGroup = (SwitchingGroup) MetaGroupUtils.findGroupOfType(cc, metaGroup, GroupType.SWITCHING);
        if (switchingGroup == null) {
            return;
        }

        Set<ChannelIdentifier> groupChannels = switchingGroup.getChannels();
        ChannelIdentifier channelIdentifier = slatsLevelControl.getChannel();
        if (!groupChannels.contains(channelIdentifier)) {
            return;
        }
        Device device = cc.getDevice(channelIdentifier.getDeviceId());
        if (device == null) {
            return;
        }
        FunctionalChannel fc = device.getFunctionalChannels().get(channelIdentifier.getChannelIndex());
        if (fc == null) {
            return;
        }
        Double slatsLevel = null;
        if (fc instanceof IFeatureBlindMode) {
            IFeatureBlindMode fpss = (IFeatureBlindMode) fc;
            if (!fpss.isBlindModeActive()) {
                return;
            }
        }
        if (fc instanceof IFeatureSlatsState) {
            IFeatureSlatsState fss = (IFeatureSlatsState) fc;
            slatsLevel = (fss.getSlatsLevel() != null) ? fss.getSlatsLevel() : slatsLevel;
        }
        if (fc instanceof IFeatureSecondaryShadingState) {
            IFeatureSecondaryShadingState fss = (IFeatureSecondaryShadingState) fc;
            slatsLevel = (fss.getSecondaryShadingLevel() != null) ? fss.getSecondaryShadingLevel() : slatsLevel;
        }
        boolean isProcessing = false;
        if (fc instanceof IFeatureProcess) {
            IFeatureProcess featureProcess = (IFeatureProcess) fc;
            isProcessing = Boolean.TRUE.equals(featureProcess.isProcessing());
        }
        String metaGroupId = metaGroup.getId();
        int itemIndex = itemCard.getIndex();
        int channelIndex = fc.getIndex();

        // Appends the localized slats label in parentheses to the device name, so the slats card
        // can be told apart from the shutter card of the same channel.
        String displayName = DeviceUtil.getDeviceDisplayName(resources, device, channelIndex) + " (" + resources.getString(R.string.slats_level) + ")";
        itemCard = new SlatsLevelControl(metaGroupId, itemIndex, displayName, channelIdentifier, slatsLevel, isProcessing);
        items.add(itemCard);
    }

    /**
     * Refresh path for a stored switch card. It is dropped unless its channel is still in the
     * switching group, its device is cached and the channel has a switch state.
     */
    private static void addSwitchingItem(List<DeviceCard> items, DeviceCard itemCard, MetaGroup metaGroup, ContainerCache cc) {
        if (!(itemCard instanceof SwitchingControl)) {
            return;
        }
        SwitchingControl switchingControl = (SwitchingControl) itemCard;
        SwitchingGroup switchingGroup = (SwitchingGroup) MetaGroupUtils.findGroupOfType(cc, metaGroup, GroupType.SWITCHING);
        if (switchingGroup == null) {
            return;
        }

        Set<ChannelIdentifier> groupChannels = switchingGroup.getChannels();
        ChannelIdentifier channelIdentifier = switchingControl.getChannel();
        if (!groupChannels.contains(channelIdentifier)) {
            return;
        }
        Device device = cc.getDevice(channelIdentifier.getDeviceId());
        if (device == null) {
            return;
        }
        int channelIndex = channelIdentifier.getChannelIndex();
        FunctionalChannel functionalChannel = device.getFunctionalChannels().get(channelIndex);
        if (!(functionalChannel instanceof IFeatureSwitchState)) {
            return;
        }
        String metaGroupId = metaGroup.getId();
        // Reads the index through the cast card, which is the same object as itemCard, so the
        // value matches what the other refresh helpers use.
        int itemIndex = switchingControl.getIndex();
        IFeatureSwitchState ss = (IFeatureSwitchState) functionalChannel;
        // A null on-state is shown as off.
        boolean isOn = Boolean.TRUE.equals(ss.isOn());
        itemCard = new SwitchingControl(metaGroupId, itemIndex, DeviceUtil.getDeviceDisplayName(resources, device, channelIndex), channelIdentifier, isOn);
        items.add(itemCard);
    }

    /**
     * Refresh path for a stored external temperature card. Once the environment-group and device
     * checks pass, the card is always rebuilt. This holds even when the channel offers none of the
     * three temperature features, in which case all three values are null.
     */
    private static void addExternalTemperatureItem(List<DeviceCard> items, DeviceCard itemCard, MetaGroup metaGroup, ContainerCache cc) {
        if (!(itemCard instanceof TemperatureSensorExternalStatus)) {
            return;
        }
        TemperatureSensorExternalStatus temperatureSensorExternalStatus = (TemperatureSensorExternalStatus) itemCard;
        EnvironmentGroup environmentGroup = (EnvironmentGroup) MetaGroupUtils.findGroupOfType(cc, metaGroup, GroupType.ENVIRONMENT);
        if (environmentGroup == null) {
            return;
        }
        if (environmentGroup.getChannels().size() == 0) {
            return;
        }
        Set<ChannelIdentifier> groupChannels = environmentGroup.getChannels();
        ChannelIdentifier channelIdentifier = temperatureSensorExternalStatus.getChannel();
        if (!groupChannels.contains(channelIdentifier)) {
            return;
        }
        Device device = cc.getDevice(channelIdentifier.getDeviceId());
        if (device == null) {
            return;
        }
        int channelIndex = channelIdentifier.getChannelIndex();
        String itemDescription = itemCard.getDescription();
        FunctionalChannel fc = device.getFunctionalChannels().get(channelIndex);
        Double temperatureExternalDelta = null;
        if (fc instanceof IFeatureTemperatureExternalDelta) {
            IFeatureTemperatureExternalDelta aqiTen = (IFeatureTemperatureExternalDelta) fc;
            temperatureExternalDelta = (aqiTen.getTemperatureExternalDelta() != null) ? aqiTen.getTemperatureExternalDelta() : null;
        }

        Double temperatureExternalOne = null;
        if (fc instanceof IFeatureTemperatureExternalOne) {
            IFeatureTemperatureExternalOne aqiTwoPointFive = (IFeatureTemperatureExternalOne) fc;
            temperatureExternalOne = (aqiTwoPointFive.getTemperatureExternalOne() != null) ? aqiTwoPointFive.getTemperatureExternalOne() : null;
        }

        Double temperatureExternalTwo = null;
        if (fc instanceof IFeatureTemperatureExternalTwo) {
            IFeatureTemperatureExternalTwo aqiTwoPointFive = (IFeatureTemperatureExternalTwo) fc;
            temperatureExternalTwo = (aqiTwoPointFive.getTemperatureExternalTwo() != null) ? aqiTwoPointFive.getTemperatureExternalTwo() : null;
        }

        // Name, index and description come from the stored card.
        itemCard = new TemperatureSensorExternalStatus(itemCard.getName(), itemCard.getIndex(), itemDescription, channelIdentifier, temperatureExternalDelta, temperatureExternalOne,
                temperatureExternalTwo);

        items.add(itemCard);
    }

    /**
     * Refresh path for a stored light level card. Unlike the other environment refreshes, the
     * channel may belong to either the environment group or the switching group. Both channel sets
     * are merged, and a null or empty set is tolerated.
     */
    private static void addLightLevelItem(List<DeviceCard> items, DeviceCard itemCard, MetaGroup metaGroup, ContainerCache cc) {
        if (!(itemCard instanceof WeatherLightStatus)) {
            return;
        }
        WeatherLightStatus weatherLightStatus = (WeatherLightStatus) itemCard;
        Set<ChannelIdentifier> groupChannels = new HashSet<>();
        EnvironmentGroup environmentGroup = (EnvironmentGroup) MetaGroupUtils.findGroupOfType(cc, metaGroup, GroupType.ENVIRONMENT);
        if (environmentGroup != null && environmentGroup.getChannels() != null) {
            if (environmentGroup.getChannels().size() > 0) {
                groupChannels.addAll(environmentGroup.getChannels());
            }
        }
        SwitchingGroup switchingGroup = (SwitchingGroup) MetaGroupUtils.findGroupOfType(cc, metaGroup, GroupType.SWITCHING);
        if (switchingGroup != null && switchingGroup.getChannels() != null) {
            if (switchingGroup.getChannels().size() > 0) {
                groupChannels.addAll(switchingGroup.getChannels());
            }
        }

        ChannelIdentifier channelIdentifier = weatherLightStatus.getChannel();
        // An empty merged set drops the card, since nothing can contain its channel.
        if (!groupChannels.contains(channelIdentifier)) {
            return;
        }
        Device device = cc.getDevice(channelIdentifier.getDeviceId());
        if (device == null) {
            return;
        }
        int channelIndex = channelIdentifier.getChannelIndex();
        String itemDescription = itemCard.getDescription();
        FunctionalChannel fc = device.getFunctionalChannels().get(channelIndex);
        Double averageIllumination = null;
        if (fc instanceof IFeatureFilteredIllumination) {
            IFeatureFilteredIllumination aqiTwoPointFive = (IFeatureFilteredIllumination) fc;
            averageIllumination = (aqiTwoPointFive.getAverageIllumination() != null) ? aqiTwoPointFive.getAverageIllumination() : null;
        }

        // A channel without the filtered illumination feature still gets a card with null
        // illumination.
        itemCard = new WeatherLightStatus(itemCard.getName(), itemCard.getIndex(), itemDescription, channelIdentifier, averageIllumination);

        items.add(itemCard);
    }

    /**
     * Refresh path for a stored device weather card. Temperature and humidity come from the
     * climate feature and wind speed from the wind feature; each is null when unsupported or
     * unset. It builds the device-level WeatherStatus imported above, not the group-level class of
     * the same name used in addWeatherSolutionItem.
     */
    private static void addWeatherStationItem(List<DeviceCard> items, DeviceCard itemCard, MetaGroup metaGroup, ContainerCache cc) {
        if (!(itemCard instanceof WeatherStatus)) {
            return;
        }
        WeatherStatus weatherStatus = (WeatherStatus) itemCard;
        EnvironmentGroup environmentGroup = (EnvironmentGroup) MetaGroupUtils.findGroupOfType(cc, metaGroup, GroupType.ENVIRONMENT);
        if (environmentGroup == null) {
            return;
        }
        if (environmentGroup.getChannels().size() == 0) {
            return;
        }
        Set<ChannelIdentifier> groupChannels = environmentGroup.getChannels();
        ChannelIdentifier channelIdentifier = weatherStatus.getChannel();
        if (!groupChannels.contains(channelIdentifier)) {
            return;
        }
        Device device = cc.getDevice(channelIdentifier.getDeviceId());
        if (device == null) {
            return;
        }
        int channelIndex = channelIdentifier.getChannelIndex();
        String itemDescription = itemCard.getDescription();
        FunctionalChannel fc = device.getFunctionalChannels().get(channelIndex);
        Double actualTemperature = null;
        Integer humidity = null;
        if (fc instanceof IFeatureClimate) {
            IFeatureClimate aqiTen = (IFeatureClimate) fc;
            actualTemperature = (aqiTen.getActualTemperature() != null) ? aqiTen.getActualTemperature() : null;
            humidity = (aqiTen.getHumidity() != null) ? aqiTen.getHumidity() : null;
        }

        Double windSpeed = null;
        if (fc instanceof IFeatureWindSpeed) {
            IFeatureWindSpeed aqiTwoPointFive = (IFeatureWindSpeed) fc;
            windSpeed = (aqiTwoPointFive.getWindSpeed() != null) ? aqiTwoPointFive.getWindSpeed() : null;
        }

        itemCard = new WeatherStatus(itemCard.getName(), itemCard.getIndex(), itemDescription, channelIdentifier, actualTemperature, windSpeed, humidity);

        items.add(itemCard);
    }

    /**
     * Refresh path for a stored door lock card. After the access-control membership and device
     * checks, the card is rebuilt from the channel's lock and motor state. It is added only when
     * DeviceUtil.isClientAuthorized reports true for this client; a null or false answer drops it.
     */
    private static void addDoorLockItem(List<DeviceCard> items, DeviceCard itemCard, MetaGroup metaGroup, ContainerCache cc, String clientId) {
        if (!(itemCard instanceof DoorLockControl)) {
            return;
        }
        DoorLockControl doorLockControl = (DoorLockControl) itemCard;
        AccessControlGroup accessControlGroup = (AccessControlGroup) MetaGroupUtils.findGroupOfType(cc, metaGroup, GroupType.ACCESS_CONTROL);
        if (accessControlGroup == null) {
            return;
        }

        Set<ChannelIdentifier> groupChannels = accessControlGroup.getChannels();
        ChannelIdentifier channelIdentifier = doorLockControl.getChannel();
        if (!groupChannels.contains(channelIdentifier)) {
            return;
        }
        Device device = cc.getDevice(channelIdentifier.getDeviceId());
        if (device == null) {
            return;
        }
        FunctionalChannel fc = device.getFunctionalChannels().get(channelIdentifier.getChannelIndex());
        if (fc instanceof IDoorLockChannel) {
            IDoorLockChannel doorLockChannel = (IDoorLockChannel) fc;
            IFeatureLockState.LockState lockState = doorLockChannel.getLockState();
            IFeatureMotorState.MotorState motorState = doorLockChannel.getMotorState();

            final boolean isAuthorized = Boolean.TRUE.equals(DeviceUtil.isClientAuthorized(cc, device, clientId));

            // Door lock cards show the device label rather than a channel display name.
            String displayName = device.getLabel();

            // The stored card's name is passed where the other builders pass the meta group id.
            final String metaGroupId = itemCard.getName();

            final int itemIndex = itemCard.getIndex();

            itemCard = new DoorLockControl(metaGroupId, itemIndex, displayName, channelIdentifier, lockState, motorState, isAuthorized);
            if (isAuthorized)
                items.add(itemCard);
        }
    }

    /**
     * Applies the same checks and authorization rule as addDoorLockItem but produces the open
     * control. The door handle type is not checked on refresh, so a stored open card stays for any
     * handle type.
     */
    private static void addDoorLockOpenItem(List<DeviceCard> items, DeviceCard itemCard, MetaGroup metaGroup, ContainerCache cc, String clientId) {
        if (!(itemCard instanceof DoorLockOpenControl)) {
            return;
        }
        DoorLockOpenControl doorLockControl = (DoorLockOpenControl) itemCard;
        AccessControlGroup accessControlGroup = (AccessControlGroup) MetaGroupUtils.findGroupOfType(cc, metaGroup, GroupType.ACCESS_CONTROL);
        if (accessControlGroup == null) {
            return;
        }

        Set<ChannelIdentifier> groupChannels = accessControlGroup.getChannels();
        ChannelIdentifier channelIdentifier = doorLockControl.getChannel();
        if (!groupChannels.contains(channelIdentifier)) {
            return;
        }
        Device device = cc.getDevice(channelIdentifier.getDeviceId());
        if (device == null) {
            return;
        }
        FunctionalChannel fc = device.getFunctionalChannels().get(channelIdentifier.getChannelIndex());
        if (fc instanceof IDoorLockChannel) {
            IDoorLockChannel doorLockChannel = (IDoorLockChannel) fc;
            IFeatureLockState.LockState lockState = doorLockChannel.getLockState();
            IFeatureMotorState.MotorState motorState = doorLockChannel.getMotorState();

            final boolean isAuthorized = Boolean.TRUE.equals(DeviceUtil.isClientAuthorized(cc, device, clientId));

            String displayName = device.getLabel();

            final String metaGroupId = itemCard.getName();

            final int itemIndex = itemCard.getIndex();

            itemCard = new DoorLockOpenControl(metaGroupId, itemIndex, displayName, channelIdentifier, lockState, motorState, isAuthorized);
            if (isAuthorized)
                items.add(itemCard);
        }
    }

    /**
     * Refresh path for a stored energy card. The stored channel is used only for membership and
     * the device lookup. Values come from the first device channel returned for the
     * switch-measuring state, so a device with several measuring channels shows that first one.
     */
    private static void addEnergyCounterItem(List<DeviceCard> items, DeviceCard itemCard, MetaGroup metaGroup, ContainerCache cc) {
        if (!(itemCard instanceof EnergyCounterStatus)) {
            return;
        }
        EnergyCounterStatus energyCounterStatus = (EnergyCounterStatus) itemCard;
        SwitchingGroup switchingGroup = (SwitchingGroup) MetaGroupUtils.findGroupOfType(cc, metaGroup, GroupType.SWITCHING);
        if (switchingGroup == null) {
            return;
        }
        Set<ChannelIdentifier> groupChannels = switchingGroup.getChannels();
        ChannelIdentifier channelIdentifier = energyCounterStatus.getChannel();
        if (!groupChannels.contains(channelIdentifier)) {
            return;
        }
        Device device = cc.getDevice(channelIdentifier.getDeviceId());
        if (device == null) {
            return;
        }
        List<FunctionalChannel> functionalChannels = device.getFunctionalChannelByStateFeature(ISwitchMeasuringChannel.class);
        // A device without any measuring channel drops the card.
        if (functionalChannels.size() == 0) {
            return;
        }

        String metaGroupId = metaGroup.getId();
        int itemIndex = itemCard.getIndex();
        String displayName = device.getLabel();
        final ISwitchMeasuringChannel switchMeasuringChannel = (ISwitchMeasuringChannel) functionalChannels.get(0);

        // Missing power and energy readings are shown as 0.0.
        Double currentPowerConsumption = 0.0;
        if (switchMeasuringChannel.getCurrentPowerConsumption() != null) {
            currentPowerConsumption = switchMeasuringChannel.getCurrentPowerConsumption();
        }
        Double energyCounter = 0.0;
        Double cost = 0.0;
        if (switchMeasuringChannel.getEnergyCounter() != null) {
            energyCounter = switchMeasuringChannel.getEnergyCounter();
            // Cost is the home's unit price times the energy count; for example, 0.30 per unit and
            // 120.0 counted gives 36.0. With no energy reading the cost stays 0.0.
            cost = cc.getHome().getPowerMeterUnitPrice() * energyCounter;
        }

        // The currency comes from the home and is passed even when the cost is 0.0.
        String currencyUnit = cc.getHome().getPowerMeterCurrency();

        itemCard = new EnergyCounterStatus(metaGroupId, itemIndex, displayName, channelIdentifier, currentPowerConsumption, energyCounter, cost, currencyUnit);

        items.add(itemCard);
    }

    /**
     * Refresh path for a stored garage door card. It is rebuilt from door state and processing
     * flag when the channel is still in the access-control group and is a door channel, and
     * dropped otherwise.
     */
    private static void addGarageDoorItem(List<DeviceCard> items, DeviceCard itemCard, MetaGroup metaGroup, ContainerCache cc) {
        if (!(itemCard instanceof GarageDoorControl)) {
            return;
        }
        GarageDoorControl garageDoorControl = (GarageDoorControl) itemCard;
        AccessControlGroup accessControlGroup = (AccessControlGroup) MetaGroupUtils.findGroupOfType(cc, metaGroup, GroupType.ACCESS_CONTROL);
        if (accessControlGroup == null) {
            return;
        }

        Set<ChannelIdentifier> groupChannels = accessControlGroup.getChannels();
        ChannelIdentifier channelIdentifier = garageDoorControl.getChannel();
        if (!groupChannels.contains(channelIdentifier)) {
            return;
        }
        Device device = cc.getDevice(channelIdentifier.getDeviceId());
        if (device == null) {
            return;
        }
        FunctionalChannel fc = device.getFunctionalChannels().get(channelIdentifier.getChannelIndex());
        if (fc instanceof IDoorChannel) {
            IDoorChannel doorChannel = (IDoorChannel) fc;
            IFeatureGarageDoorState.DoorState doorState = doorChannel.getDoorState();
            boolean isProcessing = Boolean.TRUE.equals(doorChannel.isProcessing());
            String displayName = device.getLabel();

            final String metaGroupId = itemCard.getName();

            final int itemIndex = itemCard.getIndex();

            itemCard = new GarageDoorControl(metaGroupId, itemIndex, displayName, channelIdentifier, doorState, isProcessing);
            items.add(itemCard);
        }
    }

    /**
     * Refresh path for a stored toggle card. It checks neither the card's class nor access-control
     * membership, so the card stays as long as the device is cached and the stored channel is an
     * impulse output.
     */
    private static void addGarageDoorToggleItem(List<DeviceCard> items, DeviceCard itemCard, MetaGroup metaGroup, ContainerCache cc) {
        ChannelIdentifier channelIdentifier = itemCard.getChannel();
        Device device = cc.getDevice(channelIdentifier.getDeviceId());
        if (device == null) {
            return;
        }
        FunctionalChannel fc = device.getFunctionalChannels().get(channelIdentifier.getChannelIndex());
        if (fc instanceof IImpulseOutputChannel) {
            IImpulseOutputChannel toggleChannel = (IImpulseOutputChannel) fc;
            boolean isProcessing = Boolean.TRUE.equals(toggleChannel.isProcessing());
            // Toggle cards use the channel display name, while door cards use the device label.
            String displayName = DeviceUtil.getDeviceDisplayName(resources, device, fc.getIndex());

            final String metaGroupId = itemCard.getName();

            final int itemIndex = itemCard.getIndex();

            itemCard = new GarageDoorToggleControl(metaGroupId, itemIndex, displayName, channelIdentifier, isProcessing);
            items.add(itemCard);
        }
    }

    /**
     * Default access step. Door locks are tried first in simple mode, which yields at most one
     * lock card plus an open card for knob handles. Only when no lock qualifies is a single garage
     * door card tried. A scratch list is used so that each emptiness test sees only this step's
     * cards.
     */
    private static void addAccessItems(List<DeviceCard> items, MetaGroup metaGroup, ContainerCache cc, String clientId) {

        List<DeviceCard> accessControlList = new ArrayList<>();

        // try to add a door lock item
        addDoorLockItems(accessControlList, metaGroup, cc, true, clientId);
        if (accessControlList.size() > 0) {
            items.addAll(accessControlList);
            return;
        }

        // if not possible, try to add a garage door item
        addGarageDoorItems(accessControlList, metaGroup, cc, true);
        if (accessControlList.size() > 0) {
            items.addAll(accessControlList);
            return;
        }
    }

    /**
     * Refresh path for a stored ventilation card, with the same checks and door-state reading as
     * addGarageDoorItem.
     */
    private static void addGarageDoorVentilationItem(List<DeviceCard> items, DeviceCard itemCard, MetaGroup metaGroup, ContainerCache cc) {
        if (!(itemCard instanceof GarageDoorVentilationControl)) {
            return;
        }
        GarageDoorVentilationControl garageDoorVentilationControl = (GarageDoorVentilationControl) itemCard;
        AccessControlGroup accessControlGroup = (AccessControlGroup) MetaGroupUtils.findGroupOfType(cc, metaGroup, GroupType.ACCESS_CONTROL);
        if (accessControlGroup == null) {
            return;
        }

        Set<ChannelIdentifier> groupChannels = accessControlGroup.getChannels();
        ChannelIdentifier channelIdentifier = garageDoorVentilationControl.getChannel();
        if (!groupChannels.contains(channelIdentifier)) {
            return;
        }
        Device device = cc.getDevice(channelIdentifier.getDeviceId());
        if (device == null) {
            return;
        }
        FunctionalChannel fc = device.getFunctionalChannels().get(channelIdentifier.getChannelIndex());
        if (fc instanceof IDoorChannel) {
            IDoorChannel doorChannel = (IDoorChannel) fc;
            IFeatureGarageDoorState.DoorState doorState = doorChannel.getDoorState();
            boolean isProcessing = Boolean.TRUE.equals(doorChannel.isProcessing());
            String displayName = device.getLabel();

            final String metaGroupId = itemCard.getName();

            final int itemIndex = itemCard.getIndex();

            itemCard = new GarageDoorVentilationControl(metaGroupId, itemIndex, displayName, channelIdentifier, doorState, isProcessing);
            items.add(itemCard);
        }
    }

    /**
     * Builds one carbon dioxide card from the heating group, not from an environment group. All
     * carbon dioxide channels of that group are sorted by device id and then group index, and the
     * first one wins. For example, channels (B, 1), (A, 2), (A, 0) sort to (A, 0), (A, 2), (B, 1),
     * so A's channel with group index 0 is shown.
     */
    private static void addCarbonDioxideItem(List<DeviceCard> items, MetaGroup metaGroup, ContainerCache cc) {

        HeatingGroup carbonDioxideSensorGroup = (HeatingGroup) MetaGroupUtils.findGroupOfType(cc, metaGroup, GroupType.HEATING);
        if (carbonDioxideSensorGroup == null) {
            return;
        }
        List<FunctionalChannel> functionalChannels = GroupChannels.getFunctionalChannels(cc, carbonDioxideSensorGroup);
        List<FunctionalChannel> carbonDioxideSensorChannels = new ArrayList<>();
        for (FunctionalChannel fc : functionalChannels) {
            if (fc instanceof CarbonDioxideSensorChannel) {
                carbonDioxideSensorChannels.add(fc);
            }
        }
        if (carbonDioxideSensorChannels.size() == 0) {
            return;
        }
        Collections.sort(carbonDioxideSensorChannels, new ComparatorChain(deviceIdComparator, groupIndexComparator));
        CarbonDioxideSensorChannel carbonDioxideSensorChannel = (CarbonDioxideSensorChannel) carbonDioxideSensorChannels.get(0);
        Device device = cc.getDevice(carbonDioxideSensorChannel.getDeviceId());
        int channelIndex = carbonDioxideSensorChannel.getIndex();
        String groupId = metaGroup.getId();
        ChannelIdentifier channelIdentifier = carbonDioxideSensorChannel.toChannelIdentifier();
        // Concentration, temperature and humidity are passed as read, nulls included.
        Double carbonDioxideConcentration = carbonDioxideSensorChannel.getCarbonDioxideConcentration();
        Double actualTemperature = carbonDioxideSensorChannel.getActualTemperature();
        Integer humidity = carbonDioxideSensorChannel.getHumidity();
        // The index is 0 on every path, so a refreshed carbon dioxide card does not keep its
        // stored index. It may show a different sensor than before if the sorting result has
        // changed.
        CarbonDioxideStatus cdi = new CarbonDioxideStatus(groupId, 0, DeviceUtil.getDeviceDisplayName(resources, device, channelIndex), channelIdentifier, carbonDioxideConcentration,
                actualTemperature, humidity);
        items.add(cdi);
    }

    /**
     * Rebuilds the stored cards with current data. Cards whose group, device or channel is no longer available are dropped.
     */
    private static List<DeviceCard> refreshItems(List<DeviceCard> parsedItemList, ContainerCache cc, MetaGroup metaGroup, String clientId) {
        LinkedList<DeviceCard> updatedItemList = new LinkedList<>();
        // Stored order is kept, and a null entry is skipped.
        for (DeviceCard itemCard : parsedItemList) {
            if (itemCard == null) {
                continue;
            }
            DeviceType type = itemCard.getType();
            // A null type would make the switch throw NullPointerException. A type without a case
            // adds nothing, so that card is dropped.
            switch (type) {
                case EMPTY:
                    // The empty card is rebuilt with an empty description, not the localized text
                    // used in the full catalogue.
                    addEmptyItem(updatedItemList, metaGroup, false);
                    break;
                case DEVICE_CARBON_DIOXIDE_STATUS:
                    // This case and the group-level cases below ignore the stored card and derive
                    // a fresh one from the group. They carry index 0 and may pick a different
                    // channel or card type than was stored.
                    addCarbonDioxideItem(updatedItemList, metaGroup, cc);
                    break;
                case INDOOR_CLIMATE_STATUS_SIMPLE:
                case INDOOR_CLIMATE_STATUS_EXTENDED:
                    // Both indoor climate types share one rebuild. A stored simple card becomes
                    // extended once the group reports an actual-temperature channel, and the
                    // reverse also happens.
                    addIndoorClimateItem(updatedItemList, metaGroup, cc);
                    break;
                case SECURITY_STATUS:
                    addSecurityItem(updatedItemList, metaGroup, cc);
                    break;
                case SAFETY_STATUS:
                    addSafetyItem(updatedItemList, metaGroup, cc);
                    break;
                case WEATHER_STATUS:
                    // A stored group weather card goes through the fallback cascade, so several
                    // sensor cards may replace it when no weather sensor remains.
                    addWeatherEnvironmentItem(updatedItemList, metaGroup, cc);
                    break;
                case LIGHT_CONTROL:
                    addLightItem(updatedItemList, metaGroup, cc);
                    break;
                case SHADOW_CONTROL:
                    addShadowItem(updatedItemList, metaGroup, cc);
                    break;
                case CLIMATE_CONTROL:
                    // Unlike addClimateControlItem, this keeps the stored index and description
                    // and requires a non-null set point.
                    refreshClimateControlItem(updatedItemList, itemCard, metaGroup, cc);
                    break;
                case DEVICE_ENERGY_COUNTER_STATUS:
                    addEnergyCounterItem(updatedItemList, itemCard, metaGroup, cc);
                    break;
                case DEVICE_PARTICULATE_MATTER_SENSOR_STATUS:
                    addAirQualityItem(updatedItemList, itemCard, metaGroup, cc);
                    break;
                case DEVICE_TEMPERATURE_SENSOR_2_EXTERNAL_STATUS:
                    addExternalTemperatureItem(updatedItemList, itemCard, metaGroup, cc);
                    break;
                case DEVICE_WEATHER_STATUS:
                    addWeatherStationItem(updatedItemList, itemCard, metaGroup, cc);
                    break;
                case DEVICE_WEATHER_LIGHT_STATUS:
                    addLightLevelItem(updatedItemList, itemCard, metaGroup, cc);
                    break;
                case DEVICE_GARAGE_DOOR_CONTROL:
                    addGarageDoorItem(updatedItemList, itemCard, metaGroup, cc);
                    break;
                case DEVICE_GARAGE_DOOR_VENTILATION_CONTROL:
                    addGarageDoorVentilationItem(updatedItemList, itemCard, metaGroup, cc);
                    break;
                case DEVICE_GARAGE_DOOR_TOGGLE_CONTROL:
                    addGarageDoorToggleItem(updatedItemList, itemCard, metaGroup, cc);
                    break;
                case DEVICE_DOOR_LOCK_CONTROL:
                    addDoorLockItem(updatedItemList, itemCard, metaGroup, cc, clientId);
                    break;
                case DEVICE_DOOR_LOCK_OPEN_CONTROL:
                    addDoorLockOpenItem(updatedItemList, itemCard, metaGroup, cc, clientId);
                    break;
                case DEVICE_DIMMING_CONTROL:
                    addDimmerItem(updatedItemList, itemCard, metaGroup, cc);
                    break;
                case DEVICE_SWITCHING_CONTROL:
                    addSwitchingItem(updatedItemList, itemCard, metaGroup, cc);
                    break;
                case DEVICE_SHUTTER_LEVEL_CONTROL:
                    addShutterItem(updatedItemList, itemCard, metaGroup, cc);
                    break;
                case DEVICE_SLATS_LEVEL_CONTROL:
                    addSlatsItem(updatedItemList, itemCard, metaGroup, cc);
                    break;
                case DEVICE_SET_POINT_CONTROL:
                    addSetPointItem(updatedItemList, itemCard, metaGroup, cc);
                    break;
            }
        }
        return updatedItemList;
    }

    /**
     * Adds a dimmer card for every switching-group channel that has a dimmer state and is not yet
     * in the list. Channels are ordered by channel index alone, so channels of different devices
     * interleave: (X, 2), (Y, 1), (X, 1) become (X, 1) and (Y, 1) in either order, then (X, 2).
     */
    private static void addDimmingItems(List<DeviceCard> items, MetaGroup metaGroup, ContainerCache cc) {
        SwitchingGroup switchingGroup = (SwitchingGroup) MetaGroupUtils.findGroupOfType(cc, metaGroup, GroupType.SWITCHING);
        if (switchingGroup == null) {
            return;
        }

        Set<ChannelIdentifier> groupChannels = switchingGroup.getChannels();
        List<ChannelIdentifier> sortedChannels = DeviceUtils.sortedCopy(groupChannels, (t1, t2) -> Integer.compare((t1).getChannelIndex(), (t2).getChannelIndex()));

        for (ChannelIdentifier channelIdentifier : sortedChannels) {
            Device device = cc.getDevice(channelIdentifier.getDeviceId());
            if (device == null) {
                continue;
            }
            boolean found = false;
            // The duplicate check scans the whole list, including cards added by earlier helpers,
            // so a second call for the same group adds nothing new.
            for (DeviceCard item : items) {
                if (item instanceof DimmingControl) {
                    DimmingControl dimmerItem = (DimmingControl) item;
                    if (dimmerItem.getChannel().equals(channelIdentifier)) {
                        found = true;
                        break;
                    }
                }
            }
            // The device-level test only shows that some channel of the device dims. The
            // channel-level instanceof below still rejects, for example, a device's channel 0 when
            // only its channel 1 has a dimmer state.
            if (found || device.getFunctionalChannelByStateFeature(IFeatureDimmerState.class).size() == 0) {
                continue;
            }
            int channelIndex = channelIdentifier.getChannelIndex();
            String metaGroupId = metaGroup.getId();
            String displayName = DeviceUtil.getDeviceDisplayName(resources, device, channelIndex);
            FunctionalChannel functionalChannel = device.getFunctionalChannels().get(channelIndex);
            if (functionalChannel instanceof IFeatureDimmerState) {
                IFeatureDimmerState ds = (IFeatureDimmerState) functionalChannel;
                Double dimLevel = 0.0;
                if (ds.getDimLevel() != null) {
                    dimLevel = ds.getDimLevel();
                }
                // The identifier is rebuilt from the channel object rather than reusing the
                // group's identifier.
                ChannelIdentifier channelIdentifier2 = functionalChannel.toChannelIdentifier();
                DimmingControl sli = new DimmingControl(metaGroupId, 0, displayName, channelIdentifier2, dimLevel);
                items.add(sli);

            }
        }
    }

    /**
     * Refresh path for a stored climate control card, built from the heating group's id and set
     * point. Unlike addClimateControlItem, it does not check isControllable, and it drops the card
     * instead of defaulting a missing set point to 0.0.
     */
    private static void refreshClimateControlItem(List<DeviceCard> items, DeviceCard itemCard, MetaGroup metaGroup, ContainerCache cc) {
        if (!(itemCard instanceof ClimateControl)) {
            return;
        }
        final String metaGroupId = metaGroup.getId();
        final int itemIndex = itemCard.getIndex();
        final String itemDescription = itemCard.getDescription();
        HeatingGroup heatingGroup = (HeatingGroup) MetaGroupUtils.findGroupOfType(cc, metaGroup, GroupType.HEATING);
        if (heatingGroup == null) {
            return;
        }
        if (((HeatingGroup) heatingGroup).getSetPointTemperature() == null) {
            return;
        }
        final String heatingGroupId = heatingGroup.getId();
        Double setPointTemperature = heatingGroup.getSetPointTemperature();
        itemCard = new ClimateControl(metaGroupId, itemIndex, itemDescription, heatingGroupId, setPointTemperature);
        items.add(itemCard);
    }

    /**
     * Adds lock and open cards for door lock channels in the access-control group whose device
     * appears in an access authorization profile group listing clientId. In simple mode the open
     * card is added only for knob handles, and the loop ends after the first qualifying lock.
     * Otherwise every qualifying lock gets both cards.
     */
    private static void addDoorLockItems(List<DeviceCard> items, MetaGroup metaGroup, ContainerCache cc, boolean buildSimpleItem, String clientId) {
        AccessControlGroup accessControlGroup = (AccessControlGroup) MetaGroupUtils.findGroupOfType(cc, metaGroup, GroupType.ACCESS_CONTROL);
        if (accessControlGroup == null) {
            return;
        }

        for (ChannelIdentifier channelIdentifier : accessControlGroup.getChannels()) {
            Device device = cc.getDevice(channelIdentifier.getDeviceId());
            if (device == null) {
                continue;
            }
            int channelIndex = channelIdentifier.getChannelIndex();
            FunctionalChannel functionalChannel = device.getFunctionalChannels().get(channelIndex);
            if (!(functionalChannel instanceof IDoorLockChannel)) {
                continue;
            }
            IDoorLockChannel doorLockChannel = (IDoorLockChannel) functionalChannel;

            IFeatureLockState.LockState lockState = doorLockChannel.getLockState();
            IFeatureMotorState.MotorState motorState = doorLockChannel.getMotorState();

            final String metaGroupId = metaGroup.getId();
            final String displayName = device.getLabel();

            // The profile groups are fetched and filtered again for every lock channel.
            List<AccessAuthorizationProfileGroup> accessAuthorizationProfileGroups = GroupChannels.getAccessAuthorizationGroups(cc);
            //Filter AccessAuthorizationProfileGroups that contain the current Client
            accessAuthorizationProfileGroups = accessAuthorizationProfileGroups.stream().filter(x -> x.getClientIds().contains(clientId)).collect(Collectors.toList());
            // The check below matches when the lock channel's device id contains a profile
            // channel's device id as a substring. Equal ids therefore match, and any channel of
            // the same device in a profile counts. The break leaves only the inner loop, but the
            // flag can only be set, never reset.
            boolean isDeviceInAuthorizationProfileGroup = false;

            for (AccessAuthorizationProfileGroup x : accessAuthorizationProfileGroups) {
                for (ChannelIdentifier y : x.getChannels()) {
                    if (functionalChannel.getDeviceId().contains(y.getDeviceId())) {
                        isDeviceInAuthorizationProfileGroup = true;
                        break;
                    }
                }
            }

            if (!isDeviceInAuthorizationProfileGroup)
                continue;

            DoorLockControl doorLockControl;
            DoorLockOpenControl doorLockOpenControl;
            DeviceCard doorLockOpenControlCard;
            // Always true here, since unauthorized locks were skipped above.
            final Boolean isAuthorized = true;

            final int itemIndex = 0;

            doorLockControl = new DoorLockControl(metaGroupId, itemIndex, displayName, channelIdentifier, lockState, motorState, isAuthorized);
            items.add(doorLockControl);

            // The condition reduces to "not simple mode, or a knob handle". Calling equals on the
            // constant treats a null handle type as not a knob.
            if ((buildSimpleItem && IFeatureDoorHandleType.DoorHandleType.KNOB.equals(doorLockChannel.getDoorHandleType())) || !buildSimpleItem) {
                doorLockOpenControl = new DoorLockOpenControl(metaGroupId, itemIndex, displayName, channelIdentifier, lockState, motorState, isAuthorized);
                doorLockOpenControlCard = doorLockOpenControl;
                items.add(doorLockOpenControlCard);
            }

            // In simple mode the list already holds at least the lock card added above, so the
            // loop always stops after the first qualifying lock. In full mode all locks are
            // processed.
            if (buildSimpleItem && items.size() > 0) {
                break;
            }
        }
    }

    /**
     * Builds the placeholder card with index 0. Its description is the localized no-view text on
     * the initial build and an empty string when refreshing.
     */
    private static void addEmptyItem(List<DeviceCard> items, MetaGroup metaGroup, boolean isInitialBuild) {
        final String metaGroupId = metaGroup.getId();
        final int itemIndex = 0;
        final String itemDescription = isInitialBuild ? resources.getString(R.string.no_view) : "";
        DeviceCard itemCard = new EmptyDeviceCard(metaGroupId, itemIndex, itemDescription);
        items.add(itemCard);
    }

    /**
     * Adds one energy card per switch-measuring channel in the switching group, in the set's
     * iteration order. Unlike the refresh path, each card reads its own channel. Its name is the
     * device label, so two measuring channels of one device share a name.
     */
    private static void addEnergyCounterItems(List<DeviceCard> items, MetaGroup metaGroup, ContainerCache cc) {
        SwitchingGroup switchingGroup = (SwitchingGroup) MetaGroupUtils.findGroupOfType(cc, metaGroup, GroupType.SWITCHING);
        if (switchingGroup == null) {
            return;
        }
        Set<ChannelIdentifier> groupChannels = switchingGroup.getChannels();
        for (ChannelIdentifier channelIdentifier : groupChannels) {
            Device device = cc.getDevice(channelIdentifier.getDeviceId());
            if (device == null) {
                continue;
            }
            int channelIndex = channelIdentifier.getChannelIndex();
            FunctionalChannel functionalChannel = device.getFunctionalChannels().get(channelIndex);
            if (!(functionalChannel instanceof ISwitchMeasuringChannel)) {
                continue;
            }
            ChannelIdentifier channelIdentifier3 = functionalChannel.toChannelIdentifier();
            ISwitchMeasuringChannel smc = (ISwitchMeasuringChannel) functionalChannel;
            Double currentPowerConsumption = 0.0;
            Double energyCounter = 0.0;
            Double cost = 0.0;
            if (smc.getCurrentPowerConsumption() != null) {
                currentPowerConsumption = smc.getCurrentPowerConsumption();
            }
            if (smc.getEnergyCounter() != null) {
                energyCounter = smc.getEnergyCounter();
                // Same cost rule as the refresh path: unit price times energy count, left at 0.0
                // without a reading.
                cost = cc.getHome().getPowerMeterUnitPrice() * energyCounter;
            }
            String currencyUnit = cc.getHome().getPowerMeterCurrency();
            final String metaGroupId = metaGroup.getId();
            final int itemIndex = 0;
            final String displayName = device.getLabel();
            EnergyCounterStatus ecs = new EnergyCounterStatus(metaGroupId, itemIndex, displayName, channelIdentifier3, currentPowerConsumption, energyCounter, cost, currencyUnit);
            items.add(ecs);
        }
    }

    /**
     * Walks the group set in iteration order, collecting a control card and a ventilation card for
     * each door channel and a toggle card for each impulse-output channel. Full mode appends all
     * door cards before all toggle cards. Single mode appends only the first door control card or,
     * when there is no door channel, the first toggle card.
     */
    private static void addGarageDoorItems(List<DeviceCard> items, MetaGroup metaGroup, ContainerCache cc, boolean singleItem) {
        AccessControlGroup accessControlGroup = (AccessControlGroup) MetaGroupUtils.findGroupOfType(cc, metaGroup, GroupType.ACCESS_CONTROL);
        if (accessControlGroup == null) {
            return;
        }
        List<DeviceCard> garageDoorItems = new ArrayList<>();
        List<DeviceCard> garageDoorToggleItems = new ArrayList<>();
        for (ChannelIdentifier channelIdentifier : accessControlGroup.getChannels()) {
            Device device = cc.getDevice(channelIdentifier.getDeviceId());
            if (device == null) {
                continue;
            }
            int channelIndex = channelIdentifier.getChannelIndex();
            FunctionalChannel functionalChannel = device.getFunctionalChannels().get(channelIndex);
            if (functionalChannel instanceof IDoorChannel) {
                IDoorChannel doorChannel = (IDoorChannel) functionalChannel;
                IFeatureGarageDoorState.DoorState doorState = doorChannel.getDoorState();
                boolean isProcessing = Boolean.TRUE.equals(doorChannel.isProcessing());

                final String metaGroupId = metaGroup.getId();
                final int itemIndex = 0;
                final String displayName = device.getLabel();

                DeviceCard garageDoorControlCard;
                DeviceCard garageDoorVentilationControlCard;
                GarageDoorControl garageDoorControl = new GarageDoorControl(metaGroupId, itemIndex, displayName, channelIdentifier, doorState, isProcessing);
                garageDoorControlCard = garageDoorControl;
                garageDoorItems.add(garageDoorControlCard);

                // Both door cards share the same state snapshot. The control card is added first,
                // which is why the first element of garageDoorItems is always a control card.
                GarageDoorVentilationControl garageDoorVentilationControl = new GarageDoorVentilationControl(metaGroupId, itemIndex, displayName, channelIdentifier, doorState, isProcessing);
                garageDoorVentilationControlCard = garageDoorVentilationControl;
                garageDoorItems.add(garageDoorVentilationControlCard);
            }
            if (functionalChannel instanceof IImpulseOutputChannel) {
                IImpulseOutputChannel impulseOutputChannel = (IImpulseOutputChannel) functionalChannel;
                boolean isProcessing = Boolean.TRUE.equals(impulseOutputChannel.isProcessing());

                final String metaGroupId = metaGroup.getId();
                final int itemIndex = 0;
                final String displayName = DeviceUtil.getDeviceDisplayName(resources, device, functionalChannel.getIndex());

                DeviceCard garageDorToggleControlCard;
                GarageDoorToggleControl garageDoorToggleControl = new GarageDoorToggleControl(metaGroupId, itemIndex, displayName, channelIdentifier, isProcessing);
                garageDorToggleControlCard = garageDoorToggleControl;
                garageDoorToggleItems.add(garageDorToggleControlCard);
            }
        }
        if (!singleItem) {
            items.addAll(garageDoorItems);
            items.addAll(garageDoorToggleItems);
            return;
        }

        // if only single door/gate device is requested
        if (!garageDoorItems.isEmpty()) {
            // Picks the first door control card; its ventilation twin is not added.
            items.add(garageDoorItems.get(0));
            return;
        }
        if (!garageDoorToggleItems.isEmpty()) {
            items.add(garageDoorToggleItems.get(0));
            return;
        }
    }

    /**
     * Group-level indoor climate card with the heating group's set point, actual temperature and
     * humidity; nulls are passed through.
     */
    private static void addIndoorClimateExtendedItem(List<DeviceCard> items, MetaGroup metaGroup, ContainerCache cc) {
        HeatingGroup heatingGroup = (HeatingGroup) MetaGroupUtils.findGroupOfType(cc, metaGroup, GroupType.HEATING);
        if (heatingGroup == null) {
            return;
        }
        String categoryText = resources.getString(R.string.solution_indoor_climate);
        final String heatingGroupId = heatingGroup.getId();
        Double setPointTemperature = heatingGroup.getSetPointTemperature();
        Double actualTemperature = heatingGroup.getActualTemperature();
        Integer humidity = heatingGroup.getHumidity();
        String metaGroupId = metaGroup.getId();
        final int itemIndex = 0;
        DeviceCard itemCard = new IndoorClimateStatusExtended(metaGroupId, itemIndex, categoryText, heatingGroupId, setPointTemperature, actualTemperature, humidity);
        items.add(itemCard);
    }

    /**
     * Chooses between the extended and the simple indoor climate card. A heating group for which
     * isSingleChannelOfClass reports a carbon dioxide channel gets neither. Otherwise, when
     * hasFeatureChannel finds the actual-temperature feature the extended card is built; failing
     * that, when it finds the set-point feature the simple card is built; else nothing is added.
     */
    private static void addIndoorClimateItem(List<DeviceCard> items, MetaGroup metaGroup, ContainerCache cc) {
        HeatingGroup heatingGroup = (HeatingGroup) MetaGroupUtils.findGroupOfType(cc, metaGroup, GroupType.HEATING);
        if (heatingGroup == null) {
            return;
        }
        boolean isInvalidHeatingGroup = false;

        isInvalidHeatingGroup |= GroupChannels.isSingleChannelOfClass(cc, heatingGroup, CarbonDioxideSensorChannel.class);

        if (isInvalidHeatingGroup) {
            return;
        }
        if (GroupChannels.hasFeatureChannel(cc, heatingGroup, IFeatureActualTemperature.class)) {
            // Each sub-builder looks the heating group up again by type.
            addIndoorClimateExtendedItem(items, metaGroup, cc);
            return;
        }
        if (GroupChannels.hasFeatureChannel(cc, heatingGroup, IFeatureSetPointTemperature.class)) {
            addIndoorClimateSimpleItem(items, metaGroup, cc);
            return;
        }
    }

    /**
     * Group-level card showing only the heating group's set point, which may be null.
     */
    private static void addIndoorClimateSimpleItem(List<DeviceCard> items, MetaGroup metaGroup, ContainerCache cc) {
        HeatingGroup heatingGroup = (HeatingGroup) MetaGroupUtils.findGroupOfType(cc, metaGroup, GroupType.HEATING);
        if (heatingGroup == null) {
            return;
        }
        final String metaGroupId = metaGroup.getId();
        String categoryText = resources.getString(R.string.solution_indoor_climate);
        final String heatingGroupId = heatingGroup.getId();
        Double setPointTemperature = heatingGroup.getSetPointTemperature();
        final int itemIndex = 0;
        DeviceCard itemCard = new IndoorClimateStatusSimple(metaGroupId, itemIndex, categoryText, heatingGroupId, setPointTemperature);
        items.add(itemCard);
    }

    /**
     * Default light step. Among the switch, dimmer, door and optical signal channels of the
     * switching group, the first by device id and then group index becomes a single switch card.
     * The chosen channel is read through IFeatureSwitchState, and a null on-state shows as off.
     */
    private static void addLightItem(List<DeviceCard> items, MetaGroup metaGroup, ContainerCache cc) {
        SwitchingGroup switchingGroup = (SwitchingGroup) MetaGroupUtils.findGroupOfType(cc, metaGroup, GroupType.SWITCHING);
        if (switchingGroup == null) {
            return;
        }
        List<FunctionalChannel> functionalChannels = GroupChannels.getFunctionalChannels(cc, switchingGroup);
        List<FunctionalChannel> switchingChannels = new ArrayList<>();
        for (FunctionalChannel fc : functionalChannels) {
            if (fc instanceof ISwitchChannel || fc instanceof IDimmerChannel || fc instanceof IDoorChannel || fc instanceof IOpticalSignalChannel) {
                switchingChannels.add(fc);
            }
        }
        if (switchingChannels.size() == 0) {
            return;
        }
        Collections.sort(switchingChannels, new ComparatorChain(deviceIdComparator, groupIndexComparator));
        FunctionalChannel switchingChannel = switchingChannels.get(0);
        IFeatureSwitchState ss = (IFeatureSwitchState) switchingChannel;
        Device device = cc.getDevice(switchingChannel.getDeviceId());
        int channelIndex = switchingChannel.getIndex();
        String displayName = DeviceUtil.getDeviceDisplayName(resources, device, channelIndex);
        String metaGroupId = metaGroup.getId();
        ChannelIdentifier channelIdentifier = switchingChannel.toChannelIdentifier();
        final int itemIndex = 0;
        boolean isOn = ss.isOn() != null ? ss.isOn() : false;
        DeviceCard itemCard = new SwitchingControl(metaGroupId, itemIndex, displayName, channelIdentifier, isOn);
        items.add(itemCard);
    }

    /**
     * Adds one particulate matter card per sensor channel of a non-empty environment group. It
     * skips channels that report neither air quality index and channels whose device is not
     * cached. The raw list is cast to the channel interface, so its elements have to implement it.
     */
    private static void addParticulateMatterItems(List<DeviceCard> items, MetaGroup metaGroup, ContainerCache cc) {
        EnvironmentGroup environmentGroup = (EnvironmentGroup) MetaGroupUtils.findGroupOfType(cc, metaGroup, GroupType.ENVIRONMENT);
        if (environmentGroup == null) {
            return;
        }
        if (environmentGroup.getChannels().size() == 0) {
            return;
        }
        List featureChannels = GroupChannels.getFeatureChannels(cc, environmentGroup, IParticulateMatterSensorChannel.class);
        if (featureChannels.size() == 0) {
            return;
        }
        for (IParticulateMatterSensorChannel channel : (List<IParticulateMatterSensorChannel>) featureChannels) {
            Double aqiTen = channel.getAirQualityIndexTen();
            Double aqiTwoPointFive = channel.getAirQualityIndexTwoPointFive();
            if (aqiTen == null && aqiTwoPointFive == null) {
                continue;
            }
            Device parentDevice = cc.getDevice(channel.getDeviceId());
            if (parentDevice == null) {
                continue;
            }
            String displayName = DeviceUtil.getDeviceDisplayName(resources, parentDevice, channel.getIndex());

            String groupId = metaGroup.getId();
            // The identifier is built from the device id and channel index, and the card keeps
            // index 0.
            DeviceCard item = new ParticulateMatterStatus(groupId, 0, displayName, new ChannelIdentifier(parentDevice.getId(), channel.getIndex()), resources, aqiTen, aqiTwoPointFive,
                    null);
            items.add(item);
        }
    }

    /**
     * Adds one light level card per light sensor channel of the environment group. The HashSet
     * removes duplicate channel objects, but its iteration order is unspecified, so the card order
     * can vary between builds.
     */
    private static void addLightSensorItems(List<DeviceCard> items, MetaGroup metaGroup, ContainerCache cc) {
        Set<ILightSensorChannel> featureChannels = new HashSet<>();
        EnvironmentGroup environmentGroup = (EnvironmentGroup) MetaGroupUtils.findGroupOfType(cc, metaGroup, GroupType.ENVIRONMENT);
        if (environmentGroup != null && environmentGroup.getChannels() != null && environmentGroup.getChannels().size() > 0) {
            List lig = GroupChannels.getFeatureChannels(cc, environmentGroup, ILightSensorChannel.class);
            featureChannels.addAll(lig);
        }
        if (featureChannels.size() == 0) {
            return;
        }
        for (ILightSensorChannel channel : featureChannels) {
            Device parentDevice = cc.getDevice(channel.getDeviceId());
            if (parentDevice == null) {
                continue;
            }
            String displayName = DeviceUtil.getDeviceDisplayName(resources, parentDevice, channel.getIndex());
            String groupId = metaGroup.getId();
            int itemIndex = 0;
            // Average illumination is passed as read and may be null.
            DeviceCard item = new WeatherLightStatus(groupId, itemIndex, displayName, new ChannelIdentifier(parentDevice.getId(), channel.getIndex()), channel.getAverageIllumination());
            items.add(item);
        }
    }

    /**
     * Adds one card per two-external-sensor channel of a non-empty environment group. All three
     * temperatures are passed through even when null, so only a missing device skips a channel.
     */
    private static void addExternalTemperatureItems(List<DeviceCard> items, MetaGroup metaGroup, ContainerCache cc) {
        EnvironmentGroup environmentGroup = (EnvironmentGroup) MetaGroupUtils.findGroupOfType(cc, metaGroup, GroupType.ENVIRONMENT);
        if (environmentGroup == null) {
            return;
        }
        if (environmentGroup.getChannels().size() == 0) {
            return;
        }
        List featureChannels = GroupChannels.getFeatureChannels(cc, environmentGroup, ITemperatureSensorTwoExternalDeltaChannel.class);
        if (featureChannels.size() == 0) {
            return;
        }
        for (ITemperatureSensorTwoExternalDeltaChannel channel : (List<ITemperatureSensorTwoExternalDeltaChannel>) featureChannels) {
            Double temperatureExternalDelta = channel.getTemperatureExternalDelta();
            Double temperatureExternalOne = channel.getTemperatureExternalOne();
            Double temperatureExternalTwo = channel.getTemperatureExternalTwo();
            Device parentDevice = cc.getDevice(channel.getDeviceId());
            if (parentDevice == null) {
                continue;
            }
            String displayName = DeviceUtil.getDeviceDisplayName(resources, parentDevice, channel.getIndex());

            String groupId = metaGroup.getId();
            DeviceCard item = new TemperatureSensorExternalStatus(groupId, 0, displayName, new ChannelIdentifier(parentDevice.getId(), channel.getIndex()), temperatureExternalDelta,
                    temperatureExternalOne, temperatureExternalTwo);
            items.add(item);
        }
    }

    /**
     * Adds a device weather card per climate sensor channel of a non-empty environment group,
     * showing temperature and humidity with no wind speed.
     */
    private static void addClimateSensorItems(List<DeviceCard> items, MetaGroup metaGroup, ContainerCache cc) {
        EnvironmentGroup environmentGroup = (EnvironmentGroup) MetaGroupUtils.findGroupOfType(cc, metaGroup, GroupType.ENVIRONMENT);
        if (environmentGroup == null) {
            return;
        }
        if (environmentGroup.getChannels().size() == 0) {
            return;
        }
        List featureChannels = GroupChannels.getFeatureChannels(cc, environmentGroup, IClimateSensorChannel.class);
        if (featureChannels.size() == 0) {
            return;
        }
        for (IClimateSensorChannel channel : (List<IClimateSensorChannel>) featureChannels) {
            // Channels that are also weather sensors are skipped here; addWeatherSolutionItem is
            // the step that turns those into a card.
            if (channel instanceof IWeatherSensorChannel) {
                continue;
            }
            Device parentDevice = cc.getDevice(channel.getDeviceId());
            if (parentDevice == null) {
                continue;
            }
            String displayName = DeviceUtil.getDeviceDisplayName(resources, parentDevice, channel.getIndex());
            Double temperature = channel.getActualTemperature();
            Integer humidity = channel.getHumidity();

            String groupId = metaGroup.getId();
            DeviceCard item = new WeatherStatus(groupId, 0, displayName, new ChannelIdentifier(parentDevice.getId(), channel.getIndex()), temperature, null, humidity);
            items.add(item);
        }
    }

    /**
     * Group-level safety card for the security group, added only when WizardFragmentHelper finds
     * at least one safety device. The flag passed as isAlarmOn is true as soon as one safety
     * device is not armable according to isDeviceArmable, and false when all are.
     */
    private static void addSafetyItem(List<DeviceCard> items, MetaGroup metaGroup, ContainerCache cc) {
        SecurityGroup securityGroup = (SecurityGroup) MetaGroupUtils.findGroupOfType(cc, metaGroup, GroupType.SECURITY);
        if (securityGroup == null) {
            return;
        }
        List<Device> safetyDevices = WizardFragmentHelper.getSafetyDevices(securityGroup, cc);
        if (safetyDevices.size() < 1) {
            return;
        }
        String categoryText = resources.getString(R.string.dangers);
        boolean isAlarmOn = false;
        for (Device device : safetyDevices) {
            if (!WizardFragmentHelper.isDeviceArmable(device, cc)) {
                isAlarmOn = true;
                break;
            }
        }
        final String securityGroupId = securityGroup.getId();
        String metaGroupId = metaGroup.getId();
        final int itemIndex = 0;
        DeviceCard itemCard = new SafetyStatus(metaGroupId, itemIndex, categoryText, securityGroupId, isAlarmOn);

        items.add(itemCard);
    }

    /**
     * Group-level security card, added when the security group has at least one feature channel.
     * Its flag comes from isAlarmRelevant for those channels.
     */
    private static void addSecurityItem(List<DeviceCard> items, MetaGroup metaGroup, ContainerCache cc) {
        SecurityGroup securityGroup = (SecurityGroup) MetaGroupUtils.findGroupOfType(cc, metaGroup, GroupType.SECURITY);
        if (securityGroup == null) {
            return;
        }
        // The helper's result is copied into a new ArrayList before use.
        List<FunctionalChannel> securityChannels = new ArrayList<>(WizardFragmentHelper.getFeatureChannels(securityGroup, cc));
        if (securityChannels.size() < 1) {
            return;
        }
        String categoryText = resources.getString(R.string.solution_security_and_alarm);
        boolean alarmRelevant = isAlarmRelevant(cc, securityChannels);
        final String securityGroupId = securityGroup.getId();
        String metaGroupId = metaGroup.getId();
        final int itemIndex = 0;
        DeviceCard itemCard = new SecurityStatus(metaGroupId, itemIndex, categoryText, securityGroupId, alarmRelevant);
        items.add(itemCard);
    }

    /**
     * Climate control card for the heating group, added only when the group reports
     * isControllable. A missing set point is shown as 0.0 instead of dropping the card.
     */
    private static void addClimateControlItem(List<DeviceCard> items, MetaGroup metaGroup, ContainerCache cc) {
        HeatingGroup heatingGroup = (HeatingGroup) MetaGroupUtils.findGroupOfType(cc, metaGroup, GroupType.HEATING);
        if (heatingGroup == null) {
            return;
        }
        if (!heatingGroup.isControllable()) {
            return;
        }
        final String metaGroupId = metaGroup.getId();
        // The description is the localized actual-temperature category text, even though the card
        // carries the set point.
        final String itemDescription = RoomItemBuilder.resources.getString(R.string.category_actual_temperature);
        Double setPointTemperature = 0.0;
        if (heatingGroup.getSetPointTemperature() != null) {
            setPointTemperature = heatingGroup.getSetPointTemperature();
        }

        final String heatingGroupId = heatingGroup.getId();
        final int itemIndex = 0;
        DeviceCard itemCard = new ClimateControl(metaGroupId, itemIndex, itemDescription, heatingGroupId, setPointTemperature);
        items.add(itemCard);
    }

    /**
     * Adds shutter and slats cards for every switching-group channel that has any of the four
     * shading features, sorted by device label ignoring case. Collections.sort is stable, so
     * channels of devices with equal labels keep their set iteration order.
     */
    private static void addShadingItems(List<DeviceCard> items, MetaGroup metaGroup, ContainerCache cc) {
        SwitchingGroup switchingGroup = (SwitchingGroup) MetaGroupUtils.findGroupOfType(cc, metaGroup, GroupType.SWITCHING);
        if (switchingGroup == null) {
            return;
        }
        Set<ChannelIdentifier> groupChannels = switchingGroup.getChannels();
        List<FunctionalChannel> shadingChannels = new ArrayList<>();
        for (ChannelIdentifier channelIdentifier : groupChannels) {
            Device device = cc.getDevice(channelIdentifier.getDeviceId());
            if (device == null) {
                continue;
            }
            FunctionalChannel fc = device.getFunctionalChannels().get(channelIdentifier.getChannelIndex());
            if (!(fc instanceof IFeatureShutterState) && !(fc instanceof IFeaturePrimaryShadingState) && !(fc instanceof IFeatureSlatsState) && !(fc instanceof IFeatureSecondaryShadingState)) {
                continue;
            }
            shadingChannels.add(fc);
        }
        if (shadingChannels.size() == 0) {
            return;
        }
        // The comparator looks the devices up again; each was found in the cache by the loop
        // above.
        Collections.sort(shadingChannels, (t1, t2) -> {
            Device device1 = cc.getDevice(t1.getDeviceId());
            Device device2 = cc.getDevice(t2.getDeviceId());
            return device1.getLabel().compareToIgnoreCase(device2.getLabel());
        });
        for (FunctionalChannel fc : shadingChannels) {
            // A channel with both a shutter-type and a slats-type feature produces two cards,
            // shutter first.
            if (fc instanceof IFeatureShutterState || fc instanceof IFeaturePrimaryShadingState) {
                ShutterLevelControl slc = createShutterItem(metaGroup, cc, fc);
                items.add(slc);
            }
            if (fc instanceof IFeatureSlatsState || fc instanceof IFeatureSecondaryShadingState) {
                SlatsLevelControl slc = buildSlatsItem(metaGroup, cc, fc);
                // buildSlatsItem returns null for an inactive blind mode or a secondary shading
                // type other than TILT_USED, so such channels get no slats card.
                if (slc == null) {
                    continue;
                }
                items.add(slc);
            }
        }
    }

    /**
     * Builds a shutter card with index 0 from a channel known to carry a shutter or primary
     * shading feature. A non-null primary shading level overrides the shutter level, as in
     * addShutterItem.
     */
    private static ShutterLevelControl createShutterItem(MetaGroup metaGroup, ContainerCache cc, FunctionalChannel fc) {
        String metaGroupId = metaGroup.getId();
        Device device = cc.getDevice(fc.getDeviceId());
        int channelIndex = fc.getIndex();
        String displayName = DeviceUtil.getDeviceDisplayName(resources, device, channelIndex);
        ChannelIdentifier channelIdentifier = fc.toChannelIdentifier();
        Double shutterLevel = null;
        if (fc instanceof IFeatureShutterState) {
            IFeatureShutterState fss = (IFeatureShutterState) fc;
            shutterLevel = (fss.getShutterLevel() != null) ? fss.getShutterLevel() : shutterLevel;
        }
        if (fc instanceof IFeaturePrimaryShadingState) {
            IFeaturePrimaryShadingState fpss = (IFeaturePrimaryShadingState) fc;
            shutterLevel = (fpss.getPrimaryShadingLevel() != null) ? fpss.getPrimaryShadingLevel() : shutterLevel;
        }
        boolean isProcessing = false;
        if (fc instanceof IFeatureProcess) {
            IFeatureProcess featureProcess = (IFeatureProcess) fc;
            isProcessing = Boolean.TRUE.equals(featureProcess.isProcessing());
        }
        return new ShutterLevelControl(metaGroupId, 0, displayName, channelIdentifier, shutterLevel, isProcessing);
    }

    /**
     * Builds a slats card, or returns null when the blind mode is inactive or the secondary
     * shading type is anything other than TILT_USED.
     */
    private static SlatsLevelControl buildSlatsItem(MetaGroup metaGroup, ContainerCache cc, FunctionalChannel fc) {
        String metaGroupId = metaGroup.getId();
        Device device = cc.getDevice(fc.getDeviceId());
        int channelIndex = fc.getIndex();
        Double slatsLevel = null;
        String displayName = DeviceUtil.getDeviceDisplayName(resources, device, channelIndex) + " (" + resources.getString(R.string.slats_level) + ")";
        ChannelIdentifier channelIdentifier = fc.toChannelIdentifier();
        if (fc instanceof IFeatureBlindMode) {
            IFeatureBlindMode fpss = (IFeatureBlindMode) fc;
            if (!fpss.isBlindModeActive()) {
                return null;
            }
        }
        if (fc instanceof IFeatureSlatsState) {
            IFeatureSlatsState fss = (IFeatureSlatsState) fc;
            slatsLevel = (fss.getSlatsLevel() != null) ? fss.getSlatsLevel() : slatsLevel;
        }
        if (fc instanceof IFeatureSecondaryShadingState) {
            IFeatureSecondaryShadingState fss = (IFeatureSecondaryShadingState) fc;
            // A channel with the secondary shading state is also cast to the state-type interface,
            // and only TILT_USED continues.
            IFeatureSecondaryShadingStateType fsss = (IFeatureSecondaryShadingStateType) fc;
            ShadingStateType secondaryShadingStateType = fsss.getSecondaryShadingStateType();
            if (!ShadingStateType.TILT_USED.equals(secondaryShadingStateType)) {
                return null;
            }
            // Unlike the slats level above, the secondary level is taken even when null. Slats 0.4
            // with an unset secondary level therefore ends as null.
            slatsLevel = fss.getSecondaryShadingLevel();
        }
        boolean isProcessing = false;
        if (fc instanceof IFeatureProcess) {
            IFeatureProcess featureProcess = (IFeatureProcess) fc;
            isProcessing = Boolean.TRUE.equals(featureProcess.isProcessing());
        }
        return new SlatsLevelControl(metaGroupId, 0, displayName, channelIdentifier, slatsLevel, isProcessing);
    }

    /**
     * Default shadow step. Among the shutter and shading channels of the switching group, the
     * first by device id and then group index becomes a single shutter card, using the same level
     * precedence as createShutterItem.
     */
    private static void addShadowItem(List<DeviceCard> items, MetaGroup metaGroup, ContainerCache cc) {
        SwitchingGroup switchingGroup = (SwitchingGroup) MetaGroupUtils.findGroupOfType(cc, metaGroup, GroupType.SWITCHING);
        if (switchingGroup == null) {
            return;
        }
        List<FunctionalChannel> functionalChannels = GroupChannels.getFunctionalChannels(cc, switchingGroup);
        List<FunctionalChannel> shadingChannels = new ArrayList<>();
        for (FunctionalChannel fc : functionalChannels) {
            if (!(fc instanceof IShutterChannel) && !(fc instanceof IShadingChannel)) {
                continue;
            }
            shadingChannels.add(fc);
        }
        if (shadingChannels.size() == 0) {
            return;
        }
        Collections.sort(shadingChannels, new ComparatorChain(deviceIdComparator, groupIndexComparator));
        FunctionalChannel shadingChannel = shadingChannels.get(0);
        Device device = cc.getDevice(shadingChannel.getDeviceId());
        int channelIndex = shadingChannel.getIndex();
        String displayName = DeviceUtil.getDeviceDisplayName(resources, device, channelIndex);
        String metaGroupId = metaGroup.getId();
        ChannelIdentifier channelIdentifier = shadingChannel.toChannelIdentifier();
        Double shutterLevel = null;
        final int itemIndex = 0;
        if (shadingChannel instanceof IFeatureShutterState) {
            IFeatureShutterState fsc = (IFeatureShutterState) shadingChannel;
            shutterLevel = (fsc.getShutterLevel() != null) ? fsc.getShutterLevel() : shutterLevel;
        }
        if (shadingChannel instanceof IFeaturePrimaryShadingState) {
            IFeaturePrimaryShadingState fsc = (IFeaturePrimaryShadingState) shadingChannel;
            shutterLevel = (fsc.getPrimaryShadingLevel() != null) ? fsc.getPrimaryShadingLevel() : shutterLevel;
        }
        boolean isProcessing = false;
        if (shadingChannel instanceof IFeatureProcess) {
            IFeatureProcess featureProcess = (IFeatureProcess) shadingChannel;
            isProcessing = Boolean.TRUE.equals(featureProcess.isProcessing());
        }
        DeviceCard itemCard = new ShutterLevelControl(metaGroupId, itemIndex, displayName, channelIdentifier, shutterLevel, isProcessing);
        items.add(itemCard);
    }

    /**
     * Switch counterpart of addDimmingItems: one card per switching-group channel with a switch
     * state that is not yet in the list, ordered by channel index only. A null on-state shows as
     * off.
     */
    private static void addSwitchingItems(List<DeviceCard> items, MetaGroup metaGroup, ContainerCache cc) {
        SwitchingGroup switchingGroup = (SwitchingGroup) MetaGroupUtils.findGroupOfType(cc, metaGroup, GroupType.SWITCHING);
        if (switchingGroup == null) {
            return;
        }

        Set<ChannelIdentifier> groupChannels = switchingGroup.getChannels();
        List<ChannelIdentifier> sortedChannels = DeviceUtils.sortedCopy(groupChannels, (t1, t2) -> Integer.compare((t1).getChannelIndex(), (t2).getChannelIndex()));

        for (ChannelIdentifier channelIdentifier : sortedChannels) {
            Device device = cc.getDevice(channelIdentifier.getDeviceId());
            if (device == null) {
                continue;
            }
            boolean found = false;
            for (DeviceCard item : items) {
                if (item instanceof SwitchingControl) {
                    SwitchingControl switchingControl = (SwitchingControl) item;
                    if (switchingControl.getChannel().equals(channelIdentifier)) {
                        found = true;
                        break;
                    }
                }
            }
            if (found || device.getFunctionalChannelByStateFeature(IFeatureSwitchState.class).size() == 0) {
                continue;
            }
            int channelIndex = channelIdentifier.getChannelIndex();
            String metaGroupId = metaGroup.getId();
            String displayName = DeviceUtil.getDeviceDisplayName(resources, device, channelIndex);
            FunctionalChannel functionalChannel = device.getFunctionalChannels().get(channelIndex);
            if (functionalChannel instanceof IFeatureSwitchState) {
                IFeatureSwitchState switchState = (IFeatureSwitchState) functionalChannel;
                boolean isOn = switchState.isOn() != null ? switchState.isOn() : false;
                ChannelIdentifier channelIdentifier2 = functionalChannel.toChannelIdentifier();
                SwitchingControl sli = new SwitchingControl(metaGroupId, 0, displayName, channelIdentifier2, isOn);
                items.add(sli);

            }
        }
    }

    /**
     * Default weather step, run as a cascade. Each stage writes into the same scratch list, which
     * is still empty when the next stage starts because any non-empty result returns at once. Only
     * one kind of card is added: a room with external temperature and light sensors but no weather
     * sensor gets only the temperature cards.
     */
    private static void addWeatherEnvironmentItem(List<DeviceCard> items, MetaGroup metaGroup, ContainerCache cc) {

        List<DeviceCard> weatherEnvironmentList = new ArrayList<>();

        // 1. try to add a Weather Station item with a nice preview
        addWeatherSolutionItem(weatherEnvironmentList, metaGroup, cc);
        if (weatherEnvironmentList.size() > 0) {
            items.addAll(weatherEnvironmentList);
            return;
        }

        // 2. if not possible, try to add external temperature sensor items
        addExternalTemperatureItems(weatherEnvironmentList, metaGroup, cc);
        if (weatherEnvironmentList.size() > 0) {
            items.addAll(weatherEnvironmentList);
            return;
        }

        // 3. if not possible, try to add particulate matter sensor items
        addParticulateMatterItems(weatherEnvironmentList, metaGroup, cc);
        if (weatherEnvironmentList.size() > 0) {
            items.addAll(weatherEnvironmentList);
            return;
        }

        // 4. if not possible, try to add climate sensor items
        addClimateSensorItems(weatherEnvironmentList, metaGroup, cc);
        if (weatherEnvironmentList.size() > 0) {
            items.addAll(weatherEnvironmentList);
            return;
        }

        // 5. if not possible, add light sensor items
        addLightSensorItems(weatherEnvironmentList, metaGroup, cc);
        // The last stage is appended unconditionally and adds nothing when no light sensor exists.
        items.addAll(weatherEnvironmentList);
    }

    /**
     * Group-level weather card, added only when the non-empty environment group contains at least
     * one weather sensor channel. Its values are the group's temperature, wind speed and humidity,
     * and its id is the environment group's.
     */
    private static void addWeatherSolutionItem(List<DeviceCard> items, MetaGroup metaGroup, ContainerCache cc) {
        EnvironmentGroup environmentGroup = (EnvironmentGroup) MetaGroupUtils.findGroupOfType(cc, metaGroup, GroupType.ENVIRONMENT);
        if (environmentGroup == null) {
            return;
        }
        if (environmentGroup.getChannels().size() == 0) {
            return;
        }
        List featureChannels = GroupChannels.getFeatureChannels(cc, environmentGroup, IWeatherSensorChannel.class);
        if (featureChannels.size() == 0) {
            return;
        }
        String categoryText = resources.getString(R.string.solution_weather_and_environment);
        String metaGroupId = metaGroup.getId();
        final int itemIndex = 0;
        Double actualTemperature = environmentGroup.getActualTemperature();
        Double windSpeed = environmentGroup.getWindSpeed();
        Integer humidity = environmentGroup.getHumidity();
        final String environmentGroupId = environmentGroup.getId();
        // Fully qualified because the imported WeatherStatus is the device-level card class.
        DeviceCard itemCard = new de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.groupstatus.WeatherStatus(metaGroupId, itemIndex, categoryText, environmentGroupId, actualTemperature, windSpeed, humidity);
        items.add(itemCard);
    }

    /**
     * Full catalogue variant with no cascade: every kind of environment card is added. The group
     * card comes first, then cards for climate, light, external temperature and particulate matter
     * sensors.
     */
    private static void addAllWeatherItems(List<DeviceCard> items, MetaGroup metaGroup, ContainerCache cc) {
        addWeatherSolutionItem(items, metaGroup, cc);
        addClimateSensorItems(items, metaGroup, cc);
        addLightSensorItems(items, metaGroup, cc);
        addExternalTemperatureItems(items, metaGroup, cc);
        addParticulateMatterItems(items, metaGroup, cc);
    }

}
