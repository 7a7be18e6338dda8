/*
 * Holds voice control settings: allowed security zone IDs, a language, and state-report flags as
 * TriState values keyed by string.
 */
package de.eq3.cbcs.platform.api.dto.model;

import java.util.Map;
import java.util.Set;

public interface IVoiceControlSettings {
    Set<String> getAllowedActiveSecurityZoneIds();

    Language getLanguage();

    Map<String, TriState> getStateReportEnabled();
}
