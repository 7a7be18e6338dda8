/*
 * Describes a linked shutter group. It reuses IBaseShutterGroup for shading, shutter, slats and
 * process state, and adds linked-group and visibility features, top and bottom shutter and slats
 * levels, and inverted target positions.
 */
package de.eq3.cbcs.platform.api.dto.model.groups;

import de.eq3.cbcs.platform.api.dto.model.IChannelIdentifier;
import de.eq3.cbcs.platform.api.dto.model.groups.feature.IFeatureBottomShutterLevel;
import de.eq3.cbcs.platform.api.dto.model.groups.feature.IFeatureBottomSlatsLevel;
import de.eq3.cbcs.platform.api.dto.model.groups.feature.IFeatureGroupVisibility;
import de.eq3.cbcs.platform.api.dto.model.groups.feature.IFeatureInvertTargetPositions;
import de.eq3.cbcs.platform.api.dto.model.groups.feature.IFeatureLinkedGroup;
import de.eq3.cbcs.platform.api.dto.model.groups.feature.IFeatureTopShutterLevel;
import de.eq3.cbcs.platform.api.dto.model.groups.feature.IFeatureTopSlatsLevel;
import de.eq3.cbcs.platform.api.dto.model.groups.parameter.ISensorSpecificParameter;

import java.util.Map;

import javax.validation.constraints.NotNull;

public interface IExtendedLinkedShutterGroup<CI extends IChannelIdentifier, SSP extends ISensorSpecificParameter>
    extends IBaseShutterGroup<CI>, IFeatureLinkedGroup, IFeatureGroupVisibility, IFeatureTopSlatsLevel,
    IFeatureBottomSlatsLevel, IFeatureTopShutterLevel, IFeatureBottomShutterLevel, IFeatureInvertTargetPositions {

    @NotNull
    Map<CI, SSP> getSensorSpecificParameters();
}
