/*
 * Read-only OEM feature with a position adjustment client id and flags for which primary and
 * secondary positions are adjustable; all flags are boxed, so null is allowed.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.configuration.oem;

public interface IFeatureShadingPositionAdjustment extends IOemConfigurationFeature {

  String getShadingPositionAdjustmentClientId ();

  Boolean isPrimaryCloseAdjustable ();

  Boolean isPrimaryOpenAdjustable ();

  Boolean isSecondaryCloseAdjustable ();

  Boolean isSecondaryOpenAdjustable ();

  Boolean isShadingPositionAdjustmentActive ();
}
