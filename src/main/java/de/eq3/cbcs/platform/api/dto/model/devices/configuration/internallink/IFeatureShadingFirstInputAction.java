/*
 * First shading input action feature; its getter shares the light variant's name with another
 * return type, so one type cannot implement both.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.configuration.internallink;

import de.eq3.cbcs.platform.api.dto.model.features.IConfigurationFeature;

import javax.validation.constraints.NotNull;

public interface IFeatureShadingFirstInputAction extends IConfigurationFeature {

  @NotNull
  ShadingInputAction getFirstInputAction ();

  void setFirstInputAction (ShadingInputAction aFirstInputAction);

}
