package de.eq3.cbcs.platform.api.dto.push.origin;

/**
 * Switches over this enum must handle INTERNAL as well as the three entity kinds.
 */
public enum OriginType {

    /**
     * Caused by a Client.
     */
    CLIENT,

    /**
     * Caused by a Device.
     */
    DEVICE,

    /**
     * Caused by a Rule.
     */
    RULE,

    /**
     * Internal origin.
     */
    INTERNAL

}
