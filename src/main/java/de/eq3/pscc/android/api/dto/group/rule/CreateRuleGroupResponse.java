/*
 * Exposes the group id of a create rule group response; nothing in this class assigns groupId, so
 * an instance made with the default constructor reports null.
 */
package de.eq3.pscc.android.api.dto.group.rule;

import de.eq3.cbcs.platform.api.dto.rest.common.group.rule.ICreateRuleGroupResponse;

public class CreateRuleGroupResponse implements ICreateRuleGroupResponse {

    private String groupId;

    @Override
    public String getGroupId() {
        return groupId;
    }
}
