/*
 * Describes one device of a home: identity, model and manufacturer data, firmware versions,
 * connection type, update states and its functional channels keyed by integer index. The FC type
 * parameter fixes the channel class that getFunctionalChannels returns.
 */
package de.eq3.cbcs.platform.api.dto.model;

import de.eq3.cbcs.platform.api.dto.model.common.BackgroundUpdateStatus;
import de.eq3.cbcs.platform.api.dto.model.common.UpdateStatus;
import de.eq3.cbcs.platform.api.dto.model.device.DeviceType;
import de.eq3.cbcs.platform.api.dto.model.devices.channels.IFunctionalChannel;

import java.util.Map;

import javax.validation.constraints.NotNull;

public interface IDevice<FC extends IFunctionalChannel> {

    String getAvailableFirmwareVersion();

    ConnectionType getConnectionType();

    String getFirmwareVersion();

    /**
     * Integer form of the firmware version, next to the string from getFirmwareVersion; boxed, so
     * it can be null.
     */
    Integer getFirmwareVersionInteger();

    Map<Integer, FC> getFunctionalChannels();

    @NotNull
    String getHomeId();

    @NotNull
    String getId();

    @NotNull
    String getLabel();

    @NotNull
    long getLastStatusUpdate();

    @NotNull
    UpdateStatus getLiveUpdateState();

    int getManufacturerCode();

    int getModelId();

    String getModelType();

    String getOem();

    String getSerializedGlobalTradeItemNumber();

    @NotNull
    DeviceType getType();

    @NotNull
    BackgroundUpdateStatus getUpdateState();

    /**
     * Boxed Boolean, so a caller must handle null as well as true and false.
     */
    Boolean isPermanentlyReachable();
}
