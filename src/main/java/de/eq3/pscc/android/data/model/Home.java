/*
 * Models one home. It holds access point firmware and exchange status, radio load values, time
 * zone, location, weather, power meter pricing and voice control settings, plus the ids of its
 * clients, meta groups and rule groups. The constructor gives the id sets, functional homes, time
 * zone and update state non-null starting values. The other reference fields stay null until
 * assigned. Getters return the stored collections themselves, so callers that change them change
 * the home.
 */
package de.eq3.pscc.android.data.model;

import de.eq3.cbcs.platform.api.dto.model.IHome;
import de.eq3.cbcs.platform.api.dto.model.common.RequestState;
import de.eq3.cbcs.platform.api.dto.model.common.FirmwareUpdateState;
import de.eq3.cbcs.platform.api.dto.model.common.UpdateInstallMode;
import de.eq3.cbcs.platform.api.dto.model.common.FunctionCategory;
import de.eq3.pscc.android.data.model.common.Weather;
import de.eq3.pscc.android.data.model.homes.AbstractFunctionalHome;
import de.eq3.pscc.android.data.model.rule.RuleMetaData;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class Home
        implements
        IHome<LiveOTAUStatus, ClientLocation, Weather, AbstractFunctionalHome, VoiceControlSettings, RuleMetaData, ExtendedAccessPointUpdateState> {

    /**
     * Has no setter here and is not created by the constructor, so it stays null unless set
     * through reflection.
     */
    private Map<String, ExtendedAccessPointUpdateState> accessPointUpdateStates;
    private String apExchangeClientId;
    private RequestState apExchangeState;
    private String availableAPVersion;
    /**
     * Boxed Double, so carrier sense and duty cycle can be null, unlike the primitive power meter
     * price.
     */
    private Double carrierSense;
    private boolean connected;
    private String currentAPVersion;
    private UpdateInstallMode deviceUpdateStrategy;
    private Double dutyCycle;
    /**
     * One functional home per function category; the map key prevents two entries for the same
     * category.
     */
    private Map<FunctionCategory, AbstractFunctionalHome> functionalHomes;
    private String id;
    private String inboxGroup;
    private LiveOTAUStatus liveOTAUStatus;
    private boolean liveUpdateSupported;
    private ClientLocation location;
    private long lastReadyForUpdateTimestamp;
    private String metaHomeGroup;
    private boolean pinAssigned;
    private String powerMeterCurrency;
    /**
     * Primitive double, so it reads 0.0 until setPowerMeterUnitPrice is called.
     */
    private double powerMeterUnitPrice;
    /**
     * Like accessPointUpdateStates, this map has no setter or constructor default and stays null
     * unless set through reflection.
     */
    private Map<String, RuleMetaData> ruleMetaDatas;
    private Set<String> ruleGroups;
    private String timeZoneId;
    private Set<String> clients;
    private FirmwareUpdateState updateState;
    private Set<String> metaGroups;
    private VoiceControlSettings voiceControlSettings;
    private Weather weather;

    /**
     * Starts the id sets and the functional home map empty and the time zone non-null, so callers
     * can add to them without null checks.
     */
    public Home() {
        this.timeZoneId = "";
        this.clients = new HashSet<String>();
        this.metaGroups = new HashSet<String>();
        // A new home reports UP_TO_DATE until updateState is assigned; this class has no setter
        // for it.
        this.updateState = FirmwareUpdateState.UP_TO_DATE;
        this.functionalHomes = new HashMap<FunctionCategory, AbstractFunctionalHome>();
        this.ruleGroups = new HashSet<String>();
    }

    @Override
    public Map<String, ExtendedAccessPointUpdateState> getAccessPointUpdateStates() {
        return accessPointUpdateStates;
    }

    @Override
    public String getApExchangeClientId() {
        return apExchangeClientId;
    }

    @Override
    public RequestState getApExchangeState() {
        return apExchangeState;
    }

    @Override
    public String getAvailableAPVersion() {
        return availableAPVersion;
    }

    @Override
    public Double getCarrierSense() {
        return carrierSense;
    }

    /**
     * Returns the stored set itself; adding or removing client ids here changes the home directly.
     */
    @Override
    public Set<String> getClients() {
        return clients;
    }

    @Override
    public String getCurrentAPVersion() {
        return currentAPVersion;
    }

    @Override
    public UpdateInstallMode getDeviceUpdateStrategy() {
        return deviceUpdateStrategy;
    }

    @Override
    public Double getDutyCycle() {
        return dutyCycle;
    }

    @Override
    public Map<FunctionCategory, AbstractFunctionalHome> getFunctionalHomes() {
        return functionalHomes;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getInboxGroup() {
        return inboxGroup;
    }

    @Override
    public long getLastReadyForUpdateTimestamp() {
        return lastReadyForUpdateTimestamp;
    }

    @Override
    public Set<String> getMetaGroups() {
        return metaGroups;
    }

    @Override
    public String getPowerMeterCurrency() {
        return powerMeterCurrency;
    }

    @Override
    public double getPowerMeterUnitPrice() {
        return powerMeterUnitPrice;
    }

    @Override
    public Set<String> getRuleGroups() {
        return ruleGroups;
    }

    @Override
    public Map<String, RuleMetaData> getRuleMetaDatas() {
        return ruleMetaDatas;
    }

    @Override
    public String getTimeZoneId() {
        return timeZoneId;
    }

    @Override
    public FirmwareUpdateState getUpdateState() {
        return updateState;
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public boolean isLiveUpdateSupported() {
        return liveUpdateSupported;
    }

    @Override
    public boolean isPinAssigned() {
        return pinAssigned;
    }

    public void setApExchangeClientId(String apExchangeClientId) {
        this.apExchangeClientId = apExchangeClientId;
    }

    public void setApExchangeState(RequestState apExchangeState) {
        this.apExchangeState = apExchangeState;
    }

    /**
     * Primitive, so a new home reports false from isConnected until this is called.
     */
    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public void setDeviceUpdateStrategy(UpdateInstallMode deviceUpdateStrategy) {
        this.deviceUpdateStrategy = deviceUpdateStrategy;
    }

    /**
     * Replaces the constructor's map outright; passing null makes getFunctionalHomes return null.
     */
    public void setFunctionalHomes(Map<FunctionCategory, AbstractFunctionalHome> functionalHomes) {
        this.functionalHomes = functionalHomes;
    }

    /**
     * location is null until this is called; getLocation returns it unchanged.
     */
    public void setLocation(ClientLocation location) {
        this.location = location;
    }

    public void setPinAssigned(boolean pinAssigned) {
        this.pinAssigned = pinAssigned;
    }

    public void setPowerMeterCurrency(String powerMeterCurrency) {
        this.powerMeterCurrency = powerMeterCurrency;
    }

    public void setPowerMeterUnitPrice(double powerMeterUnitPrice) {
        this.powerMeterUnitPrice = powerMeterUnitPrice;
    }

    /**
     * Overwrites the non-null default and stores the value as given, null included.
     */
    public void setTimeZoneId(String timeZoneId) {
        this.timeZoneId = timeZoneId;
    }

    @Override
    public LiveOTAUStatus getLiveOTAUStatus() {
        return liveOTAUStatus;
    }

    @Override
    public ClientLocation getLocation() {
        return location;
    }

    @Override
    public VoiceControlSettings getVoiceControlSettings() {
        return voiceControlSettings;
    }

    @Override
    public Weather getWeather() {
        return weather;
    }

}
