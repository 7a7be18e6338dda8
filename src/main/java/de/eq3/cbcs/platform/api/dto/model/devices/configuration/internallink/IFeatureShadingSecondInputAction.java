/*
 * Second shading input action feature; its getter clashes by name with the light variant, so no
 * type can implement both.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.configuration.internallink;

import de.eq3.cbcs.platform.api.dto.model.features.IConfigurationFeature;

import javax.validation.constraints.NotNull;

public interface IFeatureShadingSecondInputAction extends IConfigurationFeature {

  @NotNull
  ShadingInputAction getSecondInputAction ();

  void setSecondInputAction (ShadingInputAction aSecondInputAction);

}
