/*
 * Marks a FunctionalChannel with ISingleKeyChannel, adding no fields or methods.
 */
package de.eq3.pscc.android.data.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.ISingleKeyChannel;

public class SingleKeyChannel extends FunctionalChannel implements ISingleKeyChannel {}
