/*
 * Root of the internal link configurations; each must report a non-null configuration type.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.configuration.internallink;

import javax.validation.constraints.NotNull;

public interface IBaseInternalLinkConfiguration {

  @NotNull
  InternalLinkConfigurationType getInternalLinkConfigurationType();
}
