/*
 * Read-only OEM feature telling whether OEM identification is supported.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.configuration.oem;

public interface IFeatureIdentifyOemType extends IOemConfigurationFeature {

  boolean isIdentifyOemSupported ();
}
