package de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.groupstatus;

import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.model.DeviceCardWithExtra;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.model.DeviceType;

/**
 * Card for devices of the {@link SecurityStatus} class with elements required for regular display.
 */
public class SecurityStatus extends DeviceCardWithExtra {
    /**
     * If {@code true} the security is considered to be armed
     */
    private boolean armed = false;

    /**
     * Creates a card for devices of the {@link SecurityStatus} class in unarmed state for the
     * specified meta group with the given {@code metaGroupId} and index. Additionally,
     * the {@code name} and {@code groupId} are specified.
     *
     * @param metaGroupId the meta group id of the device
     * @param index       the device index of the device
     * @param name        the name of the device
     * @param groupId     the group id of the device
     */
    public SecurityStatus(String metaGroupId, int index, String name, String groupId) {
        // RoomItemParser only uses this constructor, so parsed cards always start unarmed.
        super(DeviceType.SECURITY_STATUS, metaGroupId, index, name, groupId);
    }

    /**
     * Creates a card for devices of the {@link SecurityStatus} class for the specified meta group
     * with the given {@code metaGroupId} and index. Additionally, the {@code name} and
     * {@code groupId} as well as the armed status are specified.
     *
     * @param metaGroupId the meta group id of the device
     * @param index       the device index of the device
     * @param name        the name of the device
     * @param groupId     the group id of the device
     * @param armed       armed state of the device
     */
    public SecurityStatus(String metaGroupId, int index, String name, String groupId, boolean armed) {
        // Chaining keeps the type in one place. The field initializer has already run, so the next
        // line's value wins.
        this(metaGroupId, index, name, groupId);
        this.armed = armed;
    }

    /**
     * @return {@code true} if device is considered to be armed
     */
    public boolean isArmed() {
        return armed;
    }
}
