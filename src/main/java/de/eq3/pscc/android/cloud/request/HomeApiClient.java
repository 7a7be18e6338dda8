/*
 * Sends home-level commands and queries for one access point to a cloud REST service through a
 * Volley queue, and patches the locally cached Container for most setting changes. Every public
 * method follows the same path: read the access point id, auth token and REST URL from
 * SessionRestApi, wrap the caller's ResponseCallback in a listener, build a typed request object
 * and hand it with the ErrorCallback and the body DTO to enqueueRequest. Cache-editing listeners
 * split their work into edit, which changes the Home, its heating or security part, groups or
 * devices, and afterEdit, which announces the change with Origin.SELF. Some listeners carry sets
 * or ids from edit to afterEdit in their own fields. The class itself keeps no fields.
 */
package de.eq3.pscc.android.cloud.request;

import com.android.volley.RequestQueue;

import de.eq3.cbcs.platform.api.dto.model.DocumentFormat;
import de.eq3.cbcs.platform.api.dto.model.common.AbsenceMode;
import de.eq3.cbcs.platform.api.dto.model.common.FunctionCategory;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureSwitchState;
import de.eq3.pscc.android.api.dto.home.CheckAuthToken;
import de.eq3.pscc.android.api.dto.home.CheckPin;
import de.eq3.pscc.android.api.dto.home.CreateSupportAuthToken;
import de.eq3.pscc.android.api.dto.home.DeleteJournal;
import de.eq3.pscc.android.api.dto.home.GenerateReport;
import de.eq3.pscc.android.api.dto.home.GetCurrentState;
import de.eq3.pscc.android.api.dto.home.GetJournal;
import de.eq3.pscc.android.api.dto.home.GetOAuthOTKToken;
import de.eq3.pscc.android.api.dto.home.GetSupportAuthToken;
import de.eq3.pscc.android.api.dto.home.PerformDataTransfer;
import de.eq3.pscc.android.api.dto.home.SetDeviceUpdateStrategy;
import de.eq3.pscc.android.api.dto.home.SetLocation;
import de.eq3.pscc.android.api.dto.home.SetPin;
import de.eq3.pscc.android.api.dto.home.SetPowerMeterCurrency;
import de.eq3.pscc.android.api.dto.home.SetPowerMeterUnitPrice;
import de.eq3.pscc.android.api.dto.home.SetTimezone;
import de.eq3.pscc.android.api.dto.home.SetVoiceControlAllowedActiveSecurityZoneIds;
import de.eq3.pscc.android.api.dto.home.SetVoiceControlStateReportEnabled;
import de.eq3.pscc.android.api.dto.home.heating.ActivateAbsencePermanent;
import de.eq3.pscc.android.api.dto.home.heating.ActivateEcoWithDuration;
import de.eq3.pscc.android.api.dto.home.heating.ActivateEcoWithPeriod;
import de.eq3.pscc.android.api.dto.home.heating.ActivateVacation;
import de.eq3.pscc.android.api.dto.home.heating.DeactivateAbsence;
import de.eq3.pscc.android.api.dto.home.heating.DeactivateVacation;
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
import de.eq3.pscc.android.cache.events.ContainerCache;
import de.eq3.pscc.android.cache.events.EventDispatcher;
import de.eq3.pscc.android.feature.support.HomeChannels;
import de.eq3.pscc.android.data.model.ClientLocation;
import de.eq3.pscc.android.data.model.Container;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.Home;
import de.eq3.pscc.android.data.model.client.ClientCharacteristics;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.data.model.common.SupportAuthToken;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.data.model.groups.HeatingGroup;
import de.eq3.pscc.android.data.model.groups.SecurityZone;
import de.eq3.pscc.android.data.model.homes.HeatingHome;
import de.eq3.pscc.android.data.model.homes.SecurityHome;
import de.eq3.pscc.android.data.model.journal.Journal;
import de.eq3.pscc.android.helper.DateFormats;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.service.HomeService;
import de.eq3.pscc.android.service.ResponseCallback;
import de.eq3.pscc.android.request.home.CheckAuthTokenRequest;
import de.eq3.pscc.android.request.home.CheckPinRequest;
import de.eq3.pscc.android.request.home.CreateSupportAuthTokenRequest;
import de.eq3.pscc.android.request.home.DeleteJournalRequest;
import de.eq3.pscc.android.request.home.GenerateConfigReportRequest;
import de.eq3.pscc.android.request.home.GetCurrentStateRequest;
import de.eq3.pscc.android.request.home.GetJournalRequest;
import de.eq3.pscc.android.request.home.GetOAuthOtkTokenRequest;
import de.eq3.pscc.android.request.home.GetSupportAuthTokenRequest;
import de.eq3.pscc.android.request.home.PerformDataTransferRequest;
import de.eq3.pscc.android.request.home.SetDeviceUpdateStrategyRequest;
import de.eq3.pscc.android.request.home.SetLocationRequest;
import de.eq3.pscc.android.request.home.SetPinRequest;
import de.eq3.pscc.android.request.home.SetPowerMeterCurrencyRequest;
import de.eq3.pscc.android.request.home.SetPowerMeterUnitPriceRequest;
import de.eq3.pscc.android.request.home.SetTimezoneRequest;
import de.eq3.pscc.android.request.home.SetVoiceControlAllowedActiveSecurityZoneIdsRequest;
import de.eq3.pscc.android.request.home.SetVoiceControlStateReportEnabledRequest;
import de.eq3.pscc.android.network.api.request.home.heating.ActivateAbsencePermanentRequest;
import de.eq3.pscc.android.network.api.request.home.heating.ActivateAbsenceWithDurationRequest;
import de.eq3.pscc.android.network.api.request.home.heating.ActivateAbsenceWithPeriodRequest;
import de.eq3.pscc.android.network.api.request.home.heating.ActivateVacationRequest;
import de.eq3.pscc.android.network.api.request.home.heating.DeactivateAbsenceRequest;
import de.eq3.pscc.android.network.api.request.home.heating.DeactivateVacationRequest;
import de.eq3.pscc.android.network.api.request.home.heating.SetCoolingEnabledRequest;
import de.eq3.pscc.android.network.api.request.home.heating.SetCoolingRequest;
import de.eq3.pscc.android.network.api.request.home.heating.SetEcoDurationRequest;
import de.eq3.pscc.android.network.api.request.home.heating.SetEcoTemperatureRequest;
import de.eq3.pscc.android.network.api.request.home.heating.SetNonAbsenceGroupsRequest;
import de.eq3.pscc.android.network.api.request.home.heating.SetNonCoolingGroupsRequest;
import de.eq3.pscc.android.network.api.request.home.heating.SetOptimumStartStopEnabledRequest;
import de.eq3.pscc.android.network.api.request.home.heating.SetValveSilentModeGroupsRequest;
import de.eq3.pscc.android.network.api.request.home.security.AcknowledgeSafetyAlarmRequest;
import de.eq3.pscc.android.network.api.request.home.security.SetIntrusionAlertThroughSmokeDetectorsRequest;
import de.eq3.pscc.android.network.api.request.home.security.SetLightGroupSwitchesRequest;
import de.eq3.pscc.android.network.api.request.home.security.SetZoneActivationDelayRequest;
import de.eq3.pscc.android.network.api.request.home.security.SetZoneActivationModeRequest;
import de.eq3.pscc.android.network.api.request.home.security.SetZonesActivationRequest;
import de.eq3.pscc.android.network.api.request.home.security.SetZonesDeviceChannelAssignmentRequest;
import de.eq3.pscc.android.network.api.request.home.security.SetZonesSilentAlarmRequest;
import de.eq3.pscc.android.settings.AppSettings;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Set;

/**
 * Each call builds one request for the session's access point id, using the current auth token and REST
 * URL, and enqueues it together with the error callback and the body DTO. Calls that change
 * home settings pass a CachedResponseListener. That callback writes the requested value into the cached
 * Container and dispatches events marked Origin.SELF. Read-only and token calls pass a
 * ResponseListener instead.
 */
public class HomeApiClient extends SessionRestApi implements HomeService {
    /**
     * Hands the settings, the container cache and the Volley queue to SessionRestApi unchanged.
     * HomeApiClient declares no fields of its own, so each method below works only from its
     * arguments and the superclass getters, and two calls on one instance share nothing beyond
     * what the superclass holds.
     */
    public HomeApiClient(final AppSettings appSettings, final ContainerCache cache,
            final RequestQueue volleyRequestQueue) {
        super(appSettings, cache, volleyRequestQueue);
    }

    /**
     * Stores the requested city and coordinates in the cached Home. The access point id is read
     * first, and the token and REST URL are read when the request object is built, so all three
     * are fixed as strings at call time and a later session change does not reach a request
     * already built.
     */
    @Override
    public void setLocation(final SetLocation request, final ResponseCallback<Void> callback,
            final ErrorCallback errorCallback) {
        final String accessPointId = getAccessPointId();

        // The listener is typed Void and edit receives only the Container, so the cache is patched
        // from the request DTO captured from this method, never from anything the server returns.
        final CachedResponseListener<Void> containerCallback = new CachedResponseListener<Void>(callback) {
            @Override
            public void edit(final Container container) {
                final Home home = container.getHome();

                // A home with no location yet gets a fresh ClientLocation, so the three setters
                // below never run on null.
                ClientLocation location = home.getLocation();

                if (location == null) {
                    location = new ClientLocation();
                }

                location.setCity(request.getCity());
                // Coordinates are kept as text: a numeric latitude of 52.5 becomes the string 52.5
                // in the cache.
                location.setLatitude(String.valueOf(request.getLatitude()));
                location.setLongitude(String.valueOf(request.getLongitude()));

                // Required when a new ClientLocation was created above, because it is not attached
                // to the home otherwise; for an existing location this sets the same object again.
                home.setLocation(location);
            }

            @Override
            public void afterEdit(final EventDispatcher eventDispatcher) {
                // Only a home-level event is sent, because only Home fields changed; no group or
                // device event follows.
                eventDispatcher.notifyHomeChanged(Origin.SELF);
            }
        };

        // The same DTO is given both to the request object and, as the last argument, to
        // enqueueRequest.
        final SetLocationRequest locationRequest = new SetLocationRequest(accessPointId, request, containerCallback, getAuthToken(), getRestUrl());
        enqueueRequest(locationRequest, errorCallback, request);
    }

    /**
     * Copies the timezone id from the request into the cached Home as it stands; no check of the
     * id happens on this side, so listeners of the home event see whatever the caller sent.
     */
    @Override
    public void setTimezone(final SetTimezone request, final ResponseCallback<Void> callback,
            final ErrorCallback errorCallback) {
        final String accessPointId = getAccessPointId();

        final CachedResponseListener<Void> containerCallback = new CachedResponseListener<Void>(callback) {
            @Override
            public void edit(final Container container) {
                final Home home = container.getHome();
                home.setTimeZoneId(request.getTimezoneId());
            }

            @Override
            public void afterEdit(final EventDispatcher eventDispatcher) {
                eventDispatcher.notifyHomeChanged(Origin.SELF);
            }
        };

        final SetTimezoneRequest setTimezoneRequest = new SetTimezoneRequest(accessPointId, request, containerCallback, getAuthToken(), getRestUrl());
        enqueueRequest(setTimezoneRequest, errorCallback, request);
    }

    /**
     * Same shape as setTimezone: one Home field, the power meter unit price, is overwritten with
     * the requested value and one home event follows.
     */
    @Override
    public void setPowerMeterUnitPrice(final SetPowerMeterUnitPrice request, final ResponseCallback<Void> callback,
            final ErrorCallback errorCallback) {
        final String accessPointId = getAccessPointId();

        final CachedResponseListener<Void> containerCallback = new CachedResponseListener<Void>(callback) {
            @Override
            public void edit(final Container container) {
                final Home home = container.getHome();
                home.setPowerMeterUnitPrice(request.getPowerMeterUnitPrice());
            }

            @Override
            public void afterEdit(final EventDispatcher eventDispatcher) {
                eventDispatcher.notifyHomeChanged(Origin.SELF);
            }
        };

        final SetPowerMeterUnitPriceRequest powerMeterUnitPriceRequest = new SetPowerMeterUnitPriceRequest(accessPointId, request, containerCallback, getAuthToken(), getRestUrl());
        enqueueRequest(powerMeterUnitPriceRequest, errorCallback, request);
    }

    /**
     * Overwrites the cached power meter currency with the requested value and announces it with a
     * home event.
     */
    @Override
    public void setPowerMeterCurrency(final SetPowerMeterCurrency request, final ResponseCallback<Void> callback,
            final ErrorCallback errorCallback) {
        final String accessPointId = getAccessPointId();

        final CachedResponseListener<Void> containerCallback = new CachedResponseListener<Void>(callback) {
            @Override
            public void edit(final Container container) {
                final Home home = container.getHome();
                home.setPowerMeterCurrency(request.getPowerMeterCurrency());
            }

            @Override
            public void afterEdit(final EventDispatcher eventDispatcher) {
                eventDispatcher.notifyHomeChanged(Origin.SELF);
            }
        };

        final SetPowerMeterCurrencyRequest powerMeterCurrencyRequest = new SetPowerMeterCurrencyRequest(accessPointId, request, containerCallback, getAuthToken(), getRestUrl());
        enqueueRequest(powerMeterCurrencyRequest, errorCallback, request);
    }

    /**
     * Writes the requested device update strategy into the cached Home and sends one home event;
     * the strategy value is passed through without inspection.
     */
    public void setDeviceUpdateStrategy(final SetDeviceUpdateStrategy request, final ResponseCallback<Void> callback,
            final ErrorCallback errorCallback) {
        final String accessPointId = getAccessPointId();

        final CachedResponseListener<Void> containerCallback = new CachedResponseListener<Void>(callback) {
            @Override
            public void edit(final Container container) {
                final Home home = container.getHome();
                home.setDeviceUpdateStrategy(request.getDeviceUpdateStrategy());
            }

            @Override
            public void afterEdit(final EventDispatcher eventDispatcher) {
                eventDispatcher.notifyHomeChanged(Origin.SELF);
            }
        };

        final SetDeviceUpdateStrategyRequest setDeviceUpdateStrategyRequest = new SetDeviceUpdateStrategyRequest(accessPointId, request, containerCallback, getAuthToken(), getRestUrl());
        enqueueRequest(setDeviceUpdateStrategyRequest, errorCallback, request);
    }

    /**
     * Two pins are involved here: the new one inside the SetPin body, which decides the cached
     * flag, and the current one in the pin argument, which only travels with the request.
     */
    @Override
    public void setPin(final SetPin request, final String pin, final ResponseCallback<Void> callback,
            final ErrorCallback errorCallback) {
        final String accessPointId = getAccessPointId();

        final CachedResponseListener<Void> containerCallback = new CachedResponseListener<Void>(callback) {
            @Override
            public void edit(final Container container) {
                final Home home = container.getHome();

                // The cache never holds the pin itself, only whether one is set: a null or empty
                // new pin marks the home as having no pin, any other value as having one.
                if (request.getPin() != null && !request.getPin().isEmpty()) {
                    home.setPinAssigned(true);
                } else {
                    home.setPinAssigned(false);
                }
            }

            @Override
            public void afterEdit(final EventDispatcher eventDispatcher) {
                eventDispatcher.notifyHomeChanged(Origin.SELF);
            }
        };

        // The current pin is passed to the request separately from the body DTO, alongside the auth
        // token.
        final SetPinRequest setPinRequest = new SetPinRequest(accessPointId, request, containerCallback, getAuthToken(), pin, getRestUrl());
        enqueueRequest(setPinRequest, errorCallback, request);
    }

    /**
     * Uses a plain ResponseListener, so this method neither edits the cached container nor
     * dispatches any event; the caller learns the outcome only through the two callbacks.
     */
    @Override
    public void acknowledgeSafetyAlarm(final AcknowledgeSafetyAlarm request, final ResponseCallback<Void> callback,
            final ErrorCallback errorCallback) {
        final String accessPointId = getAccessPointId();

        final AcknowledgeSafetyAlarmRequest safetyAlarmRequest = new AcknowledgeSafetyAlarmRequest(accessPointId, request, new ResponseListener<>(callback), getAuthToken(), getRestUrl());
        enqueueRequest(safetyAlarmRequest, errorCallback, request);
    }

    /**
     * Finds the security part of the home through HomeChannels.getFunctionalHome with the expected
     * class and writes the activation mode only when that lookup returns non-null.
     */
    @Override
    public void setZoneActivationMode(final SetZoneActivationMode request, final ResponseCallback<Void> callback,
            final ErrorCallback errorCallback) {
        final String accessPointId = getAccessPointId();

        final CachedResponseListener<Void> containerCallback = new CachedResponseListener<Void>(callback) {
            @Override
            public void edit(final Container container) {
                final SecurityHome securityHome = HomeChannels.getFunctionalHome(container.getHome(), FunctionCategory.SECURITY_AND_ALARM, SecurityHome.class);

                // A home without a security part keeps its cache unchanged, yet afterEdit below
                // still sends the home event.
                if (securityHome != null) {
                    securityHome.setSecurityZoneActivationMode(request.getSecurityZoneActivationMode());
                }
            }

            @Override
            public void afterEdit(final EventDispatcher eventDispatcher) {
                eventDispatcher.notifyHomeChanged(Origin.SELF);
            }
        };

        final SetZoneActivationModeRequest zoneActivationModeRequest = new SetZoneActivationModeRequest(accessPointId, request, containerCallback, getAuthToken(), getRestUrl());
        enqueueRequest(zoneActivationModeRequest, errorCallback, request);
    }

    /**
     * Writes the requested zone activation delay into the cached security home and sends a home
     * event.
     */
    @Override
    public void setZoneActivationDelay(final SetZoneActivationDelay request, final ResponseCallback<Void> callback,
            final ErrorCallback errorCallback) {
        final String accessPointId = getAccessPointId();

        final CachedResponseListener<Void> containerCallback = new CachedResponseListener<Void>(callback) {
            @Override
            public void edit(final Container container) {
                final Home home = container.getHome();

                // containsKey alone does not rule out a null value stored under the key, which is
                // why a second null check follows the cast.
                if (home.getFunctionalHomes().containsKey(FunctionCategory.SECURITY_AND_ALARM)) {
                    // The cast expects the entry under SECURITY_AND_ALARM to be a SecurityHome;
                    // any other type stored there would throw a ClassCastException inside edit.
                    final SecurityHome securityHome = (SecurityHome) home.getFunctionalHomes().get(FunctionCategory.SECURITY_AND_ALARM);

                    if (securityHome != null) {
                        securityHome.setZoneActivationDelay(request.getZoneActivationDelay());
                    }
                }
            }

            @Override
            public void afterEdit(final EventDispatcher eventDispatcher) {
                eventDispatcher.notifyHomeChanged(Origin.SELF);
            }
        };

        final SetZoneActivationDelayRequest zoneActivationDelayRequest = new SetZoneActivationDelayRequest(accessPointId, request, containerCallback, getAuthToken(), getRestUrl());
        enqueueRequest(zoneActivationDelayRequest, errorCallback, request);
    }

    /**
     * Writes the smoke-detector intrusion-alert flag into the cached security home and sends a
     * home event.
     */
    @Override
    public void setIntrusionAlertThroughSmokeDetectors(final SetIntrusionAlertThroughSmokeDetectors request, final ResponseCallback<Void> callback,
            final ErrorCallback errorCallback) {
        final String accessPointId = getAccessPointId();

        final CachedResponseListener<Void> containerCallback = new CachedResponseListener<Void>(callback) {
            @Override
            public void edit(final Container container) {
                final Home home = container.getHome();

                if (home.getFunctionalHomes().containsKey(FunctionCategory.SECURITY_AND_ALARM)) {
                    final SecurityHome securityHome = (SecurityHome) home.getFunctionalHomes().get(FunctionCategory.SECURITY_AND_ALARM);

                    // The flag is written only when the security home also has a zone map, so a
                    // security home whose zones are null keeps its previous flag value.
                    if (securityHome != null && securityHome.getSecurityZones() != null) {
                        securityHome.setIntrusionAlertThroughSmokeDetectors(request.isIntrusionAlertThroughSmokeDetectors());
                    }
                }
            }

            @Override
            public void afterEdit(final EventDispatcher eventDispatcher) {
                eventDispatcher.notifyHomeChanged(Origin.SELF);
            }
        };

        final SetIntrusionAlertThroughSmokeDetectorsRequest alertThroughSmokeDetectorsRequest = new SetIntrusionAlertThroughSmokeDetectorsRequest(accessPointId, request, containerCallback, getAuthToken(), getRestUrl());
        enqueueRequest(alertThroughSmokeDetectorsRequest, errorCallback, request);
    }

    /**
     * Unlike setCoolingEnabled, this wraps the callback in a plain ResponseListener, so the cached
     * container keeps its previous values and no event is dispatched by this method.
     */
    @Override
    public void setCooling(final SetCooling request, final ResponseCallback<Void> callback,
            final ErrorCallback errorCallback) {
        final String accessPointId = getAccessPointId();

        final SetCoolingRequest coolingRequest = new SetCoolingRequest(accessPointId, request, new ResponseListener<>(callback), getAuthToken(), getRestUrl());
        enqueueRequest(coolingRequest, errorCallback, request);
    }

    /**
     * Copies the requested cooling-enabled flag into the cached heating home, found under
     * INDOOR_CLIMATE, and sends a home event.
     */
    @Override
    public void setCoolingEnabled(final SetCoolingEnabled request, final ResponseCallback<Void> callback,
            final ErrorCallback errorCallback) {
        final String accessPointId = getAccessPointId();

        final CachedResponseListener<Void> containerCallback = new CachedResponseListener<Void>(callback) {
            @Override
            public void edit(final Container container) {
                final Home home = container.getHome();

                // Homes with no INDOOR_CLIMATE entry are left as they are; the home event is sent
                // in either case.
                if (home.getFunctionalHomes().containsKey(FunctionCategory.INDOOR_CLIMATE)) {
                    final HeatingHome heatingHome = (HeatingHome) home.getFunctionalHomes().get(FunctionCategory.INDOOR_CLIMATE);
                    heatingHome.setCoolingEnabled(request.isCoolingEnabled());
                }
            }

            @Override
            public void afterEdit(final EventDispatcher eventDispatcher) {
                eventDispatcher.notifyHomeChanged(Origin.SELF);
            }
        };

        final SetCoolingEnabledRequest coolingEnabledRequest = new SetCoolingEnabledRequest(accessPointId, request, containerCallback, getAuthToken(), getRestUrl());
        enqueueRequest(coolingEnabledRequest, errorCallback, request);
    }

    /**
     * Copies the requested eco temperature into the cached heating home unchanged; no range is
     * checked on this side.
     */
    @Override
    public void setEcoTemperature(final SetEcoTemperature request, final ResponseCallback<Void> callback,
            final ErrorCallback errorCallback) {
        final String accessPointId = getAccessPointId();

        final CachedResponseListener<Void> containerCallback = new CachedResponseListener<Void>(callback) {
            @Override
            public void edit(final Container container) {
                final Home home = container.getHome();

                if (home.getFunctionalHomes().containsKey(FunctionCategory.INDOOR_CLIMATE)) {
                    final HeatingHome heatingHome = (HeatingHome) home.getFunctionalHomes().get(FunctionCategory.INDOOR_CLIMATE);
                    heatingHome.setEcoTemperature(request.getEcoTemperature());
                }
            }

            @Override
            public void afterEdit(final EventDispatcher eventDispatcher) {
                eventDispatcher.notifyHomeChanged(Origin.SELF);
            }
        };

        final SetEcoTemperatureRequest ecoTemperatureRequest = new SetEcoTemperatureRequest(accessPointId, request, containerCallback, getAuthToken(), getRestUrl());
        enqueueRequest(ecoTemperatureRequest, errorCallback, request);
    }

    /**
     * Copies the requested eco duration into the cached heating home unchanged and announces it
     * with a home event.
     */
    @Override
    public void setEcoDuration(final SetEcoDuration request, final ResponseCallback<Void> callback,
            final ErrorCallback errorCallback) {
        final String accessPointId = getAccessPointId();

        final CachedResponseListener<Void> containerCallback = new CachedResponseListener<Void>(callback) {
            @Override
            public void edit(final Container container) {
                final Home home = container.getHome();

                if (home.getFunctionalHomes().containsKey(FunctionCategory.INDOOR_CLIMATE)) {
                    final HeatingHome heatingHome = (HeatingHome) home.getFunctionalHomes().get(FunctionCategory.INDOOR_CLIMATE);
                    heatingHome.setEcoDuration(request.getEcoDuration());
                }
            }

            @Override
            public void afterEdit(final EventDispatcher eventDispatcher) {
                eventDispatcher.notifyHomeChanged(Origin.SELF);
            }
        };

        final SetEcoDurationRequest ecoDurationRequest = new SetEcoDurationRequest(accessPointId, request, containerCallback, getAuthToken(), getRestUrl());
        enqueueRequest(ecoDurationRequest, errorCallback, request);
    }

    /**
     * Marks each heating group of the home as eco-ignored when its id is in the request set and as
     * not ignored otherwise, then reports the home and exactly the groups whose flag flipped.
     */
    @Override
    public void setNonAbsenceGroups(final SetNonAbsenceGroups request, final ResponseCallback<Void> callback,
            final ErrorCallback errorCallback) {
        final String accessPointId = getAccessPointId();

        final CachedResponseListener<Void> containerCallback = new CachedResponseListener<Void>(callback) {
            // This set is filled by edit and read by afterEdit on the same
            // callback instance. If afterEdit ran first, no group events would be sent.
            private final Set<String> changedGroupIds = new HashSet<>();

            @Override
            public void edit(final Container container) {
                // The request set works as a whitelist: group ids in it that are not functional
                // groups of the heating home are never looked at.
                final Set<String> groupIds = request.getNonAbsenceGroups();
                final Home home = container.getHome();

                if (home.getFunctionalHomes().containsKey(FunctionCategory.INDOOR_CLIMATE)) {
                    final HeatingHome heatingHome = (HeatingHome) home.getFunctionalHomes().get(FunctionCategory.INDOOR_CLIMATE);
                    final Set<String> keys = heatingHome.getFunctionalGroups();

                    // Worked example: functional groups g1 and g2, request set {g2}, g1 currently
                    // eco-ignored and g2 not. g1 becomes false and g2 becomes true, so both ids
                    // end up in changedGroupIds.
                    for (final String key : keys) {
                        // Functional group ids missing from the container's group map are skipped;
                        // a group of another type under such an id would fail the HeatingGroup
                        // cast.
                        final HeatingGroup heatingGroup = (HeatingGroup) container.getGroups().get(key);

                        if (heatingGroup != null) {
                            final boolean isEcoIgnored = groupIds.contains(key);

                            // Only groups whose flag actually flips are recorded, so sending the
                            // current selection again leaves changedGroupIds empty.
                            if (isEcoIgnored != heatingGroup.isEcoIgnored()) {
                                heatingGroup.setEcoIgnored(isEcoIgnored);
                                changedGroupIds.add(heatingGroup.getId());
                            }
                        }
                    }
                }
            }

            @Override
            public void afterEdit(final EventDispatcher eventDispatcher) {
                // The home event goes out even when no group changed; the group event then carries
                // an empty set.
                eventDispatcher.notifyHomeChanged(Origin.SELF);
                eventDispatcher.notifyGroupsChanged(changedGroupIds, Origin.SELF);
            }
        };

        final SetNonAbsenceGroupsRequest nonAbsenceGroupsRequest = new SetNonAbsenceGroupsRequest(accessPointId, request, containerCallback, getAuthToken(), getRestUrl());
        enqueueRequest(nonAbsenceGroupsRequest, errorCallback, request);
    }

    /**
     * Applies the same whitelist rule as setNonAbsenceGroups to the cooling-ignored flag: listed
     * groups are ignored for cooling, all other functional groups are not.
     */
    @Override
    public void setNonCoolingGroups(final SetNonCoolingGroups request, final ResponseCallback<Void> callback,
            final ErrorCallback errorCallback) {
        final String accessPointId = getAccessPointId();

        final CachedResponseListener<Void> containerCallback = new CachedResponseListener<Void>(callback) {
            // Holds the ids of groups whose cooling-ignored flag flips in edit, for afterEdit to
            // report.
            private final Set<String> changedGroupIds = new HashSet<>();

            @Override
            public void edit(final Container container) {
                final Set<String> groupIds = request.getNonCoolingGroups();
                final Home home = container.getHome();

                if (home.getFunctionalHomes().containsKey(FunctionCategory.INDOOR_CLIMATE)) {
                    final HeatingHome heatingHome = (HeatingHome) home.getFunctionalHomes().get(FunctionCategory.INDOOR_CLIMATE);
                    final Set<String> keys = heatingHome.getFunctionalGroups();

                    for (final String key : keys) {
                        final HeatingGroup heatingGroup = (HeatingGroup) container.getGroups().get(key);

                        if (heatingGroup != null) {
                            final boolean isCoolingIgnored = groupIds.contains(key);

                            // Groups whose flag already matches the request are neither written
                            // nor reported.
                            if (isCoolingIgnored != heatingGroup.isCoolingIgnored()) {
                                heatingGroup.setCoolingIgnored(isCoolingIgnored);
                                changedGroupIds.add(heatingGroup.getId());
                            }
                        }
                    }
                }
            }

            // Only a group event is sent here, no home event; if no flag flipped, the set passed
            // on is empty.
            @Override
            public void afterEdit(final EventDispatcher eventDispatcher) {
                eventDispatcher.notifyGroupsChanged(changedGroupIds, Origin.SELF);
            }
        };

        final SetNonCoolingGroupsRequest nonCoolingGroupsRequest = new SetNonCoolingGroupsRequest(accessPointId, request, containerCallback, getAuthToken(), getRestUrl());
        enqueueRequest(nonCoolingGroupsRequest, errorCallback, request);
    }

    /**
     * Writes the requested optimum start/stop flag into the cached heating home when an
     * INDOOR_CLIMATE entry exists, and sends a home event.
     */
    @Override
    public void setOptimumStartStopEnabled(final SetOptimumStartStopEnabled request, final ResponseCallback<Void> callback,
            final ErrorCallback errorCallback) {
        final String accessPointId = getAccessPointId();

        final CachedResponseListener<Void> containerCallback = new CachedResponseListener<Void>(callback) {
            @Override
            public void edit(final Container container) {
                final Home home = container.getHome();

                if (home.getFunctionalHomes().containsKey(FunctionCategory.INDOOR_CLIMATE)) {
                    final HeatingHome heatingHome = (HeatingHome) home.getFunctionalHomes().get(FunctionCategory.INDOOR_CLIMATE);
                    heatingHome.setOptimumStartStopEnabled(request.isOptimumStartStopEnabled());
                }
            }

            @Override
            public void afterEdit(final EventDispatcher eventDispatcher) {
                eventDispatcher.notifyHomeChanged(Origin.SELF);
            }
        };

        final SetOptimumStartStopEnabledRequest optimumStartStopEnabledRequest = new SetOptimumStartStopEnabledRequest(accessPointId, request, containerCallback, getAuthToken(), getRestUrl());
        enqueueRequest(optimumStartStopEnabledRequest, errorCallback, request);
    }

    /**
     * Switches valve silent mode on for listed heating groups and off for the rest. Unlike the
     * non-absence and non-cooling updates, every functional group found in the cache is written
     * whether or not its value changes, and no group events are sent, only a home event.
     */
    @Override
    public void setValveSilentModeGroups(final SetValveSilentModeGroups request, final ResponseCallback<Void> callback,
            final ErrorCallback errorCallback) {
        final String accessPointId = getAccessPointId();

        final CachedResponseListener<Void> containerCallback = new CachedResponseListener<Void>(callback) {

            // Call chain inside this listener: edit checks the home, applyToIndoorClimateHome
            // fetches the heating home, this method walks its functional groups, and
            // enableValveSilentMode writes each group.
            private void applyValveSilentModeGroups(final HeatingHome heatingHome, final Container container) {
                final Set<String> keys = heatingHome.getFunctionalGroups();

                // Like the non-absence update, silent mode is switched on for listed groups and
                // off for groups missing from the request. Ids in the request that are not
                // functional groups of the home are ignored.
                for (final String key : keys) {
                    enableValveSilentMode(key, request.getValveSilentModeGroups().contains(key), container);
                }
            }

            // Fetches the heating home through HomeChannels with the expected class and skips the
            // whole update when that yields null.
            private void applyToIndoorClimateHome(final Container container) {
                final HeatingHome heatingHome = HomeChannels.getFunctionalHome(container.getHome(), FunctionCategory.INDOOR_CLIMATE, HeatingHome.class);

                if (heatingHome != null) {
                    applyValveSilentModeGroups(heatingHome, container);
                }
            }

            // A functional group id with no entry in the container's group map is passed over
            // without any write.
            private void enableValveSilentMode(final String key, final boolean enabled, final Container container) {
                final HeatingGroup heatingGroup = (HeatingGroup) container.getGroups().get(key);

                if (heatingGroup != null) {
                    heatingGroup.setValveSilentModeEnabled(enabled);
                }
            }

            @Override
            public void edit(final Container container) {
                final Home home = container.getHome();

                // Here the home itself is null-checked before its functional homes are read, and
                // the HomeChannels lookup that follows checks its own result again.
                if (home != null && home.getFunctionalHomes().containsKey(FunctionCategory.INDOOR_CLIMATE)) {
                    applyToIndoorClimateHome(container);
                }

            }

            @Override
            public void afterEdit(final EventDispatcher eventDispatcher) {
                eventDispatcher.notifyHomeChanged(Origin.SELF);
            }
        };

        final SetValveSilentModeGroupsRequest valveSilentModeGroupsRequest = new SetValveSilentModeGroupsRequest(accessPointId, request, containerCallback, getAuthToken(), getRestUrl());
        enqueueRequest(valveSilentModeGroupsRequest, errorCallback, request);
    }

    /**
     * Sets the cached absence type to VACATION and copies the end time string from the request
     * unchanged, so the cached value has whatever format the caller placed in the DTO.
     */
    @Override
    public void activateVacation(final ActivateVacation request, final ResponseCallback<Void> callback,
            final ErrorCallback errorCallback) {
        final String accessPointId = getAccessPointId();

        final CachedResponseListener<Void> containerCallback = new CachedResponseListener<Void>(callback) {
            @Override
            public void edit(final Container container) {
                final Home home = container.getHome();

                if (home.getFunctionalHomes().containsKey(FunctionCategory.INDOOR_CLIMATE)) {
                    final HeatingHome heatingHome = (HeatingHome) home.getFunctionalHomes().get(FunctionCategory.INDOOR_CLIMATE);
                    heatingHome.setAbsenceType(AbsenceMode.VACATION);
                    heatingHome.setAbsenceEndTime(request.getEndTime());
                }
            }

            @Override
            public void afterEdit(final EventDispatcher eventDispatcher) {
                eventDispatcher.notifyHomeChanged(Origin.SELF);
            }
        };

        final ActivateVacationRequest activateRequest = new ActivateVacationRequest(accessPointId, request, containerCallback, getAuthToken(), getRestUrl());
        enqueueRequest(activateRequest, errorCallback, request);
    }

    /**
     * Same cache change as activateVacation except that the absence type becomes PERIOD; the end
     * time is taken from the request as given.
     */
    @Override
    public void activateEcoWithPeriod(final ActivateEcoWithPeriod request, final ResponseCallback<Void> callback,
            final ErrorCallback errorCallback) {
        final String accessPointId = getAccessPointId();

        final CachedResponseListener<Void> containerCallback = new CachedResponseListener<Void>(callback) {
            @Override
            public void edit(final Container container) {
                final Home home = container.getHome();

                if (home.getFunctionalHomes().containsKey(FunctionCategory.INDOOR_CLIMATE)) {
                    final HeatingHome heatingHome = (HeatingHome) home.getFunctionalHomes().get(FunctionCategory.INDOOR_CLIMATE);
                    heatingHome.setAbsenceType(AbsenceMode.PERIOD);
                    heatingHome.setAbsenceEndTime(request.getEndTime());
                }
            }

            @Override
            public void afterEdit(final EventDispatcher eventDispatcher) {
                eventDispatcher.notifyHomeChanged(Origin.SELF);
            }
        };

        final ActivateAbsenceWithPeriodRequest activateRequest = new ActivateAbsenceWithPeriodRequest(accessPointId, request, containerCallback, getAuthToken(), getRestUrl());
        enqueueRequest(activateRequest, errorCallback, request);
    }

    /**
     * The request carries only a duration, so the cached end time is computed on the device from
     * the current time, while the request itself sends just the duration.
     */
    @Override
    public void activateEcoWithDuration(final ActivateEcoWithDuration request, final ResponseCallback<Void> callback,
            final ErrorCallback errorCallback) {
        final String accessPointId = getAccessPointId();

        final CachedResponseListener<Void> containerCallback = new CachedResponseListener<Void>(callback) {
            @Override
            public void edit(final Container container) {
                final Home home = container.getHome();

                if (home.getFunctionalHomes().containsKey(FunctionCategory.INDOOR_CLIMATE)) {
                    final HeatingHome heatingHome = (HeatingHome) home.getFunctionalHomes().get(FunctionCategory.INDOOR_CLIMATE);
                    heatingHome.setAbsenceType(AbsenceMode.PERIOD);

                    // The start is read when edit runs, not when the request was built.
                    // The calendar uses the default time zone and locale, so the formatted end
                    // time is a local estimate of the server's value.
                    final Calendar now = new GregorianCalendar();
                    // The duration is treated as minutes, since it is added through
                    // Calendar.MINUTE below.
                    final int duration = request.getDuration();

                    // the end time is rounded to the nearest five minutes
                    final int remainder = now.get(Calendar.MINUTE) % 5;

                    // Remainders 3 and 4 round up, 0 to 2 round down. With a duration of 60: at
                    // 10:13 the remainder is 3, so 62 minutes are added and the end is 11:15; at
                    // 10:12 the remainder is 2, so 58 are added and the end is 11:10. Seconds and
                    // milliseconds are not changed, so rounding is at minute level only.
                    if (remainder > 2) {
                        now.add(Calendar.MINUTE, duration + (5 - remainder));
                    } else {
                        now.add(Calendar.MINUTE, duration - remainder);
                    }

                    // The shared DateFormats.DATE_TIME_FORMAT pattern decides how the end time is
                    // written, including whether the seconds left on the calendar show up in the
                    // cached string.
                    final String endTime = DateFormats.DATE_TIME_FORMAT.format(now.getTime());
                    heatingHome.setAbsenceEndTime(endTime);
                }
            }

            @Override
            public void afterEdit(final EventDispatcher eventDispatcher) {
                eventDispatcher.notifyHomeChanged(Origin.SELF);
            }
        };

        final ActivateAbsenceWithDurationRequest activateRequest = new ActivateAbsenceWithDurationRequest(accessPointId, request, containerCallback, getAuthToken(), getRestUrl());
        enqueueRequest(activateRequest, errorCallback, request);
    }

    /**
     * Sends an empty GetJournal body; the Journal reaches the caller through the callback and is
     * not written into the cache by this method.
     */
    @Override
    public void getJournal(final ResponseCallback<Journal> callback, final ErrorCallback errorCallback) {
        final String accessPointId = getAccessPointId();
        final GetJournal request = new GetJournal();

        final GetJournalRequest journalRequest = new GetJournalRequest(accessPointId, request, new ResponseListener<>(callback), getAuthToken(), getRestUrl());
        enqueueRequest(journalRequest, errorCallback, request);
    }

    /**
     * Sends a DeleteJournal request guarded by the given pin. The listener's edit leaves the
     * container untouched, but afterEdit still dispatches a home event.
     */
    @Override
    public void deleteJournal(final String pin, final ResponseCallback<Void> callback,
            final ErrorCallback errorCallback) {
        final String accessPointId = getAccessPointId();
        final DeleteJournal request = new DeleteJournal();

        final CachedResponseListener<Void> containerCallback = new CachedResponseListener<Void>(callback) {
            @Override
            public void edit(final Container container) {
                // No need to change the container
            }

            @Override
            public void afterEdit(final EventDispatcher eventDispatcher) {
                eventDispatcher.notifyHomeChanged(Origin.SELF);
            }
        };

        // The pin travels with the request, as it does for the pin change.
        final DeleteJournalRequest deleteRequest = new DeleteJournalRequest(accessPointId, request, containerCallback, getAuthToken(), pin, getRestUrl());
        enqueueRequest(deleteRequest, errorCallback, request);
    }

    /**
     * Makes the cached group's switch channels match the request: channels of switch-capable
     * devices not in the request are removed, requested channels not already present are added,
     * and channels of other devices stay. Each affected device, the group and the home are then
     * reported.
     */
    @Override
    public void setLightGroupSwitches(final SetLightGroupSwitches request, final ResponseCallback<Void> callback,
            final ErrorCallback errorCallback) {
        final String accessPointId = getAccessPointId();

        final CachedResponseListener<Void> containerCallback = new CachedResponseListener<Void>(callback) {
            private String groupId;
            private final Set<String> changedDeviceIds = new HashSet<>();

            @Override
            public void edit(final Container container) {
                // groupId is kept in a field because afterEdit needs it. If the group is not
                // in the cache, nothing is changed, but a group-changed event for this id and a
                // home-changed event are still sent.
                groupId = request.getGroupId();
                // Membership tests on these ChannelIdentifier sets depend on the identifiers'
                // equals and hashCode.
                final Set<ChannelIdentifier> switchChannels = request.getSwitchChannels();
                final Group group = container.getGroups().get(groupId);

                if (group != null) {
                    final Set<ChannelIdentifier> notChangedIdentifiers = new HashSet<>();
                    final Set<ChannelIdentifier> removeableIdentifiers = new HashSet<>();

                    // Worked example: the group holds A and B, both on switch devices, and C on a
                    // device without switch state; the request lists B and D. A is removed and its
                    // device marked changed, B stays and is remembered as unchanged, C is left
                    // alone, and D is added with its device marked changed.
                    for (final ChannelIdentifier identifier : group.getChannels()) {
                        final Device device = container.getDevices().get(identifier.getDeviceId());
                        // A channel whose device is missing from the cache counts as not
                        // switch-capable, so it is neither removed nor remembered as unchanged.
                        final boolean isSwitchDevice = device != null && device.hasStateFeature(IFeatureSwitchState.class);

                        if (isSwitchDevice) {
                            if (switchChannels.contains(identifier)) {
                                notChangedIdentifiers.add(identifier);
                            } else {
                                changedDeviceIds.add(identifier.getDeviceId());
                                removeableIdentifiers.add(identifier);
                            }
                        }
                    }

                    // Removals are collected first and applied after the loop, so the channel
                    // collection is not changed while it is being iterated.
                    for (final ChannelIdentifier removeIdentifier : removeableIdentifiers) {
                        group.getChannels().remove(removeIdentifier);
                    }

                    // A requested channel already in the group whose device is missing or lacks
                    // switch state is not in notChangedIdentifiers, so it is added again and its
                    // device reported as changed.
                    for (final ChannelIdentifier switchIdentifier : switchChannels) {
                        if (!notChangedIdentifiers.contains(switchIdentifier)) {
                            group.getChannels().add(switchIdentifier);
                            changedDeviceIds.add(switchIdentifier.getDeviceId());

                            final Device device = container.getDevices().get(switchIdentifier.getDeviceId());
                        }
                    }
                }
            }

            @Override
            public void afterEdit(final EventDispatcher eventDispatcher) {
                // Each device whose channel was added or removed gets its own event before the
                // group and home events.
                for (final String deviceId : changedDeviceIds) {
                    eventDispatcher.notifyDeviceChanged(deviceId, Origin.SELF);
                }

                eventDispatcher.notifyGroupChanged(groupId, Origin.SELF);
                eventDispatcher.notifyHomeChanged(Origin.SELF);
            }
        };

        final SetLightGroupSwitchesRequest groupSwitchesRequest = new SetLightGroupSwitchesRequest(accessPointId, request, containerCallback, getAuthToken(), getRestUrl());
        enqueueRequest(groupSwitchesRequest, errorCallback, request);
    }

    /**
     * Sends the zone activation and hands a SetZonesActivationResponse to the caller instead of
     * Void; the cached container is not edited and no event is dispatched by this method.
     */
    @Override
    public void setZonesActivation(final SetZonesActivation request, final ResponseCallback<SetZonesActivationResponse> callback,
            final ErrorCallback errorCallback) {
        final String accessPointId = getAccessPointId();

        final SetZonesActivationRequest zonesActivationRequest = new SetZonesActivationRequest(accessPointId, request, new ResponseListener<>(callback), getAuthToken(), getRestUrl());
        enqueueRequest(zonesActivationRequest, errorCallback, request);
    }

    /**
     * Sets the silent flag on each requested security zone found in the cache, then reports the
     * changed zone groups and the home.
     */
    @Override
    public void setZonesSilentAlarm(final SetZonesSilentAlarm request, final ResponseCallback<Void> callback,
            final ErrorCallback errorCallback) {
        final String accessPointId = getAccessPointId();

        final CachedResponseListener<Void> containerCallback = new CachedResponseListener<Void>(callback) {
            final Set<String> changedGroupIds = new HashSet<>();

            @Override
            public void edit(final Container container) {
                final Home home = container.getHome();

                if (home.getFunctionalHomes().containsKey(FunctionCategory.SECURITY_AND_ALARM)) {
                    final SecurityHome securityHome = (SecurityHome) home.getFunctionalHomes().get(FunctionCategory.SECURITY_AND_ALARM);

                    if (securityHome != null && securityHome.getSecurityZones() != null) {
                        // The request maps zone keys to silent flags, and the security home maps
                        // the same keys to group ids. For a request entry k1 mapped to true, where
                        // the security home maps k1 to group z1 and z1 is a SecurityZone, z1
                        // becomes silent and z1 is reported.
                        final Set<String> zoneIds = request.getZonesSilentAlarm().keySet();

                        for (final String zoneId : zoneIds) {
                            final String securityZoneId = securityHome.getSecurityZones().get(zoneId);

                            // Request keys unknown to the security home are skipped, as are group
                            // ids with no group in the container.
                            if (securityZoneId != null) {
                                final Group group = container.getGroups().get(securityZoneId);

                                // instanceof also rules out a null group, so a missing or
                                // differently typed group is skipped without an exception.
                                if (group instanceof SecurityZone) {
                                    final SecurityZone securityZone = (SecurityZone) group;
                                    securityZone.setSilent(request.getZonesSilentAlarm().get(zoneId));
                                    changedGroupIds.add(group.getId());
                                }
                            }
                        }

                    }
                }
            }

            @Override
            public void afterEdit(final EventDispatcher eventDispatcher) {
                eventDispatcher.notifyGroupsChanged(changedGroupIds, Origin.SELF);
                eventDispatcher.notifyHomeChanged(Origin.SELF);
            }
        };

        final SetZonesSilentAlarmRequest zonesSilentAlarmRequest = new SetZonesSilentAlarmRequest(accessPointId, request, containerCallback, getAuthToken(), getRestUrl());
        enqueueRequest(zonesSilentAlarmRequest, errorCallback, request);
    }

    /**
     * Uses a plain ResponseListener, so the cached zone channel assignments are not updated by
     * this method and no event is dispatched.
     */
    @Override
    public void setZonesDeviceChannelAssignment(final SetZonesDeviceChannelAssignment request, final ResponseCallback<Void> callback,
            final ErrorCallback errorCallback) {
        final String accessPointId = getAccessPointId();

        final SetZonesDeviceChannelAssignmentRequest zoneRequest = new SetZonesDeviceChannelAssignmentRequest(accessPointId, request, new ResponseListener<>(callback), getAuthToken(), getRestUrl());
        enqueueRequest(zoneRequest, errorCallback, request);
    }

    /**
     * Sends the data transfer request with a plain ResponseListener; the cache is not touched
     * here.
     */
    @Override
    public void performDataTransfer(final PerformDataTransfer request, final ResponseCallback<Void> callback,
        final ErrorCallback errorCallback) {
        final String accessPointId = getAccessPointId();

        final PerformDataTransferRequest performDataTransferRequest = new PerformDataTransferRequest(accessPointId, request, new ResponseListener<>(callback), getAuthToken(), getRestUrl());
        enqueueRequest(performDataTransferRequest, errorCallback, request);
    }

    /**
     * Sends an empty GetSupportAuthToken body; the SupportAuthToken comes back only through the
     * callback.
     */
    @Override
    public void getSupportAuthToken(final ResponseCallback<SupportAuthToken> callback,
            final ErrorCallback errorCallback) {
        final String accessPointId = getAccessPointId();
        final GetSupportAuthToken request = new GetSupportAuthToken();

        final GetSupportAuthTokenRequest tokenRequest = new GetSupportAuthTokenRequest(accessPointId, request, new ResponseListener<>(callback), getAuthToken(), getRestUrl());
        enqueueRequest(tokenRequest, errorCallback, request);
    }

    /**
     * Replaces the allowed active security zone ids in the cached voice control settings with the
     * request's value instead of merging. Homes without voice control settings keep their cache
     * unchanged, but the home event is still sent.
     */
    public void setVoiceControlAllowedActiveSecurityZoneIds(final SetVoiceControlAllowedActiveSecurityZoneIds request,
        final ResponseCallback<Void> callback, final ErrorCallback errorCallback) {
        final String accessPointId = getAccessPointId();

        final CachedResponseListener<Void> containerCallback = new CachedResponseListener<Void>(callback) {

            @Override
            public void edit(final Container container) {
                final Home home = container.getHome();
                if (home.getVoiceControlSettings() != null) {
                    home.getVoiceControlSettings().setAllowedActiveSecurityZoneIds(request.getAllowedActiveSecurityZoneIds());
                }
            }

            @Override
            public void afterEdit(final EventDispatcher eventDispatcher) {
                eventDispatcher.notifyHomeChanged(Origin.SELF);
            }
        };

        final SetVoiceControlAllowedActiveSecurityZoneIdsRequest setVoiceControlAllowedActiveSecurityZoneIdsRequest = new SetVoiceControlAllowedActiveSecurityZoneIdsRequest(accessPointId, request, containerCallback, getAuthToken(), getRestUrl());
        enqueueRequest(setVoiceControlAllowedActiveSecurityZoneIdsRequest, errorCallback, request);
    }

    /**
     * Records the requested state report type for one voice-control service in the cached settings
     * and sends a home event.
     */
    @Override
    public void setVoiceControlStateReportEnabled(final SetVoiceControlStateReportEnabled request, final ResponseCallback<Void> callback,
            final ErrorCallback errorCallback) {
        final String accessPointId = getAccessPointId();

        final CachedResponseListener<Void> containerCallback = new CachedResponseListener<Void>(callback) {

            @Override
            public void edit(final Container container) {
                final Home home = container.getHome();
                if (container.getHome() != null && home.getVoiceControlSettings() != null) {
                    // put replaces any earlier report type for the same service identifier and
                    // adds one otherwise; entries for other services stay as they were.
                    home.getVoiceControlSettings().getStateReportEnabled().put(request.getC2cServiceIdentifier(), request.getStateReportType());
                }
            }

            @Override
            public void afterEdit(final EventDispatcher eventDispatcher) {
                eventDispatcher.notifyHomeChanged(Origin.SELF);
            }
        };

        final SetVoiceControlStateReportEnabledRequest setVoiceControlStateReportEnabledRequest = new SetVoiceControlStateReportEnabledRequest(accessPointId, request, containerCallback, getAuthToken(), getRestUrl());
        enqueueRequest(setVoiceControlStateReportEnabledRequest, errorCallback, request);
    }

    /**
     * Reads nothing from the session: access point id, token and REST URL all come from the
     * arguments, so the check runs on exactly the credentials given, whatever the session
     * currently holds.
     */
    public void checkAuthToken(final String restUrl, final String authToken, final String accessPointId,
            final ResponseCallback<Void> callback, final ErrorCallback errorCallback) {
        final CheckAuthToken request = new CheckAuthToken();

        final CheckAuthTokenRequest tokenRequest = new CheckAuthTokenRequest(accessPointId, request, new ResponseListener<>(callback), authToken, restUrl);
        enqueueRequest(tokenRequest, errorCallback, request);
    }

    /**
     * Passes the caller's CreateSupportAuthToken body through and returns the created
     * SupportAuthToken through the callback; the cache is not touched.
     */
    @Override
    public void createSupportAuthToken(final CreateSupportAuthToken request, final ResponseCallback<SupportAuthToken> callback,
        final ErrorCallback errorCallback) {
        final String accessPointId = getAccessPointId();

        final CreateSupportAuthTokenRequest createSupportAuthTokenRequest = new CreateSupportAuthTokenRequest(accessPointId, request, new ResponseListener<>(callback), getAuthToken(), getRestUrl());
        enqueueRequest(createSupportAuthTokenRequest, errorCallback, request);
    }

    /**
     * Builds the GenerateReport body here with the document format fixed to PDF; language and
     * installation name come from the caller, and the pin travels with the request as in the other
     * pin-guarded calls.
     */
    @Override
    public void generateConfigReport(final String pin, final String installationName, final String language,
            final ResponseCallback<Void> callback, final ErrorCallback errorCallback) {
        final String accessPointId = getAccessPointId();
        final GenerateReport request = new GenerateReport(language, DocumentFormat.PDF, installationName);

        final GenerateConfigReportRequest generateConfigReportRequest = new GenerateConfigReportRequest(accessPointId, request, new ResponseListener<>(callback), getAuthToken(), pin, getRestUrl());
        enqueueRequest(generateConfigReportRequest, errorCallback, request);
    }

    /**
     * Takes the REST URL from the argument but the access point id and token from the session; the
     * client characteristics go into the GetCurrentState body. The Container returned goes to the
     * callback and is not written into the cache by this method.
     */
    @Override
    public void getCurrentState(final String restUrl, final ClientCharacteristics clientCharacteristics,
            final ResponseCallback<Container> callback, final ErrorCallback errorCallback) {
        final String accessPointId = getAccessPointId();
        final GetCurrentState request = new GetCurrentState(clientCharacteristics);

        final GetCurrentStateRequest currentStateRequest = new GetCurrentStateRequest(accessPointId, request, new ResponseListener<>(callback), getAuthToken(), restUrl);
        enqueueRequest(currentStateRequest, errorCallback, request);
    }

    /**
     * Pin-guarded like deleteJournal and generateConfigReport; sends an empty GetOAuthOTKToken
     * body and returns the token, typed SupportAuthToken, through the callback.
     */
    @Override
    public void getOAuthOtkToken(final String pin, final ResponseCallback<SupportAuthToken> callback,
            final ErrorCallback errorCallback) {
        final String accessPointId = getAccessPointId();
        final GetOAuthOTKToken request = new GetOAuthOTKToken();

        final GetOAuthOtkTokenRequest tokenRequest = new GetOAuthOtkTokenRequest(accessPointId, request, new ResponseListener<>(callback), getAuthToken(), pin, getRestUrl());
        enqueueRequest(tokenRequest, errorCallback, request);
    }

    /**
     * Sets the cached absence type to NOT_ABSENT; the end time from an earlier activation is left
     * in the cache as it was.
     */
    @Override
    public void deactivateAbsence(final ResponseCallback<Void> callback, final ErrorCallback errorCallback) {

        final DeactivateAbsence request = new DeactivateAbsence();

        final CachedResponseListener<Void> containerCallback = new CachedResponseListener<Void>(callback) {
            @Override
            public void edit(final Container container) {
                final Home home = container.getHome();

                if (home.getFunctionalHomes().containsKey(FunctionCategory.INDOOR_CLIMATE)) {
                    final HeatingHome heatingHome = (HeatingHome) home.getFunctionalHomes().get(FunctionCategory.INDOOR_CLIMATE);
                    heatingHome.setAbsenceType(AbsenceMode.NOT_ABSENT);
                }
            }

            @Override
            public void afterEdit(final EventDispatcher eventDispatcher) {
                eventDispatcher.notifyHomeChanged(Origin.SELF);
            }
        };
        // The access point id is read here, when the request object is built, rather than at the
        // top of the method as in most other calls; both reads happen within the same call.
        final DeactivateAbsenceRequest deactivateAbsenceRequest = new DeactivateAbsenceRequest(getAccessPointId(), request, containerCallback, getAuthToken(), getRestUrl());
        enqueueRequest(deactivateAbsenceRequest, errorCallback, request);
    }

    /**
     * Sets the cached absence type to PERMANENT without touching the stored end time, so an end
     * time left by an earlier activation stays in the cache.
     */
    @Override
    public void activateAbsencePermanent(final ResponseCallback<Void> callback, final ErrorCallback errorCallback) {

        final ActivateAbsencePermanent request = new ActivateAbsencePermanent();

        final CachedResponseListener<Void> containerCallback = new CachedResponseListener<Void>(callback) {
            @Override
            public void edit(final Container container) {
                final Home home = container.getHome();

                if (home.getFunctionalHomes().containsKey(FunctionCategory.INDOOR_CLIMATE)) {
                    final HeatingHome heatingHome = (HeatingHome) home.getFunctionalHomes().get(FunctionCategory.INDOOR_CLIMATE);
                    heatingHome.setAbsenceType(AbsenceMode.PERMANENT);
                }
            }

            @Override
            public void afterEdit(final EventDispatcher eventDispatcher) {
                eventDispatcher.notifyHomeChanged(Origin.SELF);
            }
        };
        final ActivateAbsencePermanentRequest absencePermanentRequest = new ActivateAbsencePermanentRequest(getAccessPointId(), request, containerCallback, getAuthToken(), getRestUrl());
        enqueueRequest(absencePermanentRequest, errorCallback, request);
    }

    /**
     * Leaves the cache in the same state as deactivateAbsence, NOT_ABSENT with the end time
     * untouched; only the request type sent differs.
     */
    @Override
    public void deactivateVacation(final ResponseCallback<Void> callback, final ErrorCallback errorCallback) {

        final DeactivateVacation request = new DeactivateVacation();

        final CachedResponseListener<Void> containerCallback = new CachedResponseListener<Void>(callback) {
            @Override
            public void edit(final Container container) {
                final Home home = container.getHome();

                if (home.getFunctionalHomes().containsKey(FunctionCategory.INDOOR_CLIMATE)) {
                    final HeatingHome heatingHome = (HeatingHome) home.getFunctionalHomes().get(FunctionCategory.INDOOR_CLIMATE);
                    heatingHome.setAbsenceType(AbsenceMode.NOT_ABSENT);
                }
            }

            @Override
            public void afterEdit(final EventDispatcher eventDispatcher) {
                eventDispatcher.notifyHomeChanged(Origin.SELF);
            }
        };
        final DeactivateVacationRequest deactivateVacationRequest = new DeactivateVacationRequest(getAccessPointId(), request, containerCallback, getAuthToken(), getRestUrl());
        enqueueRequest(deactivateVacationRequest, errorCallback, request);
    }

    /**
     * Sends an empty CheckPin body with the pin beside the token; the outcome reaches the caller
     * only through the two callbacks, and the cache is not touched.
     */
    @Override
    public void checkPin(final String pin, final ResponseCallback<Void> callback, final ErrorCallback errorCallback) {
        final String accessPointId = getAccessPointId();
        final CheckPin request = new CheckPin();

        final CheckPinRequest pinRequest = new CheckPinRequest(accessPointId, request, new ResponseListener<>(callback), getAuthToken(), pin, getRestUrl());
        enqueueRequest(pinRequest, errorCallback, request);
    }
}
