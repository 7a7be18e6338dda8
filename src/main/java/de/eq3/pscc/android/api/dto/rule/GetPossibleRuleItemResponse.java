/*
 * Response mapping string keys to sets of RuleItemDescription, typed through
 * IGetPossibleRuleItemsResponse. It has no constructor arguments or setters, so the map can only
 * be filled by reflection; otherwise getItemDescriptions returns null.
 */
package de.eq3.pscc.android.api.dto.rule;

import de.eq3.cbcs.platform.api.dto.rest.common.rule.IGetPossibleRuleItemsResponse;
import de.eq3.pscc.android.data.model.rule.RuleItemDescription;

import java.util.Map;
import java.util.Set;

public class GetPossibleRuleItemResponse
        implements IGetPossibleRuleItemsResponse<RuleItemDescription> {
    private Map<String, Set<RuleItemDescription>> itemDescriptions;

    @Override
    public Map<String, Set<RuleItemDescription>> getItemDescriptions() {
        return itemDescriptions;
    }
}
