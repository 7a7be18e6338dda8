/*
 * Adds no fields or methods. It only binds FunctionalChannel to IFloorTerminalBlockChannel and
 * serves as the base of FloorTerminalBlockMechanicChannel.
 */
package de.eq3.pscc.android.data.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IFloorTerminalBlockChannel;

public class FloorTerminalBlockChannel extends FunctionalChannel implements IFloorTerminalBlockChannel {
}
