package de.eq3.cbcs.platform.api.dto.model.devices.configuration;

import de.eq3.cbcs.platform.api.dto.model.features.IConfigurationFeature;
import de.eq3.cbcs.platform.api.dto.model.features.IOptionalFeature;

/**
 * Feature class for disabling acoustic channel state feedbacks
 */
public interface IOptionalFeatureAcousticChannelstateDisabled extends IOptionalFeature, IConfigurationFeature {

    /**
     * Returns whether acoustic channel state feedback is disabled
     *
     * @return true if disabled
     */
    boolean isAcousticChannelstateDisabled();

    /**
     * Set whether acoustic channel state feedback is disabled
     *
     * @param acousticChannelstateDisabled true to disable
     */
    void setAcousticChannelstateDisabled(boolean acousticChannelstateDisabled);
}
