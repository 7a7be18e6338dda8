package de.eq3.cbcs.platform.api.dto.model.devices.state;

import de.eq3.cbcs.platform.api.dto.model.features.IStateFeature;

/**
 * Boxed Boolean, so null is possible besides true and false.
 */
public interface IFeatureConfigPending extends IStateFeature {
    /**
     * Returns if a configuration is pending.
     *
     * @return true if a configuration is pending
     */
    Boolean isConfigPending ();
}
