/*
 * Carries the summary of a rule: its home, id, kind, label, active flag and error categories, all
 * read through IRuleMetaData getters. Only the active flag and the label can be changed here; the
 * other fields have no setter in this class.
 */
package de.eq3.pscc.android.data.model.rule;

import de.eq3.cbcs.platform.api.dto.model.rule.IRuleMetaData;
import de.eq3.cbcs.platform.api.dto.model.rule.RuleKind;

import java.util.Set;

public class RuleMetaData implements IRuleMetaData {

    private boolean active;
    private String homeId;
    private String id;
    private String label;
    /**
     * Categories are typed as plain Object, so a caller must check each element's type before
     * using it.
     */
    private Set<Object> ruleErrorCategories;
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
    public String getLabel() {
        return label;
    }

    @Override
    public Set<Object> getRuleErrorCategories() {
        return ruleErrorCategories;
    }

    @Override
    public RuleKind getType() {
        return type;
    }

    @Override
    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
