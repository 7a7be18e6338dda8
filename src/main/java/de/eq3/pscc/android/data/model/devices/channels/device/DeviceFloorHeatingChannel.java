/*
 * Extends the floor-heating base channel with the heating load type, the heating valve type and a
 * global pump control switch. Each has a getter and a setter that store the value as given.
 * Through inheritance, one instance also carries the emergency values, valve protection settings
 * and all base device state.
 */
package de.eq3.pscc.android.data.model.devices.channels.device;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.device.IDeviceFloorHeatingChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureHeatingLoadType;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureHeatingValveType;

public class DeviceFloorHeatingChannel extends DeviceBaseFloorHeatingChannel implements IDeviceFloorHeatingChannel {

    /**
     * The enum fields start as null until their setters are called, and passing null clears them
     * again.
     */
    private IFeatureHeatingLoadType.HeatingLoadType heatingLoadType;
    private IFeatureHeatingValveType.HeatingValveType heatingValveType;
    /**
     * As a primitive, this flag reads false on a new instance.
     */
    private boolean globalPumpControl;

    @Override
    public IFeatureHeatingLoadType.HeatingLoadType getHeatingLoadType() {
        return heatingLoadType;
    }

    @Override
    public IFeatureHeatingValveType.HeatingValveType getHeatingValveType() {
        return heatingValveType;
    }

    @Override
    public boolean isGlobalPumpControl() {
        return globalPumpControl;
    }

    @Override
    public void setGlobalPumpControl(boolean globalPumpControl) {
        this.globalPumpControl = globalPumpControl;
    }

    @Override
    public void setHeatingLoadType(IFeatureHeatingLoadType.HeatingLoadType heatingLoadType) {
        this.heatingLoadType = heatingLoadType;
    }

    @Override
    public void setHeatingValveType(IFeatureHeatingValveType.HeatingValveType heatingValveType) {
        this.heatingValveType = heatingValveType;
    }
}
