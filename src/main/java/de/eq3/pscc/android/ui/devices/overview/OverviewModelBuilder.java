/*
 * Turns a ContentData model into the SectionContainer display model for the device overview.
 * buildOverview first stores the Resources in a static field that every builder reads.
 * createSections then maps each source section to an access point, inbox or group section, and
 * each channel entry becomes a RowModel with status details and solution icons. Entries whose
 * device is missing from the cache are dropped, and so are groups that are not MetaGroups.
 * statusItemFor maps each status to icons and formatted value text, and findItemPosition locates
 * an entry within the ContentData itself.
 */
package de.eq3.pscc.android.ui.devices.overview;

import android.content.res.Resources;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;

import de.eq3.cbcs.platform.api.dto.model.common.FunctionCategory;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.cache.events.ContainerCache;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.groups.MetaGroup;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.feature.support.PercentageFormatter;
import de.eq3.pscc.android.helper.RoundingUtil;
import de.eq3.pscc.android.ui.helpers.NumberFormats;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

class OverviewModelBuilder {

    /**
     * One shared SectionContainer with no sections, held in a static field.
     */
    static SectionContainer emptyOverview = new SectionContainer(new LinkedList<>());

    /**
     * Shared by all builders and replaced on every buildOverview call, so those builders need
     * buildOverview to have run first.
     */
    private static Resources resources;

    /**
     * Maps five function categories to solution drawables. Categories outside these five get null
     * from get.
     */
    private static final Map<FunctionCategory, Integer> solutionIcons = new HashMap<FunctionCategory, Integer>() {{
        put(FunctionCategory.ACCESS_CONTROL, R.drawable.solution_access_control);
        put(FunctionCategory.INDOOR_CLIMATE, R.drawable.solution_indoor_climate);
        put(FunctionCategory.LIGHT_AND_SHADOW, R.drawable.solution_light_and_shadow);
        put(FunctionCategory.SECURITY_AND_ALARM, R.drawable.solution_security);
        put(FunctionCategory.WEATHER_AND_ENVIRONMENT, R.drawable.solution_environment);
    }};

    /**
     * Returns null when the device is not in the cache; callers drop such rows with withoutNulls.
     * Index 0 stands for the device itself, so it shows the device label with the device type as
     * secondary text. Any other index shows the channel label, with the device label as secondary
     * text and the index as row text, for example "3". An empty label falls back to
     * DeviceUtil.getChannelLabel.
     */
    private static SectionContainer.RowModel createChannelItem(ContentData.ChannelEntry cE, ContainerCache cache) {

        FunctionalChannel fc = cE.channel;
        Device d = cache.getDevice(fc.getDeviceId());

        if (d == null) {
            return null;
        }

        int channelIndex = fc.getIndex();
        boolean showChannelIndex = channelIndex != 0;
        String label = showChannelIndex ? fc.getLabel() : d.getLabel();
        if (label.isEmpty()) {
            label = DeviceUtil.getChannelLabel(resources, d, channelIndex);
        }

        String secondaryLabel = showChannelIndex ? d.getLabel() : DeviceUtil.getDeviceTypeLabel(resources, d);

        return new SectionContainer.RowModel(label, secondaryLabel, showChannelIndex, "" + channelIndex, statusItemsFor(cE), solutionIconsFor(cE));
    }

    /**
     * Inbox rows never show a channel index or solution icons. An empty device label is replaced
     * by the type string that DeviceUtil picks from the device type and its serialized trade item
     * number.
     */
    private static SectionContainer.Section createInboxSection(Collection<ContentData.ChannelEntry> channels, ContainerCache cache) {

        Collection<SectionContainer.RowModel> rowModels = Stream.of(channels)
                .map(i -> {
                    Device device = cache.getDevice(i.channel.getDeviceId());
                    if (device == null) {
                        return null;
                    }
                    int stringId = DeviceUtil.getDeviceTypeStringId(device.getType(), device.getSerializedGlobalTradeItemNumber());
                    String label = device.getLabel().isEmpty() ? resources.getString(stringId) : device.getLabel();
                    String secondaryLabel = DeviceUtil.getDeviceTypeLabel(resources, device);

                    return new SectionContainer.RowModel(label, secondaryLabel, false, "", statusItemsFor(i), new LinkedList<>());
                })
                .withoutNulls()
                .collect(Collectors.toUnmodifiableList());

        String title = resources.getString(R.string.inbox_label);

        return new SectionContainer.Section(title, rowModels);
    }

    /**
     * Only MetaGroup groups yield a section, titled with the group label. Any other group returns
     * null and is filtered out by createSections.
     */
    private static SectionContainer.Section createGroupSection(ContentData.Section i, ContainerCache cache) {

        Group group = i.group;

        if (group instanceof MetaGroup) {
            MetaGroup metaGroup = (MetaGroup) group;

            Collection<SectionContainer.RowModel> rowModels = Stream.of(i.channels)
                    .map(c -> createChannelItem(c, cache))
                    .withoutNulls()
                    .collect(Collectors.toUnmodifiableList());

            return new SectionContainer.Section(metaGroup.getLabel(), rowModels);
        }

        return null;
    }

    /**
     * Like the inbox rows, but the type string also replaces a label that equals the device type's
     * enum name, as well as an empty label.
     */
    private static SectionContainer.Section createAccessPointSection(Collection<ContentData.ChannelEntry> channels, ContainerCache cache) {

        Collection<SectionContainer.RowModel> rowModels = Stream.of(channels)
                .map(i -> {
                    Device device = cache.getDevice(i.channel.getDeviceId());
                    if (device == null) {
                        return null;
                    }
                    int stringId = DeviceUtil.getDeviceTypeStringId(device.getType(), device.getSerializedGlobalTradeItemNumber());

                    String label = (device.getLabel().isEmpty() || device.getLabel().equals(device.getType().name()))
                            ? resources.getString(stringId) : device.getLabel();
                    String secondaryLabel = DeviceUtil.getDeviceTypeLabel(resources, device);

                    return new SectionContainer.RowModel(label, secondaryLabel, false, "", statusItemsFor(i), new LinkedList<>());
                })
                .withoutNulls()
                .collect(Collectors.toUnmodifiableList());

        String title = resources.getString(R.string.access_points);

        return new SectionContainer.Section(title, rowModels);
    }

    /**
     * The first withoutNulls skips null source sections. The access controller flag is tested
     * before the inbox flag, so a section with both set becomes an access point section. The
     * second withoutNulls drops the null results of createGroupSection. Section order follows
     * data.sections.
     */
    private static Collection<SectionContainer.Section> createSections(ContentData data, ContainerCache cache) {
        return Stream.of(data.sections)
                .withoutNulls()
                .map(i -> {
                    if (i.isAccessController) {
                        return createAccessPointSection(i.channels, cache);
                    } else if (i.isInbox) {
                        return createInboxSection(i.channels, cache);
                    } else {
                        return createGroupSection(i, cache);
                    }
                })
                .withoutNulls()
                .collect(Collectors.toUnmodifiableList());
    }

    /**
     * Pairs a section index with a row index inside that section.
     */
    static class ItemPosition {
        int sectionIndex, rowIndex;

        ItemPosition(int i, int j) {
            sectionIndex = i;
            rowIndex = j;
        }
    }

    /**
     * Scans sections in order, then channels within each section, and returns the first entry
     * whose channel equals the one sought, or null if none matches. The indices are positions in
     * contentData's lists, not in the built SectionContainer.
     */
    static ItemPosition findItemPosition(ContentData.ChannelEntry itemToFind, ContentData contentData) {
        for (int i = 0; i < contentData.sections.size(); i++) {
            ContentData.Section section = contentData.sections.get(i);
            for (int j = 0; j < section.channels.size(); j++) {
                ContentData.ChannelEntry channel = section.channels.get(j);
                if (channel.channel.equals(itemToFind.channel)) {
                    return new ItemPosition(i, j);
                }
            }
        }
        return null;
    }

    private static Collection<SectionContainer.Section> sectionsFor(ContentData data, ContainerCache cache) {
        return createSections(data, cache);
    }

    static SectionContainer buildOverview(ContentData model, ContainerCache cache, Resources resources) {
        // The static field must be set before sectionsFor runs, because every row and section
        // builder reads it.
        OverviewModelBuilder.resources = resources;
        Collection<SectionContainer.Section> sections = sectionsFor(model, cache);
        return new SectionContainer(sections);
    }

    /**
     * Returns -1 when a status type has no icon; statusItemFor uses that value to hide the icon.
     * Several types share one drawable, for example both shading levels for blinds. The two
     * traffic-light types map to background drawables here.
     */
    private static int statusIconFor(ContentData.StatusType statusType) {

        switch (statusType) {
            case GLASS_BREAKAGE:
                return R.drawable.status_window_broken;
            case GARAGE_DOOR_OPEN:
                return R.drawable.status_door_state_open;
            case GARAGE_DOOR_CLOSED:
                return R.drawable.status_door_state_closed;
            case GARAGE_DOOR_VENTILATION:
                return R.drawable.status_door_state_partial_open;
            case ACCELERATION_FLAT:
                return R.drawable.status_acceleration_state_flat_dect;
            case ACCELERATION_MOTION:
                return R.drawable.status_acceleration_state_any_motion;
            case BATTERY:
                return R.drawable.status_low_battery;
            case LIGHT:
                return R.drawable.status_light;
            case MAINS_FAILURE_WARNING:
                return R.drawable.status_power_mains_failure;
            case MOTION:
                return R.drawable.status_motion_detected;
            case PROFILE_MODE:
                return R.drawable.status_clock;
            case SHUTTER_LEVEL:
            case PRIMARY_SHADING_LEVEL:
                return R.drawable.status_blindes;
            case SECONDARY_SHADING_LEVEL:
            case SLATS_LEVEL:
                return R.drawable.status_blades_vertical;
            case PROCESSING:
                return R.drawable.status_processing;
            case LOCK_STATE_CLOSING:
            case LOCK_STATE_OPENING:
                return R.drawable.status_rotation_processing;
            case SMOKE:
                return R.drawable.status_smoke_detection;
            case PASSAGE_COUNTER_LEFT:
                return R.drawable.general_arrow_back;
            case PASSAGE_COUNTER_RIGHT:
                return R.drawable.general_arrow_forward;
            case WINDOW_OPEN:
                return R.drawable.status_window_open;
            case WINDOW_TILTED:
                return R.drawable.status_window_tilt;
            case BUS_MODE_RING:
                return R.drawable.status_bus_mode_ring;
            case BUS_MODE_STAR:
                return R.drawable.status_bus_mode_star;
            case HINTS:
                return R.drawable.status_device_hint;
            case WATER_DETECTED:
                return R.drawable.status_moisture;
            case RAIN_DETECTED:
                return R.drawable.status_rainy;
            case DOOR_OPEN:
                return R.drawable.status_door_open;
            case SABOTAGE:
                return R.drawable.status_sabotage;
            case UNSAFE_LOCKED:
                return R.drawable.status_locked_unsave;
            case LOCK_STATE_LOCKED:
                return R.drawable.status_lock_closed;
            case LOCK_STATE_UNLOCKED:
                return R.drawable.status_lock_open;
            case AIR_QUALITY_SCALE_INDEX_TRAFFIC_LIGHT:
                return R.drawable.status_trafficlight_aqi_background;
            case CARBON_DIOXIDE_TRAFFIC_LIGHT:
                return R.drawable.status_trafficlight_co2_background;
            case UNREACHABLE_RF:
                return R.drawable.status_unreachable_rf;
            case UNREACHABLE_WIRED:
                return R.drawable.status_wired_no_connection;
            default:
                return -1;
        }
    }

    /**
     * Gives only the two traffic-light types a foreground icon, which pairs with the background
     * drawable from statusIconFor. Every other type gets -1.
     */
    private static Integer trafficLightIconFor(ContentData.StatusType statusType) {
        switch (statusType) {
            case CARBON_DIOXIDE_TRAFFIC_LIGHT:
                return R.drawable.status_trafficlight_co2;
            case AIR_QUALITY_SCALE_INDEX_TRAFFIC_LIGHT:
                return R.drawable.status_trafficlight_aqi;
            default:
                return -1;
        }
    }

    /**
     * Produces one entry per solution category of the entry, in order, with the icon taken from
     * solutionIcons.
     */
    private static List<SectionContainer.ChannelNumber> solutionIconsFor(ContentData.ChannelEntry e) {

        return Stream.of(e.solutions)
                .map(i -> new SectionContainer.ChannelNumber(solutionIcons.get(i)))
                .collect(Collectors.toUnmodifiableList());
    }

    private static List<SectionContainer.RowDetail> statusItemsFor(ContentData.ChannelEntry e) {

        return Stream.of(e.statuses)
                .map(i -> statusItemFor(i))
                .collect(Collectors.toUnmodifiableList());
    }

    /**
     * Icons are shown when their lookup is not -1, the value only when status.value is non-null,
     * and the limit only when max is non-null. min is passed through even when null. Without a
     * value, the text stays empty.
     */
    private static SectionContainer.RowDetail statusItemFor(ContentData.StatusEntry status) {

        int icon = statusIconFor(status.type);
        boolean showIcon = icon != -1;
        Integer trafficLightIcon = trafficLightIconFor(status.type);
        boolean showTrafficLightIcon = trafficLightIcon != -1;
        boolean showValue = status.value != null;
        boolean showLimit = status.max != null;
        Integer max = status.max;
        Integer min = status.min;
        String value = "";
        if (showValue) {
            // cases are ordinals of ContentData.StatusType
            switch (status.type.ordinal()) {
                case 2:
                    value = resources.getString(R.string.temperature_with_unit, status.value);
                    break;
                // The value is scaled by 100, rounded, then truncated to an int, so 0.5 is
                // formatted as 50.
                case 17:
                case 18:
                    int rounded = (int) RoundingUtil.roundHalfUp(status.value * 100, 2);
                    value = resources.getString(R.string.percentage_integer_with_space, rounded);
                    break;
                case 20:
                case 21:
                    value = PercentageFormatter.formatPercentageWithResources(status.value, resources);
                    break;
                case 3:
                // intValue truncates, so 42.9 is formatted as 42.
                case 5:
                    value = resources.getString(R.string.percentage_integer_with_space, status.value.intValue());
                    break;
                case 4:
                    // Formatted with NumberFormats.formatFixed(2), followed by a space and the
                    // power consumption unit.
                    value = String.format("%s %s", NumberFormats.formatFixed(2).format(status.value), resources.getString(R.string.power_consumption_unit));
                    break;
                case 29:
                    value = String.format("%s %s", NumberFormats.formatFixed(2).format(status.value), resources.getString(R.string.lux_unit_short));
                    break;
                case 35:
                    value = String.format("%s %s", NumberFormats.formatFixed(0).format(status.value), resources.getString(R.string.parts_per_million_short));
                    break;
                case 23:
                case 24:
                    // Only the truncated integer is shown, with no unit.
                    value = String.valueOf(status.value.intValue());
                    break;
                case 25:
                    value = resources.getString(R.string.voltage_unit, status.value);
                    break;
                default:
                    // Any other ordinal shows the raw value as String.valueOf renders it.
                    value = String.valueOf(status.value);
            }
        }

        return new SectionContainer.RowDetail(showIcon, showTrafficLightIcon, showValue, showLimit, icon, trafficLightIcon, value, max, min);
    }
}
