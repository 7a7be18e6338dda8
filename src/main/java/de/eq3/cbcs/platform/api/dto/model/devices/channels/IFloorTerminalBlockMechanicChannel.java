/*
 * Floor terminal block channel type that adds only the valve state feature and declares nothing
 * itself.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureValveState;

public interface IFloorTerminalBlockMechanicChannel extends IFloorTerminalBlockChannel, IFeatureValveState {

}
