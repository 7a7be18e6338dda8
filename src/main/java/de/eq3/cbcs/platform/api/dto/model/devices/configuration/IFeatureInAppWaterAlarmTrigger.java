package de.eq3.cbcs.platform.api.dto.model.devices.configuration;

import de.eq3.cbcs.platform.api.dto.model.features.IConfigurationFeature;

import javax.validation.constraints.NotNull;

/**
 * Same constants, in the same order, as AcousticWaterAlarmTrigger, but a separate type, so values
 * have to be converted, for example by name.
 */
public interface IFeatureInAppWaterAlarmTrigger extends IConfigurationFeature {

        /**
         * Getter for value.
         *
         * @return Type alarm trigger for in-app alarm signal
         */
        @NotNull
        InAppWaterAlarmTrigger getInAppWaterAlarmTrigger();

        /**
         * Setter for value.
         *
         * @param value Type alarm trigger for in-app alarm signal
         */
        void setInAppWaterAlarmTrigger(InAppWaterAlarmTrigger value);

        /**
         * Enum for the InAppWaterAlarmTrigger.
         */
        enum InAppWaterAlarmTrigger {
                NO_ALARM,
                MOISTURE_DETECTION,
                WATER_DETECTION,
                WATER_MOISTURE_DETECTION;

        }
}
