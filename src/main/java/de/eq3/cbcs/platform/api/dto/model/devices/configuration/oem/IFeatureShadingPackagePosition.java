/*
 * Read-only OEM feature giving the shading package mount position.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.configuration.oem;

public interface IFeatureShadingPackagePosition extends IOemConfigurationFeature {

  OemMountPosition getShadingPackagePosition ();
}
