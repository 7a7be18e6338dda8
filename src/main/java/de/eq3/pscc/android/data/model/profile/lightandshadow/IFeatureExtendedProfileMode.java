/*
 * Extends the profile-mode feature with a setter so the profile mode can be changed as well as
 * read.
 */
package de.eq3.pscc.android.data.model.profile.lightandshadow;

import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureProfileMode;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureProfileMode.ProfileMode;

public interface IFeatureExtendedProfileMode extends IFeatureProfileMode {
	
	public void setProfileMode(ProfileMode mode);
}
