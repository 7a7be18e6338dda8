/*
 * Adds on time, on level and visibility to the linked switching group, plus a per-channel map of
 * sensor-specific parameters typed by SSP. IExtendedLinkedNotificationGroup extends it.
 */
package de.eq3.cbcs.platform.api.dto.model.groups;

import de.eq3.cbcs.platform.api.dto.model.IChannelIdentifier;
import de.eq3.cbcs.platform.api.dto.model.features.configuration.IFeatureOnLevel;
import de.eq3.cbcs.platform.api.dto.model.features.configuration.IFeatureOnTime;
import de.eq3.cbcs.platform.api.dto.model.groups.feature.IFeatureGroupVisibility;
import de.eq3.cbcs.platform.api.dto.model.groups.parameter.ISensorSpecificParameter;

import java.util.Map;

import javax.validation.constraints.NotNull;

public interface IExtendedLinkedSwitchingGroup<CI extends IChannelIdentifier, SSP extends ISensorSpecificParameter>
    extends ILinkedSwitchingGroup<CI>, IFeatureOnTime, IFeatureOnLevel, IFeatureGroupVisibility {

    /*- Getter */
    /**
     * Used to assign channel specific parameters.
     */
    @NotNull
    Map<CI, SSP> getSensorSpecificParameters();

}
