/*
 * Holds the live over-the-air update state of one device, identified by device id, together with a
 * progress value; each field has a plain getter and setter.
 */
package de.eq3.pscc.android.data.model;

import de.eq3.cbcs.platform.api.dto.model.ILiveOTAUStatus;
import de.eq3.cbcs.platform.api.dto.model.LiveOTAUState;

public class LiveOTAUStatus implements ILiveOTAUStatus {

    private String deviceId;
    private LiveOTAUState liveOTAUState;
    /**
     * Primitive double, so progress reads 0.0 until set.
     */
    private double progress;

    @Override
    public String getDeviceId() {
        return this.deviceId;
    }

    @Override
    public LiveOTAUState getLiveOTAUState() {
        return this.liveOTAUState;
    }

    @Override
    public double getProgress() {
        return this.progress;
    }    

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setLiveOTAUState(LiveOTAUState liveOTAUState) {
        this.liveOTAUState = liveOTAUState;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }    
    
}
