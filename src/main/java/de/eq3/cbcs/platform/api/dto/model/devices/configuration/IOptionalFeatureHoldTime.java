/*
 * An optional configuration feature that selects a hold time from three fixed levels through a
 * getter and a setter.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.configuration;

import de.eq3.cbcs.platform.api.dto.model.features.IConfigurationFeature;
import de.eq3.cbcs.platform.api.dto.model.features.IOptionalFeature;

public interface IOptionalFeatureHoldTime extends IOptionalFeature, IConfigurationFeature{

    /**
     * Each constant fixes its own int duration at declaration, and getDuration returns it. For
     * example, LONG gives 3 and STANDARD gives 0. The code states no unit.
     */
    public enum HoldTime{
        STANDARD(0),
        LONG(3),
        EXTRA_LONG(5);

        private final int duration;

        HoldTime(int duration) {
            this.duration = duration;
        }

        public int getDuration() {
            return duration;
        }
    };

    HoldTime getHoldTime();
    void setHoldTime(HoldTime holdTimeUp);
}
