/*
 * Extends the base shutter group contract with linked-group and visibility features and with top
 * shutter and top slats levels. It declares no members, so every value comes from the inherited
 * interfaces.
 */
package de.eq3.cbcs.platform.api.dto.model.groups;

import de.eq3.cbcs.platform.api.dto.model.IChannelIdentifier;
import de.eq3.cbcs.platform.api.dto.model.groups.feature.IFeatureGroupVisibility;
import de.eq3.cbcs.platform.api.dto.model.groups.feature.IFeatureLinkedGroup;
import de.eq3.cbcs.platform.api.dto.model.groups.feature.IFeatureTopShutterLevel;
import de.eq3.cbcs.platform.api.dto.model.groups.feature.IFeatureTopSlatsLevel;

public interface ILinkedRainProtectionGroup<CI extends IChannelIdentifier> extends IBaseShutterGroup<CI>, IFeatureLinkedGroup, IFeatureGroupVisibility, IFeatureTopSlatsLevel, IFeatureTopShutterLevel {
}
