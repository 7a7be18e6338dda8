package de.eq3.pscc.android.api.dto.group.rule;

import de.eq3.cbcs.platform.api.dto.rest.common.group.rule.IDeleteWindSensorRequest;
import de.eq3.pscc.android.api.dto.group.GroupRequest;

/**
 * Disables the usage of a wind sensor in a rule group.
 */
public class DeleteWindSensor extends GroupRequest implements IDeleteWindSensorRequest {
    /**
     * The request holds nothing beyond the group id handed to GroupRequest.
     */
    public DeleteWindSensor(final String groupId) {
        super(groupId);
    }
}
