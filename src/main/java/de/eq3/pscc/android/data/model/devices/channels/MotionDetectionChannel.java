/*
 * Holds a motion detector channel's readings and settings. The illumination values and the
 * detected flag are read-only here, while the motion buffer flag, send interval and number of
 * brightness measurements have setters.
 */
package de.eq3.pscc.android.data.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IMotionDetectionChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureMotionDetectionSendInterval;

public class MotionDetectionChannel extends FunctionalChannel implements IMotionDetectionChannel {
    /**
     * currentIllumination and illumination are separate fields with separate getters. Neither has
     * a setter, so both read null until assigned.
     */
    private Double currentIllumination;
    private Double illumination;
    /**
     * This is a primitive boolean, so isMotionBufferActive returns false by default. By contrast,
     * motionDetected is a boxed Boolean and returns null.
     */
    private boolean motionBufferActive;
    private Boolean motionDetected;
    private IFeatureMotionDetectionSendInterval.SendInterval motionDetectionSendInterval;
    /**
     * This is a primitive int that defaults to 0, and the setter accepts any int without a range
     * check.
     */
    private int numberOfBrightnessMeasurements;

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
    public Boolean isMotionDetected() {
        return motionDetected;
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
