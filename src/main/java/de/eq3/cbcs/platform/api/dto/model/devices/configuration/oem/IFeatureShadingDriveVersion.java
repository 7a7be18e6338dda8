/*
 * Read-only OEM feature exposing the shading drive version as text.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.configuration.oem;

public interface IFeatureShadingDriveVersion extends IOemConfigurationFeature {

  String getShadingDriveVersion ();
}
