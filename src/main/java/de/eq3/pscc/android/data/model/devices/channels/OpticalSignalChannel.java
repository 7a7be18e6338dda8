/*
 * Holds a channel's optical signal behaviour as one mutable value, on top of the
 * notification-light state inherited from NotificationLightChannel.
 */
package de.eq3.pscc.android.data.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IOpticalSignalChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureOpticalSignalBehaviourState;

public class OpticalSignalChannel extends NotificationLightChannel implements IOpticalSignalChannel {

    /**
     * Null until the setter runs; the getter returns whatever was last stored, null included.
     */
    private IFeatureOpticalSignalBehaviourState.OpticalSignalBehaviour opticalSignalBehaviour;

    @Override
    public IFeatureOpticalSignalBehaviourState.OpticalSignalBehaviour getOpticalSignalBehaviour() {
        return opticalSignalBehaviour;
    }

    @Override
    public void setOpticalSignalBehaviour(IFeatureOpticalSignalBehaviourState.OpticalSignalBehaviour opticalSignalBehaviour) {
        this.opticalSignalBehaviour = opticalSignalBehaviour;
    }
}
