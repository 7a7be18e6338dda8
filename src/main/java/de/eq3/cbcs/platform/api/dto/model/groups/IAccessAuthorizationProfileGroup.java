/*
 * Describes a group for an access authorization profile. It combines the group contract with the
 * linked-group, visibility, profile, PIN-assignable, authorization-active and authorized features,
 * and adds a set of client identifiers.
 */
package de.eq3.cbcs.platform.api.dto.model.groups;

import de.eq3.cbcs.platform.api.dto.model.IChannelIdentifier;
import de.eq3.cbcs.platform.api.dto.model.IGroup;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureAuthorized;
import de.eq3.cbcs.platform.api.dto.model.groups.feature.IFeatureAccessAuthorizationActive;
import de.eq3.cbcs.platform.api.dto.model.groups.feature.IFeatureAuthorizationPinAssignable;
import de.eq3.cbcs.platform.api.dto.model.groups.feature.IFeatureGroupVisibility;
import de.eq3.cbcs.platform.api.dto.model.groups.feature.IFeatureLinkedGroup;
import de.eq3.cbcs.platform.api.dto.model.groups.feature.IFeatureProfileGroup;

import java.util.Set;

import javax.validation.constraints.NotNull;

public interface IAccessAuthorizationProfileGroup<CI extends IChannelIdentifier> extends IGroup<CI>,
    IFeatureLinkedGroup, IFeatureGroupVisibility, IFeatureProfileGroup, IFeatureAuthorizationPinAssignable,
    IFeatureAccessAuthorizationActive, IFeatureAuthorized {

    /*- Getter */
    @NotNull
    Set<String> getClientIds();
}
