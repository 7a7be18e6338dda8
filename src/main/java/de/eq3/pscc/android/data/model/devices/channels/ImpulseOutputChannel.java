/*
 * Holds an impulse output channel's impulse duration, which can be set and read, and a processing
 * flag that can only be read.
 */
package de.eq3.pscc.android.data.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IImpulseOutputChannel;

public class ImpulseOutputChannel extends FunctionalChannel implements IImpulseOutputChannel {
    private double impulseDuration;
    /**
     * This is a boxed Boolean with no setter, so isProcessing returns null rather than false while
     * it is unassigned.
     */
    private Boolean processing;
    @Override
    public double getImpulseDuration() {
        return impulseDuration;
    }

    @Override
    public Boolean isProcessing() {
        return processing;
    }

    @Override
    public void setImpulseDuration(double impulseDuration) {
        this.impulseDuration = impulseDuration;
    }
}
