/*
 * Request contract exposing a map from string keys to boolean values.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.home.security;

import java.util.Map;

import javax.validation.constraints.NotNull;

public interface ISetZonesSilentAlarmRequest
{
  @NotNull
  Map<String, Boolean> getZonesSilentAlarm();
}
