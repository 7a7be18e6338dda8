/*
 * An access control group type that adds nothing to Group beyond binding the interface to
 * ChannelIdentifier.
 */
package de.eq3.pscc.android.data.model.groups;

import de.eq3.cbcs.platform.api.dto.model.groups.IAccessControlGroup;
import de.eq3.pscc.android.data.model.Group;

public class AccessControlGroup extends Group implements IAccessControlGroup<ChannelIdentifier> {

}
