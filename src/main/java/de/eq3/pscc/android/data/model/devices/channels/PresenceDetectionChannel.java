/*
 * Holds a presence detector's readings and settings. The illumination values and the detected flag
 * are read-only here, while the motion buffer flag, send interval and number of brightness
 * measurements can be set.
 */
package de.eq3.pscc.android.data.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IPresenceDetectionChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureMotionDetectionSendInterval;

public class PresenceDetectionChannel extends FunctionalChannel implements IPresenceDetectionChannel {
    /**
     * Both illumination values are nullable and have no setter in this class.
     */
    private Double currentIllumination;
    private Double illumination;
    /**
     * Primitive, so it reads false, and numberOfBrightnessMeasurements reads 0, before any setter
     * runs.
     */
    private boolean motionBufferActive;
    private IFeatureMotionDetectionSendInterval.SendInterval motionDetectionSendInterval;
    private int numberOfBrightnessMeasurements;
    /**
     * Boxed, so it may be null; isPresenceDetected returns it as is, and unboxing a null result
     * into a boolean throws NullPointerException.
     */
    private Boolean presenceDetected;

    @Override
    public Double getCurrentIllumination() {
        return currentIllumination;
    }

    @Override
    public Double getIllumination() {
        return illumination;
    }

    @Override
    public IFeatureMotionDetectionSendInterval.SendInterval getMotionDetectionSendInterval() {
        return motionDetectionSendInterval;
    }

    @Override
    public int getNumberOfBrightnessMeasurements() {
        return numberOfBrightnessMeasurements;
    }

    @Override
    public boolean isMotionBufferActive() {
        return motionBufferActive;
    }

    @Override
    public Boolean isPresenceDetected() {
        return presenceDetected;
    }

    @Override
    public void setMotionBufferActive(boolean motionBufferActive) {
        this.motionBufferActive = motionBufferActive;
    }

    @Override
    public void setMotionDetectionSendInterval(IFeatureMotionDetectionSendInterval.SendInterval motionDetectionSendInterval) {
        this.motionDetectionSendInterval = motionDetectionSendInterval;
    }

    @Override
    public void setNumberOfBrightnessMeasurements(int numberOfBrightnessMeasurements) {
        this.numberOfBrightnessMeasurements = numberOfBrightnessMeasurements;
    }
}
