/*
 * Request to start an impulse on an access-control group; it carries nothing beyond the inherited
 * group id.
 */
package de.eq3.pscc.android.api.dto.group.access;

import de.eq3.cbcs.platform.api.dto.rest.common.group.access_control.IStartImpulseRequest;
import de.eq3.pscc.android.api.dto.group.GroupRequest;

public class StartImpulseGroupRequest extends GroupRequest
        implements IStartImpulseRequest {
    public StartImpulseGroupRequest(String groupId) {
        super(groupId);
    }
}
