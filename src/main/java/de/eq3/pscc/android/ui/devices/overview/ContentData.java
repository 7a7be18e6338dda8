/*
 * Mutable model of the device overview before it becomes display rows: a list of sections, each
 * tied to a group or flagged as the access-controller or inbox section, holding channel entries
 * with their statuses and solution categories. Constructors store the lists they are given by
 * reference, so later changes to those lists show up in the model.
 */
package de.eq3.pscc.android.ui.devices.overview;

import de.eq3.cbcs.platform.api.dto.model.common.FunctionCategory;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;

import java.util.LinkedList;
import java.util.List;

class ContentData {
    List<Section> sections;

    private ContentData() {
        sections = new LinkedList<>();
    }

    /**
     * The list passed in replaces the empty LinkedList from the private constructor, so a null
     * argument leaves sections null.
     */
    ContentData(List<Section> sections) {
        this();
        this.sections = sections;
    }

    /**
     * One overview section; when a section is picked as a filter, the controller checks the
     * isAccessController and isInbox flags before it looks at group.
     */
    static class Section {
        Group group;
        boolean isAccessController;
        boolean isInbox;
        List<ChannelEntry> channels;

        private Section() {
        }

        Section(Group group, boolean isAccessController, boolean isInbox, List<ChannelEntry> channels) {
            this();
            this.group = group;
            this.isAccessController = isAccessController;
            this.isInbox = isInbox;
            this.channels = channels;
        }
    }

    /**
     * One listed channel. isSelectable sends a tap to the setup wizard instead of the
     * configuration screen, and isSolutionOnly is passed on to both.
     */
    static class ChannelEntry {
        FunctionalChannel channel;
        boolean isSelectable;
        boolean isSolutionOnly;
        List<StatusEntry> statuses;
        List<FunctionCategory> solutions;

        private ChannelEntry() {
        }

        ChannelEntry(FunctionalChannel channel, boolean selectable,
                     boolean isSolutionOnly, List<StatusEntry> statuses, List<FunctionCategory> solutions) {
            this();
            this.channel = channel;
            this.isSelectable = selectable;
            this.isSolutionOnly = isSolutionOnly;
            this.statuses = statuses;
            this.solutions = solutions;
        }

    }

    /**
     * A status to show for a channel, holding either a single value or an integer min/max range;
     * the fields a form does not use stay null, so readers can tell the forms apart.
     */
    static class StatusEntry {
        StatusType type;
        Integer max;
        Integer min;
        Double value;

        private StatusEntry() {
        }

        StatusEntry(StatusType type) {
            this();
            this.type = type;
        }

        StatusEntry(StatusType type, Double value) {
            this(type);
            this.value = value;
        }

        /**
         * The ints are boxed into the Integer fields, and value stays null.
         */
        StatusEntry(StatusType type, int min, int max) {
            this(type);
            this.max = max;
            this.min = min;
        }
    }

    /**
     * Kinds of status a StatusEntry can describe.
     */
    enum StatusType {
        HINTS,
        SABOTAGE,
        TEMPERATURE_VALUE,
        HUMIDITY_VALUE,
        POWER_CONSUMPTION,
        DIM_LEVEL,
        LIGHT,
        WINDOW_OPEN,
        WINDOW_TILTED,
        GARAGE_DOOR_OPEN,
        GARAGE_DOOR_CLOSED,
        GARAGE_DOOR_VENTILATION,
        UNREACHABLE_RF,
        UNREACHABLE_WIRED,
        BATTERY,
        MOTION,
        SMOKE,
        SHUTTER_LEVEL,
        SLATS_LEVEL,
        PROCESSING,
        PRIMARY_SHADING_LEVEL,
        SECONDARY_SHADING_LEVEL,
        PROFILE_MODE,
        PASSAGE_COUNTER_LEFT,
        PASSAGE_COUNTER_RIGHT,
        VOLTAGE,
        ACCELERATION_MOTION,
        ACCELERATION_FLAT,
        WATER_DETECTED,
        AVERAGE_ILLUMINATION,
        MAINS_FAILURE_WARNING,
        GLASS_BREAKAGE,
        BUS_MODE_RING,
        BUS_MODE_STAR,
        RAIN_DETECTED,
        CARBON_DIOXIDE_CONCENTRATION,
        CARBON_DIOXIDE_TRAFFIC_LIGHT,
        AIR_QUALITY_SCALE_INDEX_TRAFFIC_LIGHT,
        LOCK_STATE_LOCKED,
        LOCK_STATE_UNLOCKED,
        LOCK_STATE_OPENING,
        LOCK_STATE_CLOSING,
        DOOR_OPEN,
        UNSAFE_LOCKED,
    }
}
