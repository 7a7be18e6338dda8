/*
 * Holds the status and configuration of one device channel as plain fields, adding them to
 * FunctionalChannel and exposing them through the IDeviceBaseChannel getters and setters. Every
 * method reads or writes exactly one field, with no validation and no derived values. Most status
 * flags are Boolean wrappers, so a getter can return null as well as true or false. The router and
 * multicast flags are primitive booleans that start as false. Setters exist here only for display
 * contrast, mounting orientation, multicast routing and the router module. The other subclasses in
 * this package inherit all of these accessors.
 */
package de.eq3.pscc.android.data.model.devices.channels.device;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.device.IDeviceBaseChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IOptionalFeatureMountingOrientation;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeaturePowerShortCircuit;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureShortCircuitDataLine;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;

import java.util.Map;

/**
 * Class representing a device channel
 */
public class DeviceBaseChannel extends FunctionalChannel implements IDeviceBaseChannel {

    /**
     * Boxed, so the value can be null as well as a number; the setter accepts any Integer,
     * negative or null included, without a range check.
     */
    private Integer displayContrast;

    private IOptionalFeatureMountingOrientation.Orientation mountingOrientation;

    /**
     * Maps feature-name strings to flags. The getter hands out this same map reference, so a
     * caller that changes the returned map changes this channel's state.
     */
    private Map<String, Boolean> supportedOptionalFeatures;

    private IFeaturePowerShortCircuit.PowerShortCircuit powerShortCircuit;

    /**
     * Boxed, like the peer value below, so an absent reading is null rather than being confused
     * with 0.
     */
    private Integer rssiDeviceValue;

    private Integer rssiPeerValue;

    private IFeatureShortCircuitDataLine.ShortCircuitDataLine shortCircuitDataLine;

    /**
     * From here on, the flags are Boolean wrappers with a getter each. None has a setter in this
     * class.
     */
    private Boolean busConfigMismatch;
    private Boolean configPending;

    private Boolean coProFaulty;
    private Boolean coProRestartNeeded;
    private Boolean coProUpdateFailure;

    /**
     * Device is not available for communication
     */
    private Boolean unreach;

    private Boolean devicePowerFailureDetected;

    private Boolean dutyCycle;

    /**
     * Router module enabled
     */
    private boolean routerModuleEnabled;

    /**
     * Router module supported
     */
    private boolean routerModuleSupported;

    /**
     * Multicast routing enabled
     */
    private boolean multicastRoutingEnabled;

    /**
     * Lock, temperature and profile-limit flags are grouped here. Like the others, they are
     * wrappers and may read null.
     */
    private Boolean lockJammed;
    private Boolean temperatureOutOfRange;
    private Boolean profilePeriodLimitReached;

    /**
     * Overheat, undervoltage and overload are separate flags, so more than one can be true at the
     * same time.
     */
    private Boolean deviceOverheated;
    private Boolean deviceUndervoltage;
    private Boolean deviceOverloaded;

    private Boolean lowBat;

    private Boolean particulateMatterSensorError;
    private Boolean particulateMatterSensorCommunicationError;
    private Boolean temperatureHumiditySensorError;
    private Boolean temperatureHumiditySensorCommunicationError;

    @Override
    public Integer getDisplayContrast() {
        return displayContrast;
    }

    @Override
    public IOptionalFeatureMountingOrientation.Orientation getMountingOrientation() {
        return mountingOrientation;
    }

    @Override
    public IFeaturePowerShortCircuit.PowerShortCircuit getPowerShortCircuit() {
        return powerShortCircuit;
    }

    @Override
    public Integer getRssiDeviceValue() {
        return rssiDeviceValue;
    }

    @Override
    public Integer getRssiPeerValue() {
        return rssiPeerValue;
    }

    @Override
    public IFeatureShortCircuitDataLine.ShortCircuitDataLine getShortCircuitDataLine() {
        return shortCircuitDataLine;
    }

    /**
     * Returns the live map, not a copy, and returns null if no map was assigned.
     */
    @Override
    public Map<String, Boolean> getSupportedOptionalFeatures() {
        return supportedOptionalFeatures;
    }

    /**
     * Wrapper getters like this one can return null. Assigning the result straight to a primitive
     * boolean unboxes it and throws NullPointerException in that case, so callers need a null
     * check first.
     */
    @Override
    public Boolean isBusConfigMismatch() {
        return busConfigMismatch;
    }

    @Override
    public Boolean isCoProFaulty() {
        return coProFaulty;
    }

    @Override
    public Boolean isCoProRestartNeeded() {
        return coProRestartNeeded;
    }

    @Override
    public Boolean isCoProUpdateFailure() {
        return coProUpdateFailure;
    }

    @Override
    public Boolean isConfigPending() {
        return configPending;
    }

    @Override
    public Boolean isDeviceOverheated() {
        return deviceOverheated;
    }

    @Override
    public Boolean isDeviceOverloaded() {
        return deviceOverloaded;
    }

    @Override
    public Boolean isDevicePowerFailureDetected() {
        return devicePowerFailureDetected;
    }

    @Override
    public Boolean isDeviceUndervoltage() {
        return deviceUndervoltage;
    }

    @Override
    public Boolean isDutyCycle() {
        return dutyCycle;
    }

    @Override
    public Boolean isLockJammed() {
        return lockJammed;
    }

    @Override
    public Boolean isLowBat() {
        return lowBat;
    }

    /**
     * Primitive flags like this one never return null; a new instance reports false until
     * setMulticastRoutingEnabled stores true.
     */
    @Override
    public boolean isMulticastRoutingEnabled() {
        return multicastRoutingEnabled;
    }

    @Override
    public Boolean isParticulateMatterSensorCommunicationError() {
        return particulateMatterSensorCommunicationError;
    }

    @Override
    public Boolean isParticulateMatterSensorError() {
        return particulateMatterSensorError;
    }

    @Override
    public Boolean isProfilePeriodLimitReached() {
        return profilePeriodLimitReached;
    }

    @Override
    public boolean isRouterModuleEnabled() {
        return routerModuleEnabled;
    }

    /**
     * Unlike routerModuleEnabled, this flag has no setter in this class.
     */
    @Override
    public boolean isRouterModuleSupported() {
        return routerModuleSupported;
    }

    @Override
    public Boolean isTemperatureHumiditySensorCommunicationError() {
        return temperatureHumiditySensorCommunicationError;
    }

    @Override
    public Boolean isTemperatureHumiditySensorError() {
        return temperatureHumiditySensorError;
    }

    @Override
    public Boolean isTemperatureOutOfRange() {
        return temperatureOutOfRange;
    }

    @Override
    public Boolean isUnreach() {
        return unreach;
    }

    /**
     * Stores the value as given; no bounds are checked.
     */
    @Override
    public void setDisplayContrast(Integer displayContrast) {
        this.displayContrast = displayContrast;
    }

    /**
     * Accepts null, which clears the stored orientation.
     */
    @Override
    public void setMountingOrientation(IOptionalFeatureMountingOrientation.Orientation mountingOrientation) {
        this.mountingOrientation = mountingOrientation;
    }

    @Override
    public void setMulticastRoutingEnabled(boolean multicastRoutingEnabled) {
        this.multicastRoutingEnabled = multicastRoutingEnabled;
    }

    @Override
    public void setRouterModuleEnabled(boolean routerModuleEnabled) {
        this.routerModuleEnabled = routerModuleEnabled;
    }
}
