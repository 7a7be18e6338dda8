package de.eq3.cbcs.platform.api.dto.model.groups.feature;

/**
 * Held as a long with no unit stated here.
 */
public interface IFeatureRuleGroupValidationTimeout extends IFeatureRuleGroup {

    /**
     * Gets the validation timeout of the rule
     *
     * @return the validation timeout
     */
    long getValidationTimeout();

    /**
     * Sets the validation timeout of the rule
     *
     * @param validationTimeout the validation timeout
     */
    void setValidationTimeout(long validationTimeout);
}
