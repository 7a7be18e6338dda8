/*
 * Holds read-only environment readings for a group: temperature, humidity, illumination, wind
 * speed and rain. There are no setters here, so every getter returns null on a new instance. All
 * fields are boxed, so an unset reading stays null rather than zero.
 */
package de.eq3.pscc.android.data.model.groups;

import de.eq3.cbcs.platform.api.dto.model.groups.IEnvironmentGroup;
import de.eq3.pscc.android.data.model.Group;

public class EnvironmentGroup extends Group implements IEnvironmentGroup<ChannelIdentifier> {

    private Double actualTemperature;
    private Integer humidity;
    private Double illumination;
    private Boolean raining;
    private Double windSpeed;

    @Override
    public Double getActualTemperature() {
        return actualTemperature;
    }

    @Override
    public Integer getHumidity() {
        return humidity;
    }

    @Override
    public Double getIllumination() {
        return illumination;
    }

    @Override
    public Double getWindSpeed() {
        return windSpeed;
    }

    @Override
    public Boolean isRaining() {
        return raining;
    }
}
