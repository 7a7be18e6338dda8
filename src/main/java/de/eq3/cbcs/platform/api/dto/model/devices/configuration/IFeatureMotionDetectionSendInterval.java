package de.eq3.cbcs.platform.api.dto.model.devices.configuration;

import de.eq3.cbcs.platform.api.dto.model.features.IConfigurationFeature;

import javax.validation.constraints.NotNull;

/**
 * Set the minimum interval between two motion events.
 */
public interface IFeatureMotionDetectionSendInterval extends IConfigurationFeature{

    /**
     * Possible send intervals
     */
    enum SendInterval{
        /**
         * The names run from 30 to 480 seconds, doubling each step. Declaration order fixes
         * ordinal() and compareTo, so keep new intervals in sequence.
         */
        SECONDS_30, SECONDS_60, SECONDS_120, SECONDS_240, SECONDS_480;
    }

    /**
     * Get the minimum send interval between two motion detection events.
     * @return motion detection send interval.
     */
    @NotNull
    SendInterval getMotionDetectionSendInterval();

    /**
     * Sets the send interval.
     * @param motionDetectionSendInterval send interval
     */
    void setMotionDetectionSendInterval(SendInterval motionDetectionSendInterval);
}
