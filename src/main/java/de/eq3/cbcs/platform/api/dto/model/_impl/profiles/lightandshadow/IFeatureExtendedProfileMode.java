/*
 * Adds a setter to IFeatureProfileMode so the profile mode, typed as
 * IFeatureProfileMode.ProfileMode, can be changed as well as read.
 */
package de.eq3.cbcs.platform.api.dto.model._impl.profiles.lightandshadow;

import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureProfileMode;

public interface IFeatureExtendedProfileMode extends IFeatureProfileMode {

    public void setProfileMode(IFeatureProfileMode.ProfileMode profileMode);

}
