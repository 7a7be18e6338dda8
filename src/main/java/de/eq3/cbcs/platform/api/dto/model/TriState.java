/*
 * Three-valued flag, with UNKNOWN beside YES and NO, used by IVoiceControlSettings.
 */
package de.eq3.cbcs.platform.api.dto.model;

public enum TriState {
    UNKNOWN,
    YES,
    NO
}
