/*
 * Lists the connection kinds IDevice.getConnectionType can return: RF, wired, LAN and WLAN.
 */
package de.eq3.cbcs.platform.api.dto.model;

public enum ConnectionType {
    HMIP_RF,
    HMIP_WIRED,
    HMIP_LAN,
    HMIP_WLAN;
}
