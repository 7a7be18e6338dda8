/*
 * Where an OEM shading package is mounted, including a not-used value.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.configuration.oem;

public enum OemMountPosition {

  LEFT, RIGHT, CENTER, SPLIT, TOP, BOTTOM, TDBU, NOT_USED;
}
