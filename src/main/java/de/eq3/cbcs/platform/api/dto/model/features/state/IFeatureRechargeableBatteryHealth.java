package de.eq3.cbcs.platform.api.dto.model.features.state;

import de.eq3.cbcs.platform.api.dto.model.features.IStateFeature;

/**
 * Feature representing the battery health of rechargeable batteries.
 * 
 *
 */
public interface IFeatureRechargeableBatteryHealth extends IStateFeature
{

    /**
     * True flags bad health, the inverse sense of a healthy flag.
     */
    public Boolean isBadBatteryHealth();

}
