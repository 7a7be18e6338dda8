/*
 * Holds a rotary handle's window position and event delay. Besides the handle channel interface it
 * also implements the event-delay and window-state feature interfaces, so it can be passed
 * wherever those are expected; the delay can be set, the window position only read.
 */
package de.eq3.pscc.android.data.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.common.WindowPosition;
import de.eq3.cbcs.platform.api.dto.model.devices.channels.IRotaryHandleChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureEventDelay;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureWindowState;

public class RotaryHandleChannel extends FunctionalChannel implements IRotaryHandleChannel, IFeatureEventDelay, IFeatureWindowState {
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
