package de.eq3.cbcs.platform.api.dto.model.devices.state;

/**
 * StateFeatures which delivers two external temperature values and the delta.
 */
public interface IFeatureTemperatureExternalDelta extends IFeatureTemperatureExternalTwo {

	/**
	 * Both external temperatures are inherited; the delta is a third value and is not computed
	 * here.
	 */
	Double getTemperatureExternalDelta();
}
