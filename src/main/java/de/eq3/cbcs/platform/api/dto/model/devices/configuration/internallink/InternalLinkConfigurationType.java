/*
 * Names the six link configuration variants that getInternalLinkConfigurationType reports.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.configuration.internallink;

public enum InternalLinkConfigurationType {

  SINGLE_INPUT_SWITCH, DOUBLE_INPUT_SWITCH, SINGLE_INPUT_DIMMER, DOUBLE_INPUT_DIMMER, DOUBLE_INPUT_SHUTTER, DOUBLE_INPUT_SHADING;

}
