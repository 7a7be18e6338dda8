package de.eq3.cbcs.platform.api.dto.model.profiles;

/**
 * List of possible profile types that can be handled (defined) with the profile API.
 */
public enum ProfileType {

    /**
     * referring to profiles that provide heating-cooling setpoints on week day basis (Monday to Sunday).
     */
    HEATING_COOLING,

    /**
     * referring to profiles that provide switching levels for dimmers and switching actuators on week day basis (Monday to Sunday).
     */
    SWITCHING,

    /**
     * referring to profiles that provide shutter and slat levels for shutter actuators on week day basis (Monday to Sunday) and with optionally defined
     * astro-based profile times.
     */
    SHUTTER,

    /**
     * referring to profiles that provide lock and unlock commands for lock actuators on week day basis (Monday to Sunday).
     */
    LOCK,

    /**
     * referring to profiles that provide access authorization over different week days (Monday to Sunday).
     */
    ACCESS_AUTHORIZATION,

    /**
     * referring to profiles that provide auto relock periods over different week days (Monday to Sunday).
     */
    AUTO_RELOCK

}
