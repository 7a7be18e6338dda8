/*
 * Functional channel typed as an alarm siren, adding no state of its own.
 */
package de.eq3.pscc.android.data.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IAlarmSirenChannel;

public class AlarmSirenChannel extends FunctionalChannel implements IAlarmSirenChannel {

}
