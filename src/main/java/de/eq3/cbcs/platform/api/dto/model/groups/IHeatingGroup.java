/*
 * Describes a heating group as a data contract. It joins IGroup membership with climate, window,
 * valve, sabotage, boost, control-mode and similar feature interfaces, and adds its own heating
 * settings and profile data. PMD fixes the metadata type stored per ProfileIndex, and CI fixes the
 * channel identifier type of the members.
 */
package de.eq3.cbcs.platform.api.dto.model.groups;

import de.eq3.cbcs.platform.api.dto.model.IChannelIdentifier;
import de.eq3.cbcs.platform.api.dto.model.IGroup;
import de.eq3.cbcs.platform.api.dto.model.common.HeatingType;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureBoostMode;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureClimate;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureControlMode;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureSabotage;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureValvePosition;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureWindowState;
import de.eq3.cbcs.platform.api.dto.model.groups.feature.IFeatureHeatingFailureSupported;
import de.eq3.cbcs.platform.api.dto.model.groups.feature.IFeatureLinkedGroup;
import de.eq3.cbcs.platform.api.dto.model.groups.feature.IFeatureSetPointTemperatureValidation;
import de.eq3.cbcs.platform.api.dto.model.groups.feature.IFeatureValveSilentMode;
import de.eq3.cbcs.platform.api.dto.model.profiles.IProfileMetaData;
import de.eq3.cbcs.platform.api.dto.model.profiles.ProfileIndex;

import java.util.Map;

import javax.validation.constraints.NotNull;

public interface IHeatingGroup<PMD extends IProfileMetaData, CI extends IChannelIdentifier> extends IGroup<CI>, IFeatureClimate, IFeatureWindowState, IFeatureSetPointTemperatureValidation, IFeatureLinkedGroup, IFeatureValvePosition, IFeatureSabotage, IFeatureBoostMode, IFeatureControlMode, IFeatureValveSilentMode, IFeatureHeatingFailureSupported {
    @NotNull
    boolean isControllable();

    @NotNull
    boolean isPartyMode();

    @NotNull
    double getMinTemperature();

    @NotNull
    double getMaxTemperature();

    @NotNull
    double getWindowOpenTemperature();

    @NotNull
    boolean isHumidityLimitEnabled();

    @NotNull
    int getHumidityLimitValue();

    @NotNull
    int getBoostDuration();

    @NotNull
    boolean isEcoAllowed();

    @NotNull
    boolean isCoolingAllowed();

    @NotNull
    boolean isCoolingIgnored();

    Boolean isCooling();

    @NotNull
    HeatingType getFloorHeatingMode();

    @NotNull
    ProfileIndex getActiveProfile();

    /**
     * The map is keyed by ProfileIndex, the same type getActiveProfile returns, and its values use
     * the PMD type chosen by the implementing class.
     */
    @NotNull
    Map<ProfileIndex, PMD> getProfiles();

    @NotNull
    boolean isEcoIgnored();

    @NotNull
    boolean isExternalClockEnabled();

    @NotNull
    double getExternalClockHeatingTemperature();

    @NotNull
    double getExternalClockCoolingTemperature();
}
