/*
 * Holds a favorite shading position for one device channel as a double, passed through unchanged
 * from the constructor to the interface getter.
 */
package de.eq3.pscc.android.api.dto.device.configuration;

import de.eq3.cbcs.platform.api.dto.rest.common.device.configuration.ISetFavoriteShadingPositionRequest;
import de.eq3.pscc.android.api.dto.device.BaseChannelRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

public class SetFavoriteShadingPosition extends BaseChannelRequest implements CallbackMarker, ISetFavoriteShadingPositionRequest {

    /**
     * Private and written only in the constructor, though not declared final.
     */
    private double mFavoritePosition;

    public SetFavoriteShadingPosition(String deviceId, int channelIndex, double favoritePosition) {
        super(deviceId, channelIndex);
        mFavoritePosition = favoritePosition;
    }

    @Override
    public double getFavoriteShadingPosition() {
        return mFavoritePosition;
    }
}
