/*
 * Base for rule models that holds the home id, the rule id and the RuleKind shared by every rule,
 * and hands them out through the IBaseRule getters; no member of this class assigns them.
 */
package de.eq3.pscc.android.data.model.rule;

import de.eq3.cbcs.platform.api.dto.model.rule.IBaseRule;
import de.eq3.cbcs.platform.api.dto.model.rule.RuleKind;

public abstract class AbstractRule implements IBaseRule {

    private String homeId;
    private String id;
    private RuleKind type;

    @Override
    public String getHomeId() {
        return homeId;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public RuleKind getType() {
        return type;
    }
}
