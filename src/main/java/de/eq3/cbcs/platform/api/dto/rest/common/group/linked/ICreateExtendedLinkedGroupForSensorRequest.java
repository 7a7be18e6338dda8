package de.eq3.cbcs.platform.api.dto.rest.common.group.linked;

import de.eq3.cbcs.platform.api.dto.model.IChannelIdentifier;
import de.eq3.cbcs.platform.api.dto.model.groups.feature.IFeatureGroupVisibility;

import java.util.Set;

import javax.validation.constraints.NotNull;

/**
 * Request to create an extended linked group for sensor.
 */
public interface ICreateExtendedLinkedGroupForSensorRequest<CI extends IChannelIdentifier> extends ICreateExtendedLinkedGroupRequest {

  /**
   * The label to be assigned to the new group.
   *
   * @return NotNull
   */
  @Override
  @NotNull
  String getLabel();

  /**
   * The visibility of the group for users.
   *
   * @return NotNull
   */
  @NotNull
  IFeatureGroupVisibility.GroupVisibility getGroupVisibility();

  /**
   * The sensor channel identifiers which shall be integrated into the newly created group.
   *
   * @return NotNull
   */
  @NotNull
  Set<CI> getSensorChannels();
}
