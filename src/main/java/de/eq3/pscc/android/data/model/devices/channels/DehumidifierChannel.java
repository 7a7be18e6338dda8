package de.eq3.pscc.android.data.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IDehumidifierDemandChannel;

/**
 * De-humidifier demand channel
 * 
 */
public class DehumidifierChannel extends FunctionalChannel implements IDehumidifierDemandChannel {

}
