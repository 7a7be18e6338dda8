/*
 * Particulate matter sensor channel assembled from the base channel, the climate state feature and
 * a set of particulate state features. Mass concentration for ten and two point five, number
 * concentration for ten and two point five, and typical size come from IFeature interfaces. Mass
 * concentration one and the three mass concentration averages, number concentration one and both
 * air quality indices come from IOptionalFeature interfaces.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureParticulateMassConcentrationTen;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureParticulateMassConcentrationTwoPointFive;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureParticulateNumberConcentrationTen;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureParticulateNumberConcentrationTwoPointFive;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureParticulateTypicalSize;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IOptionalFeatureAirQualityIndexTen;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IOptionalFeatureAirQualityIndexTwoPointFive;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IOptionalFeatureParticulateMassConcentrationOne;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IOptionalFeatureParticulateMassConcentrationOneAverage;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IOptionalFeatureParticulateMassConcentrationTenAverage;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IOptionalFeatureParticulateMassConcentrationTwoPointFiveAverage;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IOptionalFeatureParticulateNumberConcentrationOne;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureClimate;

/**
 * Declares no members itself, so adding a reading means adding another feature interface to this
 * extends list. Every feature interface listed comes from the devices.state package except
 * IFeatureClimate, which comes from features.state.
 */
public interface IParticulateMatterSensorChannel extends IFunctionalChannel,
		IFeatureClimate,
		IFeatureParticulateMassConcentrationTen,
		IFeatureParticulateMassConcentrationTwoPointFive,
		IFeatureParticulateNumberConcentrationTen,
		IFeatureParticulateNumberConcentrationTwoPointFive,
		IOptionalFeatureParticulateMassConcentrationOne,
		IOptionalFeatureParticulateMassConcentrationOneAverage,
		IOptionalFeatureParticulateMassConcentrationTenAverage,
		IOptionalFeatureParticulateMassConcentrationTwoPointFiveAverage,
		IOptionalFeatureParticulateNumberConcentrationOne,
		IFeatureParticulateTypicalSize,
		IOptionalFeatureAirQualityIndexTen,
		IOptionalFeatureAirQualityIndexTwoPointFive{

}
