package de.eq3.cbcs.platform.api.dto.model.devices.configuration;

import de.eq3.cbcs.platform.api.dto.model.features.IConfigurationFeature;

import javax.validation.constraints.NotNull;

/**
 * Configuration feature that chooses the bus mode, either LOOP or STUBS.
 */
public interface IFeatureBusMode extends IConfigurationFeature {

	/**
	 * Getter for value.
	 */
	@NotNull
	BusMode getBusMode();

	/**
	 * Setter for value.
	 * 
	 * @param value
	 */
	void setBusMode(BusMode value);

	/**
	 * Enum for the BusMode.
	 */
	public enum BusMode {

		LOOP,

		STUBS;

	}

}
