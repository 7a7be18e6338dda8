/*
 * Holds a rain sensor's sensitivity, which can be written, and its raining flag, which can only be
 * read.
 */
package de.eq3.pscc.android.data.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IRainDetectionChannel;

public class RainDetectionChannel extends FunctionalChannel implements IRainDetectionChannel {

    private double rainSensorSensitivity;
    /**
     * Boxed and never set here, so isRaining can return null.
     */
    private Boolean raining;

    @Override
    public double getRainSensorSensitivity() {
        return rainSensorSensitivity;
    }

    @Override
    public Boolean isRaining() {
        return raining;
    }

    @Override
    public void setRainSensorSensitivity(double rainSensorSensitivity) {
        this.rainSensorSensitivity = rainSensorSensitivity;
    }
}
