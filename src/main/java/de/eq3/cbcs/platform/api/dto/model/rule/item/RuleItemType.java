package de.eq3.cbcs.platform.api.dto.model.rule.item;

/**
 * Defines the types of rule items.
 */
public enum RuleItemType {

    /**
     * IBaseRuleItem.getType returns one of these to tell rule item kinds apart.
     */
    FUNCTIONAL_DEVICE_CHANNEL,

    PHYSICAL_DEVICE_CHANNEL,

    FUNCTIONAL_GROUP,

    SYSTEM_FUNCTION,

    TIME

}
