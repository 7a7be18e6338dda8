/*
 * Holds a shutter contact's read-only window position and settable event delay, with the same
 * fields and accessors as RotaryHandleChannel but only the shutter contact interface declared.
 */
package de.eq3.pscc.android.data.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.common.WindowPosition;
import de.eq3.cbcs.platform.api.dto.model.devices.channels.IShutterContactChannel;

public class ShutterContactChannel extends FunctionalChannel implements IShutterContactChannel {
    private int eventDelay;
    private WindowPosition windowState;

    @Override
    public int getEventDelay() {
        return eventDelay;
    }

    @Override
    public WindowPosition getWindowState() {
        return windowState;
    }

    @Override
    public void setEventDelay(int eventDelay) {
        this.eventDelay = eventDelay;
    }
}
