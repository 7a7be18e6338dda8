/*
 * Models a switchable channel with an on state, profile mode, internal link configuration and
 * optional-features map. Only the on state reads differently from its field: an unset or null
 * state reports as off. SwitchMeasuringChannel extends it with measurement values.
 */
package de.eq3.pscc.android.data.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.ISwitchChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.internallink.IBaseInternalLinkConfiguration;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureProfileMode;
import de.eq3.cbcs.platform.api.dto.model.internallink.AbstractInternalLinkConfiguration;
import de.eq3.pscc.android.data.model.profile.lightandshadow.IFeatureExtendedProfileMode;

import java.util.Map;

public class SwitchChannel extends FunctionalChannel implements ISwitchChannel, IFeatureExtendedProfileMode {
    /**
     * Read-only here; there is no setter for it.
     */
    private AbstractInternalLinkConfiguration internalLinkConfiguration;
    private Boolean on;
    private IFeatureProfileMode.ProfileMode profileMode;
    private Map<String, Boolean> supportedOptionalFeatures;

    @Override
    public IBaseInternalLinkConfiguration getInternalLinkConfiguration() {
        return internalLinkConfiguration;
    }

    @Override
    public IFeatureProfileMode.ProfileMode getProfileMode() {
        return profileMode;
    }

    @Override
    public Map<String, Boolean> getSupportedOptionalFeatures() {
        return supportedOptionalFeatures;
    }

    @Override
    public Boolean isOn() {
        // Null becomes false, so isOn never returns null: before any setter runs, or after
        // setOn(null), it gives false, while setOn(true) gives true.
        return on == null ? false : on;
    }

    @Override
    public void setOn(Boolean on) {
        this.on = on;
    }

    @Override
    public void setProfileMode(IFeatureProfileMode.ProfileMode profileMode) {
        this.profileMode = profileMode;
    }
}
