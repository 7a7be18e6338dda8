package de.eq3.cbcs.platform.api.dto.model.devices.state;

import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureSabotage;

/**
 * Is both a blocked state and a sabotage feature, so it also exposes whatever IFeatureSabotage
 * declares.
 */
public interface IFeatureDeviceBlockedSabotage
        extends IFeatureDeviceBlocked, IFeatureSabotage {

  /**
   * Returns if the device is blocked due to sabotage.
   *
   * @return true if blocked due to sabotage
   */
  Boolean isBlockedSabotage();
}
