package de.eq3.cbcs.platform.api.dto.model.groups.feature;

/**
 * An int in milliseconds, so the largest interval, 2,147,483,647 ms, is about 24.8 days.
 */
public interface IFeatureRuleGroupCheckInterval extends IFeatureRuleGroup {

    /**
     * Gets the check interval in milliseconds
     *
     * @return the check interval
     */
    int getCheckInterval();

    /**
     * Sets the check interval in milliseconds
     *
     * @param checkInterval the check interval
     */
    void setCheckInterval(int checkInterval);
}
