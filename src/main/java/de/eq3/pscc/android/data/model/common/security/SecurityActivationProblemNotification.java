/*
 * Holds the security activation problems reported for an access point: one set of problems for the
 * access point itself and a map from channel identifier to that channel's problem set. The
 * interface getters expose both, and each getter returns the stored field itself without copying
 * it.
 */
package de.eq3.pscc.android.data.model.common.security;

import de.eq3.cbcs.platform.api.dto.model.common.security.ISecurityActivationProblemNotification;
import de.eq3.cbcs.platform.api.dto.model.common.security.SecurityProblem;
import de.eq3.cbcs.platform.api.dto.model.common.security.AccessPointProblem;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;

import java.util.Map;
import java.util.Set;

public class SecurityActivationProblemNotification implements ISecurityActivationProblemNotification<ChannelIdentifier> {
    private Set<AccessPointProblem> activationProblems;
    /**
     * Keyed by ChannelIdentifier, the type argument passed to the interface. This class never
     * assigns the field, so the getter returns null unless the field is filled by other means.
     */
    private Map<ChannelIdentifier, Set<SecurityProblem>> channelActivationProblems;
    private Map<String, Set<SecurityProblem>> deviceActivationProblems;

    @Override
    public Set<AccessPointProblem> getActivationProblems() {
        return this.activationProblems;
    }

    @Override
    public Map<ChannelIdentifier, Set<SecurityProblem>> getChannelActivationProblems() {
        return this.channelActivationProblems;
    }
}
