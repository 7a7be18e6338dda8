package de.eq3.cbcs.platform.api.dto.model.rule;

import de.eq3.cbcs.platform.api.dto.model.rule.item.IBaseRuleItem;
import de.eq3.cbcs.platform.api.dto.model.rule.value.description.IBaseRuleValueDescription;

import java.util.Set;

import javax.validation.constraints.NotNull;

/**
 * DTO that semantically describes a rule item and optional sub rule items.
 *
 * @param <RI>  generic item type
 * @param <RVD> value description type
 */
public interface IRuleItemDescription<RI extends IBaseRuleItem, RVD extends IBaseRuleValueDescription> {

    /**
     * Gets the rule item for this description.
     *
     * @return rules item.
     */
    @NotNull
    RI getItem();

    /**
     * Gets a list of optional rule item details (e.g. the real devices belonging to a file group).
     *
     * @return rule item details list.
     */
    Set<? extends IRuleItemDescription<RI, RVD>> getOptionalAdditionalSubItems();

    /**
     * Gets the rule value description
     *
     * @return rule value description for this rule item.
     */
    @NotNull
    RVD getValueDescription();

}
