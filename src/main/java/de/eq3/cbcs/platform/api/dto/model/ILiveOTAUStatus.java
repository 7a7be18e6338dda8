/*
 * Reports a live update for one device: its LiveOTAUState and progress as a double.
 */
package de.eq3.cbcs.platform.api.dto.model;

public interface ILiveOTAUStatus {
    String getDeviceId();

    LiveOTAUState getLiveOTAUState();

    double getProgress();
}
