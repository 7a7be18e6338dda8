/*
 * Actions a light input can trigger: toggle, switch on or switch off.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.configuration.internallink;

public enum LightInputAction {

  TOGGLE, ON, OFF;

}
