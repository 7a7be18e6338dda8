/*
 * Feature giving a configuration its first light input action; the getter is marked non-null for
 * bean validation.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.configuration.internallink;

import de.eq3.cbcs.platform.api.dto.model.features.IConfigurationFeature;

import javax.validation.constraints.NotNull;

public interface IFeatureLightFirstInputAction  extends IConfigurationFeature {

  @NotNull
  LightInputAction getFirstInputAction ();

  void setFirstInputAction (LightInputAction aFirstInputAction);

}
