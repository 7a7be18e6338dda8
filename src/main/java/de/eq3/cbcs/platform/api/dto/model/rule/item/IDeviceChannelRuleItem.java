package de.eq3.cbcs.platform.api.dto.model.rule.item;

import de.eq3.cbcs.platform.api.dto.model.IChannelIdentifier;

/**
 * Interface for rule items that reference a channel in a device.
 */
public interface IDeviceChannelRuleItem extends IBaseRuleItem, IChannelIdentifier {

    /**
     * Get the rule item subcategory (like "lock-commmands", "lock-values", "heating-thermostatState") for device values.
     *
     * @return <code>String</code> subcategory of related items category.
     */
    String getSubCategory();

}
