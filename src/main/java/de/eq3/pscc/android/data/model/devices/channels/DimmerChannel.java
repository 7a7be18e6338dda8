/*
 * Functional channel for a dimmer. Dim level, on state and profile mode are read-write, while the
 * fault flags, the internal link configuration and the optional features are read-only. It also
 * implements the extended profile mode interface, which BlindChannel implements too.
 */
package de.eq3.pscc.android.data.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IDimmerChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.internallink.IBaseInternalLinkConfiguration;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureProfileMode;
import de.eq3.cbcs.platform.api.dto.model.internallink.AbstractInternalLinkConfiguration;
import de.eq3.pscc.android.data.model.profile.lightandshadow.IFeatureExtendedProfileMode;

import java.util.Map;

public class DimmerChannel
        extends FunctionalChannel
        implements IDimmerChannel,
        IFeatureExtendedProfileMode {

    /**
     * Public constant holding 1.0 as the switch-on dim level.
     */
    public static final double SWITCH_ON_LEVEL = 1.0;

    /**
     * The four fault flags are boxed and have no setters here, so each getter may return null
     * rather than false.
     */
    private Boolean coProFaulty;

    private Boolean coProRestartNeeded;
    private Boolean deviceOverheated;
    private Boolean deviceOverloaded;

    /**
     * Boxed, and the setter stores null as given, so callers must handle an unknown level.
     */
    private Double dimLevel;

    /**
     * Stored as the abstract platform type but returned as IBaseInternalLinkConfiguration.
     */
    private AbstractInternalLinkConfiguration internalLinkConfiguration;

    /**
     * Boxed like dimLevel. Unlike DoorChannel, isOn here returns null rather than false when the
     * value is unset.
     */
    private Boolean on;

    private IFeatureProfileMode.ProfileMode profileMode;

    /**
     * The getter returns this map instance itself, without copying it.
     */
    private Map<String, Boolean> supportedOptionalFeatures;

    @Override
    public Double getDimLevel() {
        return this.dimLevel;
    }

    @Override
    public IBaseInternalLinkConfiguration getInternalLinkConfiguration() {
        return this.internalLinkConfiguration;
    }

    @Override
    public IFeatureProfileMode.ProfileMode getProfileMode() {
        return this.profileMode;
    }

    @Override
    public Map<String, Boolean> getSupportedOptionalFeatures() {
        return this.supportedOptionalFeatures;
    }

    @Override
    public Boolean isCoProFaulty() {
        return this.coProFaulty;
    }

    @Override
    public Boolean isCoProRestartNeeded() {
        return this.coProRestartNeeded;
    }

    @Override
    public Boolean isDeviceOverheated() {
        return this.deviceOverheated;
    }

    @Override
    public Boolean isDeviceOverloaded() {
        return this.deviceOverloaded;
    }

    @Override
    public Boolean isOn() {
        return this.on;
    }

    @Override
    public void setDimLevel(Double dimLevel) {
        this.dimLevel = dimLevel;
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
