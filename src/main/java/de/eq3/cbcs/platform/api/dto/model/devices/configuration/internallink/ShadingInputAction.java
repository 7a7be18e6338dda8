/*
 * Actions a shading input can trigger: toggle, lighten or darken.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.configuration.internallink;

public enum ShadingInputAction {

  TOGGLE, LIGHTEN, DARKEN;

}
