/*
 * Models a heating failure alert rule as a plain group that stores its check interval, enabled
 * flag, validation timeout, last run time, triggered flag and latest validation result. Most
 * values pass straight through getters and setters, while the validation result and triggered flag
 * are only read here.
 */
package de.eq3.pscc.android.data.model.groups;

import de.eq3.cbcs.platform.api.dto.model.groups.IHeatingFailureAlertRuleGroup;
import de.eq3.cbcs.platform.api.dto.model.groups.feature.IFeatureHeatingFailureValidationResult.HeatingFailureValidationResult;
import de.eq3.pscc.android.data.model.Group;

/**
 * A HeatingFailureAlertRuleGroup is a {@link Group}. It corresponds to the
 * {@link IHeatingFailureAlertRuleGroup}
 * data transfer object.
 */
public class HeatingFailureAlertRuleGroup extends Group implements IHeatingFailureAlertRuleGroup<ChannelIdentifier> {
    private int checkInterval;
    private boolean enabled;
    /**
     * Starts as NO_HEATING_FAILURE rather than null, so a fresh instance reports no failure. No
     * method in this class changes it afterwards.
     */
    private HeatingFailureValidationResult heatingFailureValidationResult = HeatingFailureValidationResult.NO_HEATING_FAILURE;
    /**
     * Both long values start at 0 and are stored as given by their setters, with no unit
     * conversion in this class.
     */
    private long lastExecutionTimestamp;
    private long validationTimeout;
    /**
     * Starts false and has no setter here, so isTriggered reports false until the field is
     * assigned by other means.
     */
    private boolean triggered;

    /**
     * {@inheritDoc}
     */
    @Override
    public int getCheckInterval() {
        return checkInterval;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public HeatingFailureValidationResult getHeatingFailureValidationResult() {
        return heatingFailureValidationResult;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public long getLastExecutionTimestamp() {
        return lastExecutionTimestamp;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public long getValidationTimeout() {
        return validationTimeout;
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
    public void setCheckInterval(int checkInterval) {
        // Stored without validation, so zero or negative intervals are kept as given.
        this.checkInterval = checkInterval;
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
    public void setLastExecutionTimestamp(long lastExecutionTimestamp) {
        this.lastExecutionTimestamp = lastExecutionTimestamp;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setValidationTimeout(long validationTimeout) {
        this.validationTimeout = validationTimeout;
    }
}
