/*
 * Describes one home as a whole: access point versions and update states, radio load figures,
 * clients, groups, functional homes keyed by category, rule metadata, location, weather and voice
 * control settings. Seven type parameters let an implementation choose the concrete classes for
 * these nested parts. Clients, meta groups and rule groups appear only as sets of string IDs, so a
 * caller resolves them elsewhere, such as through the maps of IContainer.
 */
package de.eq3.cbcs.platform.api.dto.model;

import de.eq3.cbcs.platform.api.dto.model.common.FirmwareUpdateState;
import de.eq3.cbcs.platform.api.dto.model.common.FunctionCategory;
import de.eq3.cbcs.platform.api.dto.model.common.IWeather;
import de.eq3.cbcs.platform.api.dto.model.common.RequestState;
import de.eq3.cbcs.platform.api.dto.model.common.UpdateInstallMode;
import de.eq3.cbcs.platform.api.dto.model.homes.IAbstractFunctionalHome;
import de.eq3.cbcs.platform.api.dto.model.rule.IRuleMetaData;

import java.util.Map;
import java.util.Set;

import javax.validation.constraints.NotNull;

public interface IHome<LOS extends ILiveOTAUStatus, L extends ILocation, W extends IWeather, FH extends IAbstractFunctionalHome, VC extends IVoiceControlSettings, RMD extends IRuleMetaData, EAPUS extends IExtendedAccessPointUpdateState> {
    /**
     * Keyed by string; each value carries one access point's AccessPointUpdateStatus and its
     * timestamps.
     */
    @NotNull
    Map<String, EAPUS> getAccessPointUpdateStates();

    String getApExchangeClientId();

    @NotNull
    RequestState getApExchangeState();

    String getAvailableAPVersion();

    /**
     * Carrier sense and duty cycle are boxed Double, so either may be null.
     */
    Double getCarrierSense();

    @NotNull
    Set<String> getClients();

    String getCurrentAPVersion();

    @NotNull
    UpdateInstallMode getDeviceUpdateStrategy();

    Double getDutyCycle();

    @NotNull
    Map<FunctionCategory, FH> getFunctionalHomes();

    @NotNull
    String getId();

    @NotNull
    String getInboxGroup();

    @NotNull
    long getLastReadyForUpdateTimestamp();

    @NotNull
    LOS getLiveOTAUStatus();

    L getLocation();

    @NotNull
    Set<String> getMetaGroups();

    String getPowerMeterCurrency();

    @NotNull
    double getPowerMeterUnitPrice();

    @NotNull
    Set<String> getRuleGroups();

    @NotNull
    Map<String, RMD> getRuleMetaDatas();

    String getTimeZoneId();

    @NotNull
    FirmwareUpdateState getUpdateState();

    @NotNull
    VC getVoiceControlSettings();

    @NotNull
    W getWeather();

    @NotNull
    boolean isConnected();

    boolean isLiveUpdateSupported();

    boolean isPinAssigned();
}
