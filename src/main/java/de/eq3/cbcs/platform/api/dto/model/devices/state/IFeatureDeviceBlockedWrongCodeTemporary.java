package de.eq3.cbcs.platform.api.dto.model.devices.state;

/**
 * One kind of block, separate from the permanent one. The boxed flag may be null.
 */
public interface IFeatureDeviceBlockedWrongCodeTemporary
        extends IFeatureDeviceBlocked {

  /**
   * Returns if the device is blocked temporary due to wrong codes.
   *
   * @return true if temporarily blocked due to wrong code
   */
  Boolean isBlockedWrongCodeTemporarily();
}
