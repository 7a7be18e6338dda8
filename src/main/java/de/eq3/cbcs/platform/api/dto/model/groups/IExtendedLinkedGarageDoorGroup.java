/*
 * Describes a linked garage door group. It carries garage door state, process state and
 * visibility, plus a per-channel map of sensor-specific parameters typed by SSP.
 */
package de.eq3.cbcs.platform.api.dto.model.groups;

import de.eq3.cbcs.platform.api.dto.model.IChannelIdentifier;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureGarageDoorState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureProcess;
import de.eq3.cbcs.platform.api.dto.model.groups.feature.IFeatureGroupVisibility;
import de.eq3.cbcs.platform.api.dto.model.groups.feature.IFeatureLinkedGroup;
import de.eq3.cbcs.platform.api.dto.model.groups.parameter.ISensorSpecificParameter;

import java.util.Map;

import javax.validation.constraints.NotNull;

public interface IExtendedLinkedGarageDoorGroup<CI extends IChannelIdentifier, SSP extends ISensorSpecificParameter>
    extends IFeatureLinkedGroup, IFeatureGroupVisibility, IFeatureGarageDoorState, IFeatureProcess {

    @NotNull
    Map<CI, SSP> getSensorSpecificParameters();
}
