/*
 * Holds a heating valve type choice for one device channel. The constructor passes the device id
 * and channel index to the base request and keeps the valve type for the interface getter.
 */
package de.eq3.pscc.android.api.dto.device.configuration;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureHeatingValveType;
import de.eq3.cbcs.platform.api.dto.rest.common.device.configuration.ISetHeatingValveTypeRequest;
import de.eq3.pscc.android.api.dto.device.BaseChannelRequest;

public class SetHeatingValveType extends BaseChannelRequest implements ISetHeatingValveTypeRequest {
    private final IFeatureHeatingValveType.HeatingValveType heatingValveType;

    /**
     * Unlike the heating load type request, arguments follow the device id, channel index, value
     * order.
     */
    public SetHeatingValveType(String deviceId, int channelIndex,
                               IFeatureHeatingValveType.HeatingValveType heatingValveType) {
        super(deviceId, channelIndex);
        this.heatingValveType = heatingValveType;
    }

    @Override
    public IFeatureHeatingValveType.HeatingValveType getHeatingValveType() {
        return heatingValveType;
    }
}
