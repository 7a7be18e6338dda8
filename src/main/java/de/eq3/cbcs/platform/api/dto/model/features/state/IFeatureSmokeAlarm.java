package de.eq3.cbcs.platform.api.dto.model.features.state;

import de.eq3.cbcs.platform.api.dto.model.common.AlarmType;
import de.eq3.cbcs.platform.api.dto.model.features.ISafetyStateFeature;

/**
 * The current smoke alarm type.
 * <p/>
 * This property could be NULL if this feature is not supported.
 * 
 */
public interface IFeatureSmokeAlarm extends ISafetyStateFeature {

    /*- Getters */
    /**
     * The current {@link AlarmType} of a device.
     * <p/>
     * This value could be NULL if this feature is not supported.
     * 
     */
    AlarmType getSmokeDetectorAlarmType();
}
