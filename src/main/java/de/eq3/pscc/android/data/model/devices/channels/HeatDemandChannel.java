/*
 * Adds nothing to FunctionalChannel beyond declaring IHeatDemandChannel, so heat demand channels
 * get their own type.
 */
package de.eq3.pscc.android.data.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IHeatDemandChannel;

public class HeatDemandChannel extends FunctionalChannel implements IHeatDemandChannel {
}
