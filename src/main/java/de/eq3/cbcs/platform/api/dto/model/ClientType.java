/*
 * Tells app clients from C2C clients; IClient reports one through getClientType.
 */
package de.eq3.cbcs.platform.api.dto.model;

public enum ClientType {
    APP,
    C2C
}
