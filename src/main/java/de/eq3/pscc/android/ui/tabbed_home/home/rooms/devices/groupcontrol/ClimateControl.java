package de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.groupcontrol;

import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.model.DeviceCardWithExtra;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.model.DeviceType;

/**
 * Card for devices of the {@link ClimateControl} class with elements required for regular display.
 */
public class ClimateControl extends DeviceCardWithExtra {
    /**
     * The current set point
     */
    private double setPoint = 5f;

    /**
     * Creates a card for devices of the {@link ClimateControl} class with default set point of 5
     * for the specified meta group with the given {@code metaGroupId} and index. Additionally,
     * the {@code name} and {@code groupId} are specified.
     *
     * @param metaGroupId the meta group id of the device
     * @param index       the device index of the device
     * @param name        the name of the device
     * @param groupId     the group id of the device
     */
    public ClimateControl(String metaGroupId, int index, String name, String groupId) {
        super(DeviceType.CLIMATE_CONTROL, metaGroupId, index, name, groupId);
    }

    /**
     * Creates a card for devices of the {@link ClimateControl} class with the specified set point
     * for the specified meta group with the given {@code metaGroupId} and index. Additionally,
     * the {@code name} and {@code groupId} are specified.
     *
     * @param metaGroupId the meta group id of the device
     * @param index       the device index of the device
     * @param name        the name of the device
     * @param groupId     the group id of the device
     * @param setPoint    the set point for the device
     */
    public ClimateControl(String metaGroupId, int index, String name, String groupId, Double setPoint) {
        super(DeviceType.CLIMATE_CONTROL, metaGroupId, index, name, groupId);
        // This is auto-unboxing, so a null setPoint throws NullPointerException here, after the
        // superclass constructor has already run.
        this.setPoint = setPoint;
    }

    /**
     * @return the set point
     */
    public double getSetPoint() {
        return setPoint;
    }
}
