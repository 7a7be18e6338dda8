/*
 * Holds voice control settings: allowed active security zone ids, a language, and a TriState per
 * key for state reports.
 */
package de.eq3.pscc.android.data.model;

import de.eq3.cbcs.platform.api.dto.model.IVoiceControlSettings;
import de.eq3.cbcs.platform.api.dto.model.TriState;
import de.eq3.cbcs.platform.api.dto.model.Language;

import java.util.Map;
import java.util.Set;

public class VoiceControlSettings implements IVoiceControlSettings{
    
    private Set<String> allowedActiveSecurityZoneIds;
    /**
     * No setter exists for language, so it stays null unless set through reflection.
     */
    private Language language;
    private Map<String, TriState> stateReportEnabled;

    @Override
    public Set<String> getAllowedActiveSecurityZoneIds() {
        return allowedActiveSecurityZoneIds;
    }

    @Override
    public Language getLanguage() {
        return language;
    }

    @Override
    public Map<String, TriState> getStateReportEnabled() {
        return stateReportEnabled;
    }

    /**
     * Both setters store the given collection without copying, so later changes by the caller show
     * through the getters.
     */
    public void setAllowedActiveSecurityZoneIds(Set<String> allowedActiveSecurityZoneIds) {
        this.allowedActiveSecurityZoneIds = allowedActiveSecurityZoneIds;
    }

    public void setStateReportEnabled(Map<String, TriState> stateReportEnabled) {
        this.stateReportEnabled = stateReportEnabled;
    }

}
