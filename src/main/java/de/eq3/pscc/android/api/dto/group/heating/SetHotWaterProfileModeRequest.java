/*
 * Request choosing the profile mode for a hot water group; it extends GroupRequest for the id and
 * adds one ProfileMode enum value.
 */
package de.eq3.pscc.android.api.dto.group.heating;

import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureProfileMode;
import de.eq3.cbcs.platform.api.dto.rest.common.group.heating.ISetHotWaterProfileModeRequest;
import de.eq3.pscc.android.api.dto.group.GroupRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

public class SetHotWaterProfileModeRequest extends GroupRequest implements CallbackMarker, ISetHotWaterProfileModeRequest {

    /**
     * Set only in the constructor, and with no setter it keeps the value passed, null included.
     */
    private IFeatureProfileMode.ProfileMode profileMode;

    public SetHotWaterProfileModeRequest(String groupId, IFeatureProfileMode.ProfileMode profileMode) {
        super(groupId);
        this.profileMode = profileMode;
    }

    @Override
    public IFeatureProfileMode.ProfileMode getProfileMode() {
        return profileMode;
    }
}
