/*
 * Heating solution of a home with absence, eco, cooling and optimum start/stop settings and a map
 * from group types to floor heating group strings. It also exposes per-channel special functions
 * through the CI-keyed map it inherits from IFeatureDeviceChannelSpecificFunction.
 */
package de.eq3.cbcs.platform.api.dto.model.homes;

import de.eq3.cbcs.platform.api.dto.model.IChannelIdentifier;
import de.eq3.cbcs.platform.api.dto.model.common.AbsenceMode;
import de.eq3.cbcs.platform.api.dto.model.common.HoldDuration;
import de.eq3.cbcs.platform.api.dto.model.groups.GroupType;
import de.eq3.cbcs.platform.api.dto.model.homes.feature.IFeatureDeviceChannelSpecificFunction;

import java.util.Map;

import javax.validation.constraints.NotNull;

public interface IHeatingHome<CI extends IChannelIdentifier> extends IAbstractFunctionalHome, IFeatureDeviceChannelSpecificFunction<CI> {

    @NotNull
    AbsenceMode getAbsenceType();

    /**
     * Unlike the getters around it, this carries no NotNull constraint, so validation accepts a
     * null end time.
     */
    String getAbsenceEndTime();

    @NotNull
    HoldDuration getEcoDuration();

    @NotNull
    double getEcoTemperature();

    @NotNull
    boolean isCoolingEnabled();

    @NotNull
    boolean isOptimumStartStopEnabled();

    @NotNull
    Map<GroupType, String> getFloorHeatingSpecificGroups();
}
