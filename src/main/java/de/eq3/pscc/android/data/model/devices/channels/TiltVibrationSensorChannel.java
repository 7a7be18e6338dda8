/*
 * Carries the state and configuration of an acceleration-based channel. Filter period, mode,
 * neutral position, sensitivity and trigger angle can be read and written, while the triggered
 * flag and the optional-feature map are only readable. Every method reads or writes one field
 * directly, with no validation, conversion or coupling between fields, so the setters can be
 * called in any order.
 */
package de.eq3.pscc.android.data.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.ITiltVibrationSensorChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureAccelerationSensorMode;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureAccelerationSensorNeutralPosition;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureAccelerationSensorSensitivity;

import java.util.Map;

public class TiltVibrationSensorChannel extends FunctionalChannel implements ITiltVibrationSensorChannel {

    /**
     * Primitive double, so an unset period reads as 0.0 rather than null; the setter stores any
     * value, including a negative one or NaN, unchanged.
     */
    private double accelerationSensorEventFilterPeriod;

    private IFeatureAccelerationSensorMode.AccelerationSensorMode accelerationSensorMode;
    private IFeatureAccelerationSensorNeutralPosition.AccelerationSensorNeutralPosition accelerationSensorNeutralPosition;
    private IFeatureAccelerationSensorSensitivity.AccelerationSensorSensitivity accelerationSensorSensitivity;
    /**
     * Primitive int defaulting to 0; the setter applies no range check to the angle.
     */
    private int accelerationSensorTriggerAngle;
    /**
     * Boxed Boolean with no setter in this class; callers of isAccelerationSensorTriggered must
     * handle null before unboxing, since an unset field returns null.
     */
    private Boolean accelerationSensorTriggered;
    private Map<String, Boolean> supportedOptionalFeatures;

    @Override
    public double getAccelerationSensorEventFilterPeriod() {
        return accelerationSensorEventFilterPeriod;
    }

    @Override
    public IFeatureAccelerationSensorMode.AccelerationSensorMode getAccelerationSensorMode() {
        return accelerationSensorMode;
    }

    @Override
    public IFeatureAccelerationSensorNeutralPosition.AccelerationSensorNeutralPosition getAccelerationSensorNeutralPosition() {
        return accelerationSensorNeutralPosition;
    }

    @Override
    public IFeatureAccelerationSensorSensitivity.AccelerationSensorSensitivity getAccelerationSensorSensitivity() {
        return accelerationSensorSensitivity;
    }

    @Override
    public int getAccelerationSensorTriggerAngle() {
        return accelerationSensorTriggerAngle;
    }

    /**
     * Returns the stored map reference itself, so changes a caller makes to the map are seen by
     * this channel; it is null until something assigns the field.
     */
    @Override
    public Map<String, Boolean> getSupportedOptionalFeatures() {
        return supportedOptionalFeatures;
    }

    @Override
    public Boolean isAccelerationSensorTriggered() {
        return accelerationSensorTriggered;
    }

    @Override
    public void setAccelerationSensorEventFilterPeriod(double accelerationSensorEventFilterPeriod) {
        this.accelerationSensorEventFilterPeriod = accelerationSensorEventFilterPeriod;
    }

    @Override
    public void setAccelerationSensorMode(IFeatureAccelerationSensorMode.AccelerationSensorMode accelerationSensorMode) {
        this.accelerationSensorMode = accelerationSensorMode;
    }

    @Override
    public void setAccelerationSensorNeutralPosition(IFeatureAccelerationSensorNeutralPosition.AccelerationSensorNeutralPosition accelerationSensorNeutralPosition) {
        this.accelerationSensorNeutralPosition = accelerationSensorNeutralPosition;
    }

    @Override
    public void setAccelerationSensorSensitivity(IFeatureAccelerationSensorSensitivity.AccelerationSensorSensitivity accelerationSensorSensitivity) {
        this.accelerationSensorSensitivity = accelerationSensorSensitivity;
    }

    @Override
    public void setAccelerationSensorTriggerAngle(int accelerationSensorTriggerAngle) {
        this.accelerationSensorTriggerAngle = accelerationSensorTriggerAngle;
    }
}
