/*
 * Carries activation problems on two levels: a set of access point problems, and a map from each
 * channel identifier of type CI to that channel's set of SecurityProblem values; both collections
 * are required.
 */
package de.eq3.cbcs.platform.api.dto.model.common.security;

import de.eq3.cbcs.platform.api.dto.model.IChannelIdentifier;

import java.util.Map;
import java.util.Set;

import javax.validation.constraints.NotNull;

public interface ISecurityActivationProblemNotification<CI extends IChannelIdentifier> {

    @NotNull Set<AccessPointProblem> getActivationProblems();

    @NotNull Map<CI, Set<SecurityProblem>> getChannelActivationProblems();
}
