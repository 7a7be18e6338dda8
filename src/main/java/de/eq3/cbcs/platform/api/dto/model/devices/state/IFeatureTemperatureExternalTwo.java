package de.eq3.cbcs.platform.api.dto.model.devices.state;

/**
 * StateFeatures which delivers two external temperature values.
 */
public interface IFeatureTemperatureExternalTwo extends IFeatureTemperatureExternalOne {

	/**
	 * This adds a second reading; any implementer also has to provide the first through
	 * inheritance.
	 */
	Double getTemperatureExternalTwo();
}
