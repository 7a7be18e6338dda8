/*
 * Models a humidity warning rule group that stores lower and upper humidity thresholds, an enabled
 * flag, the last execution time, and an optional outdoor climate sensor channel. The triggered
 * state, ventilation recommendation and validation result can be read but not written here. The
 * outdoor sensor can be set, read, or cleared to null through deleteOutdoorClimateSensor.
 */
package de.eq3.pscc.android.data.model.groups;

import de.eq3.cbcs.platform.api.dto.model.groups.IHumidityWarningRuleGroup;
import de.eq3.cbcs.platform.api.dto.model.groups.feature.IFeatureHumidityValidationResult.HumidityValidationResult;
import de.eq3.pscc.android.data.model.Group;

/**
 * A HumidityWarningRuleGroup is a {@link Group}. It corresponds to the
 * {@link IHumidityWarningRuleGroup}
 * data transfer object.
 */
public class HumidityWarningRuleGroup extends Group implements IHumidityWarningRuleGroup<ChannelIdentifier> {
    private boolean enabled;
    private int humidityLowerThreshold;
    private int humidityUpperThreshold;
    /**
     * No initial value, so getHumidityValidationResult returns null until the field is assigned;
     * this class has no setter for it.
     */
    private HumidityValidationResult humidityValidationResult;
    /**
     * The field is spelled with a capital S, but the accessors are named getLastExecutionTimestamp
     * and setLastExecutionTimestamp.
     */
    private long lastExecutionTimeStamp;
    /**
     * Optional reference to a sensor channel; null means no outdoor sensor is linked, which is the
     * initial state and the state after deleteOutdoorClimateSensor.
     */
    private ChannelIdentifier outdoorClimateSensor;
    /**
     * Both flags start false and have no setters in this class.
     */
    private boolean triggered;
    private boolean ventilationRecommended;

    /**
     * Has the same effect as setOutdoorClimateSensor(null); afterwards getOutdoorClimateSensor
     * returns null.
     */
    public void deleteOutdoorClimateSensor() {
        this.outdoorClimateSensor = null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getHumidityLowerThreshold() {
        return humidityLowerThreshold;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getHumidityUpperThreshold() {
        return humidityUpperThreshold;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public HumidityValidationResult getHumidityValidationResult() {
        return humidityValidationResult;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public long getLastExecutionTimestamp() {
        return lastExecutionTimeStamp;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isTriggered() {
        return triggered;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isVentilationRecommended() {
        return ventilationRecommended;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setHumidityLowerThreshold(int humidityLowerThreshold) {
        // Thresholds are stored as given; the setters neither clamp them nor check that the lower
        // value stays at or below the upper one.
        this.humidityLowerThreshold = humidityLowerThreshold;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setHumidityUpperThreshold(int humidityUpperThreshold) {
        this.humidityUpperThreshold = humidityUpperThreshold;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setLastExecutionTimestamp(long lastExecutionTimeStamp) {
        this.lastExecutionTimeStamp = lastExecutionTimeStamp;
    }

    public void setOutdoorClimateSensor(ChannelIdentifier outdoorClimateSensor) {
        this.outdoorClimateSensor = outdoorClimateSensor;
    }

    /**
     * Returns the stored channel, or null if no sensor was set or it was deleted.
     */
    @Override
    public ChannelIdentifier getOutdoorClimateSensor() {
        return outdoorClimateSensor;
    }
}
