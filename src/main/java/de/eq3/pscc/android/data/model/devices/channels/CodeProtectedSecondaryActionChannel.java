/*
 * Functional channel for a code-protected secondary action, adding no fields or methods beyond its
 * parent.
 */
package de.eq3.pscc.android.data.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.ICodeProtectedSecondaryActionChannel;

public class CodeProtectedSecondaryActionChannel
        extends FunctionalChannel
        implements ICodeProtectedSecondaryActionChannel {
}
