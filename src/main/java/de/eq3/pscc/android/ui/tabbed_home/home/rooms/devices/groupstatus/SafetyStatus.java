package de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.groupstatus;

import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.model.DeviceCardWithExtra;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.model.DeviceType;

/**
 * Card for devices of the {@link SafetyStatus} class with elements required for regular display.
 */
public class SafetyStatus extends DeviceCardWithExtra {
    /**
     * {@code true} if the alarm is active
     */
    private boolean alarmActive = false;

    /**
     * Creates a card for devices of the {@link SafetyStatus} class without active alarm for the
     * specified meta group with the given {@code metaGroupId} and index. Additionally,
     * the {@code name} and {@code groupId} are specified.
     *
     * @param metaGroupId the meta group id of the device
     * @param index       the device index of the device
     * @param name        the name of the device
     * @param groupId     the group id of the device
     */
    public SafetyStatus(String metaGroupId, int index, String name, String groupId) {
        // RoomItemParser only uses this constructor, so parsed cards always start with no active
        // alarm.
        super(DeviceType.SAFETY_STATUS, metaGroupId, index, name, groupId);
    }

    /**
     * Creates a card for devices of the {@link SafetyStatus} class for the specified meta group
     * with the given {@code metaGroupId} and index. Additionally, the {@code name} and
     * {@code groupId} as well as the alarm status are specified.
     *
     * @param metaGroupId the meta group id of the device
     * @param index       the device index of the device
     * @param name        the name of the device
     * @param groupId     the group id of the device
     * @param alarmActive state of the alarm
     */
    public SafetyStatus(String metaGroupId, int index, String name, String groupId, boolean alarmActive) {
        // Chaining keeps the type in one place. The field initializer has already run, so the next
        // line's value wins.
        this(metaGroupId, index, name, groupId);
        this.alarmActive = alarmActive;
    }

    /**
     * @return {@code true} if an alarm is active
     */
    public boolean isAlarmActive() {
        return alarmActive;
    }
}
