/*
 * Read-only OEM product id; it is boxed, so it may be null.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.configuration.oem;

public interface IFeatureProductType extends IOemConfigurationFeature {

  Integer getProductId ();
}
