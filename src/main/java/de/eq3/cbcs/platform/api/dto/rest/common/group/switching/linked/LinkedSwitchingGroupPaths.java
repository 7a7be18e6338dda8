/*
 * Holds the REST paths of the linked switching group operations as string constants, each built by
 * appending an operation name to one shared base prefix; the interface is marked deprecated and
 * declares no methods.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.group.switching.linked;

/**
 * Defines the paths for invocation of REST operations.
 */
@Deprecated
public interface LinkedSwitchingGroupPaths {

    /**
     * The trailing slash lets each operation name below be appended directly, and editing this
     * prefix moves every path below at once.
     */
    public static final String LINKEDSWITCHINGGROUP_BASE = "/hmip/group/switching/linked/";
    /**
     * These values are constant expressions, so the compiler inlines them into code that uses
     * them, and a change takes effect there only after that code is rebuilt.
     */
    public static final String LIST_ASSIGNABLE_CHANNELS =
            LINKEDSWITCHINGGROUP_BASE + "listAssignableChannels";
    public static final String CREATE_LINKED_RAIN_PROTECTION_GROUP =
            LINKEDSWITCHINGGROUP_BASE + "createLinkedRainProtectionGroup";
    public static final String SET_SENSOR_SPECIFIC_PARAMTER =
            LINKEDSWITCHINGGROUP_BASE + "setSensorSpecificParameter";
    public static final String SET_GROUP_SENSOR_CHANNELS =
            LINKEDSWITCHINGGROUP_BASE + "setGroupSensorChannels";
    public static final String SET_GROUP_ACTUATOR_CHANNELS =
            LINKEDSWITCHINGGROUP_BASE + "setGroupActuatorChannels";
    public static final String SET_GROUP_VISIBILITY =
            LINKEDSWITCHINGGROUP_BASE + "setGroupVisibility";
    public static final String SET_BOTTOM_SHUTTER_LEVEL =
            LINKEDSWITCHINGGROUP_BASE + "setBottomShutterLevel";
    public static final String SET_TOP_SHUTTER_LEVEL =
            LINKEDSWITCHINGGROUP_BASE + "setTopShutterLevel";
    public static final String SET_BOTTOM_SLATS_LEVEL =
            LINKEDSWITCHINGGROUP_BASE + "setBottomSlatsLevel";
    public static final String SET_TOP_SLATS_LEVEL =
            LINKEDSWITCHINGGROUP_BASE + "setTopSlatsLevel";
    public static final String SET_ON_LEVEL = LINKEDSWITCHINGGROUP_BASE + "setOnLevel";
    /**
     * For example, this resolves to "/hmip/group/switching/linked/setOnTime".
     */
    public static final String SET_ON_TIME = LINKEDSWITCHINGGROUP_BASE + "setOnTime";
    public static final String CREATE_EXTENDED_LINKED_SWITCHING_GROUP =
            LINKEDSWITCHINGGROUP_BASE + "createExtendedLinkedSwitchingGroup";
    /**
     * Differs from the path above only by the appended ForSensorChannels suffix.
     */
    public static final String CREATE_EXTENDED_LINKED_SWITCHING_GROUP_FOR_SENSOR_CHANNELS =
            LINKEDSWITCHINGGROUP_BASE + "createExtendedLinkedSwitchingGroupForSensorChannels";
    public static final String CREATE_EXTENDED_LINKED_SHUTTER_GROUP =
            LINKEDSWITCHINGGROUP_BASE + "createExtendedLinkedShutterGroup";
    public static final String CREATE_EXTENDED_LINKED_SHUTTER_GROUP_FOR_SENSOR_CHANNELS =
            LINKEDSWITCHINGGROUP_BASE + "createExtendedLinkedShutterGroupForSensorChannels";

}
