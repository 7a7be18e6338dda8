package de.eq3.cbcs.platform.api.dto.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureAcousticAlarmSignal;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureAcousticAlarmTiming;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureAcousticWaterAlarmTrigger;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureInAppWaterAlarmTrigger;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureWaterDetection;

/**
 * Interface definition for the water sensor channel. 
 *
 */
public interface IWaterSensorChannel extends IFunctionalChannel, 
IFeatureWaterDetection, 
IFeatureAcousticWaterAlarmTrigger, 
IFeatureAcousticAlarmSignal, 
IFeatureAcousticAlarmTiming, 
IFeatureInAppWaterAlarmTrigger {

}
