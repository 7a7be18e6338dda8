package de.eq3.cbcs.platform.api.dto.model.features.configuration;

import de.eq3.cbcs.platform.api.dto.model.features.IConfigurationFeature;

import javax.validation.constraints.NotNull;

/**
 * Lead and follow-up times are both whole seconds. The getters return primitives, so neither time
 * can be reported as unknown.
 */
public interface IFeatureBoilerTimes extends IConfigurationFeature
{

    /**
     * Returns the follow up time in seconds.
     * 
     * @return follow up time.
     */
    @NotNull
    int getBoilerFollowUpTime();

    /**
     * Returns the lead time in seconds.
     * 
     * @return lead time.
     */
    @NotNull
    int getBoilerLeadTime();

    /**
     * Sets the follow up time in seconds.
     * 
     * @param followUpTime
     *            follow up time.
     */
    void setBoilerFollowUpTime(final int followUpTime);

    /**
     * Sets the lead time in seconds.
     * 
     * @param leadTime
     *            lead time.
     */
    void setBoilerLeadTime(final int leadTime);

}
