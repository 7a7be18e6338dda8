package de.eq3.cbcs.platform.api.dto.model.devices.state;

/**
 * One kind of block. The boxed flag may be null.
 */
public interface IFeatureDeviceBlockedWrongCodePermanent
        extends IFeatureDeviceBlocked {

  /**
   * Returns if the device is permanently blocked due to wrong codes.
   *
   * @return true in case of permanently blocked due to wrong code
   */
  Boolean isBlockedWrongCodePermanently();


}
