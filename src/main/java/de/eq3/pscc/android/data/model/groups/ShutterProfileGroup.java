/*
 * Extends AbstractShutterGroup with the id and mode of an assigned profile. Both are read-only
 * here and are null until assigned.
 */
package de.eq3.pscc.android.data.model.groups;

import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureProfileMode;
import de.eq3.cbcs.platform.api.dto.model.groups.IShutterProfileGroup;

public class ShutterProfileGroup extends AbstractShutterGroup implements IShutterProfileGroup<ChannelIdentifier> {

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
