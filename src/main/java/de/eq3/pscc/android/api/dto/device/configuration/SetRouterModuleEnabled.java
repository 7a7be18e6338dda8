/*
 * Immutable request that carries a router module enabled flag, with the device id and channel
 * index passed up to BaseChannelRequest.
 */
package de.eq3.pscc.android.api.dto.device.configuration;

import de.eq3.cbcs.platform.api.dto.rest.common.device.configuration.ISetRouterModuleEnabledRequest;
import de.eq3.pscc.android.api.dto.device.BaseChannelRequest;

public class SetRouterModuleEnabled extends BaseChannelRequest implements ISetRouterModuleEnabledRequest {

    private final boolean routerModuleEnabled;

    public SetRouterModuleEnabled(String deviceId, int channelIndex, final boolean routerModuleEnabled) {
        super(deviceId, channelIndex);

        this.routerModuleEnabled = routerModuleEnabled;
    }

    /**
     * Returns the flag fixed at construction; because the field is final, one instance always
     * reports the same value.
     */
    @Override
    public boolean isRouterModuleEnabled() {
        return routerModuleEnabled;
    }
}
