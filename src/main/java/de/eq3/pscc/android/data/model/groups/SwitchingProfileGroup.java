/*
 * Extends AbstractSwitchingGroup with a profile id and a profile mode. Both are only read here and
 * are null until assigned, matching ShutterProfileGroup on the switching side.
 */
package de.eq3.pscc.android.data.model.groups;

import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureProfileMode;
import de.eq3.cbcs.platform.api.dto.model.groups.ISwitchingProfileGroup;

public class SwitchingProfileGroup extends AbstractSwitchingGroup implements ISwitchingProfileGroup<ChannelIdentifier> {

    private String profileId;
    private IFeatureProfileMode.ProfileMode profileMode;

    @Override
    public String getProfileId() {
        return profileId;
    }

    @Override
    public IFeatureProfileMode.ProfileMode getProfileMode() {
        return profileMode;
    }
}
