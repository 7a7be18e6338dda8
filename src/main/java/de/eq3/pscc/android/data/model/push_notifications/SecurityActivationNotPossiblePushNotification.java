/*
 * Push notification model describing why security activation was not possible. It lists problems
 * of the access point itself, per-device problems keyed by string, and per-channel problems keyed
 * by ChannelIdentifier.
 */
package de.eq3.pscc.android.data.model.push_notifications;

import de.eq3.cbcs.platform.api.dto.model.common.security.AccessPointProblem;
import de.eq3.cbcs.platform.api.dto.model.common.security.SecurityProblem;
import de.eq3.cbcs.platform.api.dto.push.notification.ISecurityActivationNotPossiblePushNotification;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;

import java.util.Map;
import java.util.Set;

public class SecurityActivationNotPossiblePushNotification extends PushNotification implements ISecurityActivationNotPossiblePushNotification{

    private Set<AccessPointProblem> activationProblems;

    private Map<String,Set<SecurityProblem>> deviceActivationProblems;

    private Map<ChannelIdentifier,Set<SecurityProblem>> channelActivationProblems;

    @Override
    public Set<AccessPointProblem> getActivationProblems() {
        return activationProblems;
    }

    /**
     * The return type is the raw Map, so callers reach ChannelIdentifier keys and
     * Set<SecurityProblem> values only through unchecked casts. The field itself is handed out,
     * not a copy.
     */
    @Override
    public Map getChannelActivationProblems() {
        return channelActivationProblems;
    }
}
