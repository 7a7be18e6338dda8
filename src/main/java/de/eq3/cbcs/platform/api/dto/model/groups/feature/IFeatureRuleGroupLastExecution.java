package de.eq3.cbcs.platform.api.dto.model.groups.feature;

/**
 * Held as a long with no unit or epoch stated, so setter and reader must agree on one.
 */
public interface IFeatureRuleGroupLastExecution extends IFeatureRuleGroup {

    /**
     * Gets the timestamp of the last execution of the rule
     *
     * @return the last time the rule was executed
     */
    long getLastExecutionTimestamp();

    /**
     * Sets the timestamp of the last execution of the rule
     *
     * @param timestamp the last time the rule was executed
     */
    void setLastExecutionTimestamp(long timestamp);
}
