/*
 * Sends security-zone activation and deactivation requests through a HomeApiClient built from the
 * activity's cache and a Volley queue, then turns each response into a call on an
 * ActivationCallback or DeactivationCallback. Before an activation is sent, the zone state implied
 * by the requested map is ranked against the state held in the cache (OFF < EXTERNAL <
 * INTERNAL_AND_EXTERNAL) to decide whether protection rises. The home's activation mode picks one
 * of two response paths. In ignore-list mode the cached zones are updated directly and a delay is
 * reported. Otherwise the response's problem lists are checked before success is reported. The
 * callback object is also passed as the request's error listener, so HTTP failures reach it
 * through its onErrorResponse overrides.
 */
package de.eq3.pscc.android.ui.home.security;

import android.app.Activity;

import com.android.volley.RequestQueue;

import de.eq3.cbcs.platform.api.dto.model.common.ActivationCondition;
import de.eq3.cbcs.platform.api.dto.model.common.FunctionCategory;
import de.eq3.cbcs.platform.api.dto.model.common.security.ISecurityActivationProblemNotification;
import de.eq3.pscc.android.api.dto.home.security.SetZonesActivation;
import de.eq3.pscc.android.api.dto.home.security.SetZonesActivationResponse;
import de.eq3.pscc.android.feature.support.HomeChannels;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.data.model.groups.SecurityZone;
import de.eq3.pscc.android.data.model.homes.SecurityHome;
import de.eq3.pscc.android.helper.ActivityErrorListener;
import de.eq3.pscc.android.service.HomeService;
import de.eq3.pscc.android.service.ResponseCallback;
import de.eq3.pscc.android.cloud.request.HomeApiClient;
import de.eq3.pscc.android.settings.AppSettings;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SecurityZoneActivator {

    /**
     * Created once in the constructor and reused for every request, so cancelActivation can cancel
     * requests started by earlier calls.
     */
    private HomeService api;

    private BaseHomeActivity activity;

    public SecurityZoneActivator(AppSettings settings, BaseHomeActivity activity, RequestQueue queue) {
        this.api = new HomeApiClient(settings, activity.getCache(), queue);
        this.activity = activity;
    }

    /**
     * Reads both the current and the requested state before sending, because the response handlers
     * need willBeActivated to choose between onActivated and onActivationDelayed.
     */
    private void applyZoneActivation(final Map<String, Boolean> map, final ActivationCallback callback, boolean withIgnoreList) {

        // Captured before the request, so the non-ignore-list handler later reads the delay from
        // this snapshot rather than from the cache at response time.
        SecurityHome securityHome =
                HomeChannels.getFunctionalHome(activity.getCache().getHome(), FunctionCategory.SECURITY_AND_ALARM, SecurityHome.class);
        ZoneState currentState = getCurrentState();
        ZoneState scheduledState = getStateFromMap(map);
        // Example: cache has only EXTERNAL active (level 1) and the map asks for INTERNAL=true,
        // EXTERNAL=true (level 2), so 2 > 1 gives true; a map with both false gives 0 > 1, false.
        final boolean willBeActivated = scheduledState.getLevel() > currentState.getLevel();
        // In this mode the request is always built with the ignore-list flag set to true, whatever
        // withIgnoreList says.
        if (ActivationCondition.ACTIVATION_WITH_DEVICE_IGNORELIST.equals(securityHome.getSecurityZoneActivationMode())) {
            api.setZonesActivation(new SetZonesActivation(map, true), new ResponseCallback<SetZonesActivationResponse>() {
                @Override
                public void onResponse(SetZonesActivationResponse response) {
                    // When the level does not rise, the callback gets onActivated and the
                    // cache is left unchanged.
                    if (!willBeActivated) {
                        if (callback != null) {
                            callback.onActivated();
                        }
                        return;
                    }

                    SecurityHome securityHome;
                    try {
                        securityHome = HomeChannels.getFunctionalHome(activity.getCache().getHome(), FunctionCategory.SECURITY_AND_ALARM, SecurityHome.class);
                        if (securityHome == null) {
                            return;
                        }
                        // A delay of 1 or more marks the home as activation in progress; the
                        // callback below still receives onActivationDelayed with the delay even
                        // when it is below 1.
                        boolean isDelayed = securityHome.getZoneActivationDelay() >= 1d;
                        if (isDelayed) {
                            securityHome.setActivationInProgress(true);
                        }
                        Set<String> updatedGroupIds = new HashSet<>();
                        // Map keys are zone names such as "INTERNAL" and "EXTERNAL", resolved to
                        // ids through the home's zone map; names without an id, or ids whose
                        // cached group is not a SecurityZone, are skipped and left out of the
                        // change notification.
                        for (String zoneName : map.keySet()) {
                            String zoneId = securityHome.getSecurityZones().get(zoneName);
                            if (zoneId != null) {
                                Group group = activity.getCache().getGroup(zoneId);
                                if (group instanceof SecurityZone) {
                                    SecurityZone zone = (SecurityZone) group;
                                    zone.setActive(map.get(zoneName));
                                    updatedGroupIds.add(group.getId());
                                }
                            }
                        }
                        // Groups are notified before the home, both tagged Origin.SELF; the id set
                        // may be empty if no zone resolved.
                        activity.getCache().getDispatcher().notifyGroupsChanged(updatedGroupIds, Origin.SELF);
                        activity.getCache().getDispatcher().notifyHomeChanged(Origin.SELF);

                        if (callback != null) {
                            callback.onActivationDelayed(securityHome.getZoneActivationDelay());
                        }
                    } catch (Exception e) {
                        // Any exception while updating the cache is reported as
                        // onActivated.
                        callback.onActivated();
                    }

                }
            }, callback);
        } else {
            // Only this path honours withIgnoreList from the caller.
            api.setZonesActivation(new SetZonesActivation(map, withIgnoreList), new ResponseCallback<SetZonesActivationResponse>() {
                @Override
                public void onResponse(SetZonesActivationResponse response) {
                    if (response == null) {
                        callback.onConnectionError();
                        return;
                    }

                    // Order matters: hasOnlyLowBatteryProblems returns false whenever
                    // hasActivationProblems is true, so real problems must be checked first or
                    // they would fall through to the success branch.
                    if (SecurityZoneUtils.hasActivationProblems(response)) {
                        if (callback != null) {
                            callback.onActivationProblems(response);
                        }
                    } else if (SecurityZoneUtils.hasOnlyLowBatteryProblems(response)) {
                        if (callback != null) {
                            callback.onLowBatteryProblems();
                        }
                    } else {
                        if (callback != null) {
                            // Here the delay must be strictly above 1, so a delay of exactly 1
                            // yields onActivated, whereas the ignore-list path treats 1 as
                            // delayed; the in-progress flag is set on the home re-read from the
                            // cache, while the delay value comes from the pre-request snapshot.
                            if (willBeActivated && securityHome.getZoneActivationDelay() > 1d) {
                                SecurityHome currentHome = HomeChannels.getFunctionalHome(activity.getCache().getHome(), FunctionCategory.SECURITY_AND_ALARM, SecurityHome.class);
                                if (currentHome != null) {
                                    currentHome.setActivationInProgress(true);
                                    activity.getCache().getDispatcher().notifyHomeChanged(Origin.SELF);
                                }
                                callback.onActivationDelayed(securityHome.getZoneActivationDelay());
                            } else {
                                callback.onActivated();
                            }
                        }
                    }

                }

            }, callback);
        }
    }

    /**
     * An internal zone that is active while the external one is not maps to OFF, because no
     * ZoneState exists for internal alone; a missing zone also gives OFF.
     */
    private ZoneState getCurrentState() {
        SecurityZone internalZone = SecurityZoneUtils.getInternalZone(activity);
        SecurityZone externalZone = SecurityZoneUtils.getExternalZone(activity);

        if (internalZone == null || externalZone == null) {
            return ZoneState.OFF;
        }

        if (internalZone.isActive() && externalZone.isActive()) {
            return ZoneState.INTERNAL_AND_EXTERNAL;
        } else if (externalZone.isActive()) {
            return ZoneState.EXTERNAL;
        } else {
            return ZoneState.OFF;
        }
    }

    /**
     * Missing or null map entries count as false; example: INTERNAL=true, EXTERNAL=false gives OFF
     * (level 0), matching how getCurrentState ranks the cache.
     */
    private ZoneState getStateFromMap(Map<String, Boolean> map) {
        boolean isInternalZoneActive = Boolean.TRUE.equals(map.get("INTERNAL"));
        boolean isExternalZoneActive = Boolean.TRUE.equals(map.get("EXTERNAL"));

        if (isInternalZoneActive && isExternalZoneActive) {
            return ZoneState.INTERNAL_AND_EXTERNAL;
        } else if (isExternalZoneActive) {
            return ZoneState.EXTERNAL;
        } else {
            return ZoneState.OFF;
        }
    }

    /**
     * Only calls cancelRequests with SetZonesActivation.class; nothing else in this class
     * changes.
     */
    public void cancelActivation() {
        if (api != null) {
            api.cancelRequests(SetZonesActivation.class);
        }
    }

    /**
     * withIgnoreList only takes effect outside the ignore-list mode.
     */
    public void activateZones(final Map<String, Boolean> map, final ActivationCallback callback, boolean withIgnoreList) {
        applyZoneActivation(map, callback, withIgnoreList);
    }

    /**
     * Always sends both zones as false with the ignore-list flag set; the response body is not
     * inspected and the cache is not updated, so onDeactivated follows any successful response.
     */
    public void deactivateZones(final DeactivationCallback callback) {
        Map<String, Boolean> map = new HashMap<>();
        map.put("INTERNAL", false);
        map.put("EXTERNAL", false);

        api.setZonesActivation(new SetZonesActivation(map, true), response -> {
            if (callback != null) {
                callback.onDeactivated();
            }
        }, callback);
    }

    /**
     * Levels exist only for the greater-than comparison that decides whether an activation raises
     * protection.
     */
    enum ZoneState {
        OFF(0), EXTERNAL(1), INTERNAL_AND_EXTERNAL(2);

        private int level;

        ZoneState(int level) {
            this.level = level;
        }

        int getLevel() {
            return level;
        }
    }

    /**
     * Both error overloads run the base listener handling first, then report onConnectionError, so
     * subclasses see every HTTP failure as a connection error.
     */
    public abstract static class ActivationCallback extends ActivityErrorListener {
        public ActivationCallback(Activity activity) {
            super(activity);
        }

        @Override
        public void onErrorResponse(int httpCode) {
            super.onErrorResponse(httpCode);
            onConnectionError();
        }

        @Override
        public void onErrorResponse(int httpCode, ErrorResponse response) {
            super.onErrorResponse(httpCode, response);
            onConnectionError();
        }

        public abstract void onActivated();

        public abstract void onLowBatteryProblems();

        public abstract void onActivationProblems(ISecurityActivationProblemNotification notification);

        public abstract void onActivationDelayed(double delay);

        public abstract void onConnectionError();

    }

    /**
     * Both error overloads run the base listener handling and then onDeactivationFailed, the only
     * failure signal deactivation callers receive.
     */
    public abstract static class DeactivationCallback extends ActivityErrorListener {
        public DeactivationCallback(Activity activity) {
            super(activity);
        }

        @Override
        public void onErrorResponse(int httpCode) {
            super.onErrorResponse(httpCode);
            onDeactivationFailed();
        }

        @Override
        public void onErrorResponse(int httpCode, ErrorResponse response) {
            super.onErrorResponse(httpCode, response);
            onDeactivationFailed();
        }

        public abstract void onDeactivationFailed();

        public abstract void onDeactivated();
    }
}
