/*
 * Extends the climate sensor channel with a read-only carbon dioxide concentration and a writable
 * visualisation toggle.
 */
package de.eq3.pscc.android.data.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.ICarbonDioxideSensorChannel;

public class CarbonDioxideSensorChannel extends ClimateSensorChannel implements ICarbonDioxideSensorChannel {
    /**
     * Boxed, so null means no reading is held. This class offers no setter for it.
     */
    private Double carbonDioxideConcentration;

    /**
     * Primitive boolean, so it reads false until the setter is called.
     */
    private boolean carbonDioxideVisualisationEnabled;

    @Override
    public Double getCarbonDioxideConcentration() {
        return this.carbonDioxideConcentration;
    }

    @Override
    public boolean isCarbonDioxideVisualisationEnabled() {
        return this.carbonDioxideVisualisationEnabled;
    }

    @Override
    public void setCarbonDioxideVisualisationEnabled(boolean carbonDioxideVisualisationEnabled) {
        this.carbonDioxideVisualisationEnabled = carbonDioxideVisualisationEnabled;
    }
}
