/*
 * Declares home-wide backend operations. These cover eco, absence, vacation and cooling modes,
 * security zone settings, pins and support tokens, the journal, power meter pricing, location and
 * timezone, and fetching the current state. Each method ends with a ResponseCallback and an
 * ErrorCallback and returns nothing directly. Data comes back only through onResponse, and a Void
 * callback there always receives null. Some calls take no body at all, and several take plain
 * strings instead of request objects.
 */
package de.eq3.pscc.android.service;

import de.eq3.pscc.android.api.dto.home.CreateSupportAuthToken;
import de.eq3.pscc.android.api.dto.home.PerformDataTransfer;
import de.eq3.pscc.android.api.dto.home.SetLocation;
import de.eq3.pscc.android.api.dto.home.SetPin;
import de.eq3.pscc.android.api.dto.home.SetPowerMeterCurrency;
import de.eq3.pscc.android.api.dto.home.SetPowerMeterUnitPrice;
import de.eq3.pscc.android.api.dto.home.SetTimezone;
import de.eq3.pscc.android.api.dto.home.SetVoiceControlStateReportEnabled;
import de.eq3.pscc.android.api.dto.home.heating.ActivateEcoWithDuration;
import de.eq3.pscc.android.api.dto.home.heating.ActivateEcoWithPeriod;
import de.eq3.pscc.android.api.dto.home.heating.ActivateVacation;
import de.eq3.pscc.android.api.dto.home.heating.SetCooling;
import de.eq3.pscc.android.api.dto.home.heating.SetCoolingEnabled;
import de.eq3.pscc.android.api.dto.home.heating.SetEcoDuration;
import de.eq3.pscc.android.api.dto.home.heating.SetEcoTemperature;
import de.eq3.pscc.android.api.dto.home.heating.SetNonAbsenceGroups;
import de.eq3.pscc.android.api.dto.home.heating.SetNonCoolingGroups;
import de.eq3.pscc.android.api.dto.home.heating.SetOptimumStartStopEnabled;
import de.eq3.pscc.android.api.dto.home.heating.SetValveSilentModeGroups;
import de.eq3.pscc.android.api.dto.home.security.AcknowledgeSafetyAlarm;
import de.eq3.pscc.android.api.dto.home.security.SetIntrusionAlertThroughSmokeDetectors;
import de.eq3.pscc.android.api.dto.home.security.SetLightGroupSwitches;
import de.eq3.pscc.android.api.dto.home.security.SetZoneActivationDelay;
import de.eq3.pscc.android.api.dto.home.security.SetZoneActivationMode;
import de.eq3.pscc.android.api.dto.home.security.SetZonesActivation;
import de.eq3.pscc.android.api.dto.home.security.SetZonesActivationResponse;
import de.eq3.pscc.android.api.dto.home.security.SetZonesDeviceChannelAssignment;
import de.eq3.pscc.android.api.dto.home.security.SetZonesSilentAlarm;
import de.eq3.pscc.android.data.model.Container;
import de.eq3.pscc.android.data.model.client.ClientCharacteristics;
import de.eq3.pscc.android.data.model.common.SupportAuthToken;
import de.eq3.pscc.android.data.model.journal.Journal;

/**
 * setPin takes the pin after its body, the reverse of the pin-first order in GroupService and
 * ProfileService.
 */
public interface HomeService extends BaseApi {

    /**
     * Pairs with setPowerMeterCurrency. Price and currency are separate calls.
     */
    void setPowerMeterUnitPrice(SetPowerMeterUnitPrice body, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    /**
     * The only zone call with a reply object. setZoneActivationDelay, setZoneActivationMode,
     * setZonesSilentAlarm and setZonesDeviceChannelAssignment use Void callbacks.
     */
    void setZonesActivation(SetZonesActivation setZonesActivation, ResponseCallback<SetZonesActivationResponse> responseCallback, ErrorCallback errorHandler);

    /**
     * A SupportAuthToken can be obtained three ways: created from a body here, as an OAuth OTK
     * for a PIN with getOAuthOtkToken, or fetched with getSupportAuthToken, which takes no
     * arguments.
     */
    void createSupportAuthToken(CreateSupportAuthToken body, ResponseCallback<SupportAuthToken> responseCallback, ErrorCallback errorHandler);

    /**
     * Security-package body, answered through a Void callback.
     */
    void setLightGroupSwitches(SetLightGroupSwitches setLightGroupSwitches, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    void setPowerMeterCurrency(SetPowerMeterCurrency body, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    /**
     * The eco temperature and duration are set here and in setEcoDuration. Eco itself starts
     * through activateEcoWithDuration or activateEcoWithPeriod.
     */
    void setEcoTemperature(SetEcoTemperature body, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    /**
     * The pin string is the only input; the caller builds no request object.
     */
    void getOAuthOtkToken(String pin, ResponseCallback<SupportAuthToken> responseCallback, ErrorCallback errorHandler);

    /**
     * Parallel to setNonAbsenceGroups, but with a separate request type for cooling.
     */
    void setNonCoolingGroups(SetNonCoolingGroups setNonCoolingGroups, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    /**
     * The argument order differs from the pin-first methods. Because SetPin and String are
     * different types, a call with the two swapped does not compile.
     */
    void setPin(SetPin body, final String pin, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    /**
     * deactivateAbsence, activateAbsencePermanent and deactivateVacation take no request body,
     * only the callbacks.
     */
    void deactivateAbsence(ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    /**
     * Pairs with setEcoTemperature. Each eco setting is its own request.
     */
    void setEcoDuration(SetEcoDuration body, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    /**
     * Has the same signature as deleteJournal.
     */
    void checkPin(String pin, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    /**
     * Vacation is ended by deactivateVacation, which takes no body.
     */
    void activateVacation(ActivateVacation body, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    /**
     * Takes a SetTimezone body and answers through a Void callback.
     */
    void setTimezone(SetTimezone setTimezone, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    /**
     * Security-package body. The Void reply carries no alarm state.
     */
    void acknowledgeSafetyAlarm(AcknowledgeSafetyAlarm acknowledgeSafetyAlarm, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    /**
     * One of two eco activations, each with its own body type. activateEcoWithDuration is the
     * other.
     */
    void activateEcoWithPeriod(ActivateEcoWithPeriod activateEcoWithPeriod, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    void activateAbsencePermanent(ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    /**
     * One of the zone setters that answer with Void.
     */
    void setZoneActivationDelay(SetZoneActivationDelay setZoneActivationDelay, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    void getSupportAuthToken(ResponseCallback<SupportAuthToken> responseCallback, ErrorCallback errorHandler);

    /**
     * Another zone setter, with its own body and a Void reply.
     */
    void setZoneActivationMode(SetZoneActivationMode setZoneActivationMode, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    /**
     * Security-package body, answered through a Void callback.
     */
    void setIntrusionAlertThroughSmokeDetectors(SetIntrusionAlertThroughSmokeDetectors request, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    /**
     * The PIN, installation name and language are plain Strings rather than a request object.
     */
    void generateConfigReport(final String pin, String installationName, String language, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    /**
     * Takes a SetVoiceControlStateReportEnabled body and answers through a Void callback.
     */
    void setVoiceControlStateReportEnabled(SetVoiceControlStateReportEnabled request, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    /**
     * Zone setting with its own body type and no returned data.
     */
    void setZonesSilentAlarm(SetZonesSilentAlarm setZonesSilentAlarm, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    /**
     * Zone channel assignment. Unlike setZonesActivation, it returns no reply object.
     */
    void setZonesDeviceChannelAssignment(SetZonesDeviceChannelAssignment setZonesDeviceChannelAssignment, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    /**
     * Takes no request and returns a Journal object. deleteJournal, by contrast, requires the pin.
     */
    void getJournal(ResponseCallback<Journal> responseCallback, ErrorCallback errorHandler);

    /**
     * The only call here where the caller supplies the REST URL and its ClientCharacteristics. The
     * state arrives as a Container.
     */
    void getCurrentState(final String restUrl, ClientCharacteristics clientCharacteristics, ResponseCallback<Container> responseCallback, ErrorCallback errorHandler);

    /**
     * Takes a PerformDataTransfer request and answers through a Void callback.
     */
    void performDataTransfer(PerformDataTransfer request, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    void deleteJournal(String pin, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    /**
     * Heating setting answered through a Void callback.
     */
    void setOptimumStartStopEnabled(SetOptimumStartStopEnabled body, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    /**
     * Group-list setting, like setNonAbsenceGroups and setNonCoolingGroups.
     */
    void setValveSilentModeGroups(SetValveSilentModeGroups setValveSilentModeGroups, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    /**
     * The other eco activation, beside activateEcoWithPeriod.
     */
    void activateEcoWithDuration(ActivateEcoWithDuration activateEcoWithDuration, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    /**
     * Takes a SetLocation body and answers through a Void callback.
     */
    void setLocation(SetLocation setLocation, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    /**
     * setCooling and setCoolingEnabled are separate calls with separate bodies.
     */
    void setCooling(SetCooling setCooling, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    void deactivateVacation(ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    /**
     * Only switches cooling on or off. setCooling carries its own body.
     */
    void setCoolingEnabled(SetCoolingEnabled body, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    /**
     * Parallel to setNonCoolingGroups, with its own request type for absence.
     */
    void setNonAbsenceGroups(SetNonAbsenceGroups setNonAbsenceGroups, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);
}
