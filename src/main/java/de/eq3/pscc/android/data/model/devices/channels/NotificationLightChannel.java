/*
 * Models a notification light channel. The dim level, on flag and simple RGB color can be set and
 * read, while the profile mode is read-only here.
 */
package de.eq3.pscc.android.data.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.INotificationLightChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureProfileMode;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureSimpleRGBColorState;

public class NotificationLightChannel extends FunctionalChannel implements INotificationLightChannel {
    /**
     * dimLevel and on are boxed, so their setters accept null and the getters then return null.
     * Callers that unbox isOn must handle that case.
     */
    private Double dimLevel;
    private Boolean on;
    /**
     * This class has no setter for this field, so getProfileMode returns null while it is
     * unassigned.
     */
    private IFeatureProfileMode.ProfileMode profileMode;
    private IFeatureSimpleRGBColorState.SimpleRGBColor simpleRGBColorState;
    @Override
    public Double getDimLevel() {
        return dimLevel;
    }

    @Override
    public IFeatureProfileMode.ProfileMode getProfileMode() {
        return profileMode;
    }

    @Override
    public IFeatureSimpleRGBColorState.SimpleRGBColor getSimpleRGBColorState() {
        return simpleRGBColorState;
    }

    @Override
    public Boolean isOn() {
        return on;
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
    public void setSimpleRGBColorState(IFeatureSimpleRGBColorState.SimpleRGBColor simpleRGBColorState) {
        this.simpleRGBColorState = simpleRGBColorState;
    }
}
