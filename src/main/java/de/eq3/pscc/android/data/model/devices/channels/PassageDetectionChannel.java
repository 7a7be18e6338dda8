/*
 * Models a passage sensor's two counters, their delta, the last passage direction and its tuning
 * settings. The two counters and the three timing and sensitivity values can be written; the delta
 * and the direction can only be read.
 */
package de.eq3.pscc.android.data.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IPassageDetectionChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeaturePassageDirection;

public class PassageDetectionChannel extends FunctionalChannel implements IPassageDetectionChannel {

    private Integer leftCounter;
    /**
     * Stored on its own: setting the left or right counter never recomputes it, so after either
     * setter runs it may no longer agree with the counters.
     */
    private Integer leftRightCounterDelta;
    /**
     * The three settings are primitive doubles, so an unset value reads as 0.0 and can't be told
     * apart from a real zero.
     */
    private double passageBlindtime;
    private IFeaturePassageDirection.PassageDirection passageDirection;
    private double passageSensorSensitivity;
    private double passageTimeout;
    private Integer rightCounter;

    @Override
    public Integer getLeftCounter() {
        return leftCounter;
    }

    @Override
    public Integer getLeftRightCounterDelta() {
        return leftRightCounterDelta;
    }

    @Override
    public double getPassageBlindtime() {
        return passageBlindtime;
    }

    @Override
    public IFeaturePassageDirection.PassageDirection getPassageDirection() {
        return passageDirection;
    }

    @Override
    public double getPassageSensorSensitivity() {
        return passageSensorSensitivity;
    }

    @Override
    public double getPassageTimeout() {
        return passageTimeout;
    }

    @Override
    public Integer getRightCounter() {
        return rightCounter;
    }

    @Override
    public void setLeftCounter(Integer leftCounter) {
        this.leftCounter = leftCounter;
    }

    @Override
    public void setPassageBlindtime(double passageBlindtime) {
        this.passageBlindtime = passageBlindtime;
    }

    @Override
    public void setPassageSensorSensitivity(double passageSensorSensitivity) {
        this.passageSensorSensitivity = passageSensorSensitivity;
    }

    @Override
    public void setPassageTimeout(double passageTimeout) {
        this.passageTimeout = passageTimeout;
    }

    @Override
    public void setRightCounter(Integer rightCounter) {
        this.rightCounter = rightCounter;
    }
}
