/*
 * Functional channel for a door. It holds the door state, on and processing flags, and a flag for
 * whether a ventilation position is supported.
 */
package de.eq3.pscc.android.data.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IDoorChannel;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureGarageDoorState;

public class DoorChannel
        extends FunctionalChannel
        implements IDoorChannel {

    private IFeatureGarageDoorState.DoorState doorState;
    private Boolean on;
    private Boolean processing;
    /**
     * Primitive and never assigned in this class, so it reads false by default.
     */
    private boolean ventilationPositionSupported;

    @Override
    public IFeatureGarageDoorState.DoorState getDoorState() {
        return this.doorState;
    }

    @Override
    public Boolean isOn() {
        // Turns an unset value into Boolean.FALSE, so this getter never returns null. For example,
        // a new channel returns false, and after setOn(true) it returns true.
        return this.on == null ? Boolean.FALSE : this.on;
    }

    @Override
    public Boolean isProcessing() {
        // No fallback applies here, so processing can come back as null.
        return this.processing;
    }

    @Override
    public boolean isVentilationPositionSupported() {
        return this.ventilationPositionSupported;
    }

    public void setDoorState(IFeatureGarageDoorState.DoorState doorState) {
        this.doorState = doorState;
    }

    @Override
    public void setOn(Boolean on) {
        this.on = on;
    }

    public void setProcessing(Boolean processing) {
        this.processing = processing;
    }
}
