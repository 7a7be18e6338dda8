package de.eq3.cbcs.platform.api.dto.model.common;

/**
 * Each mode is declared with a numeric code, 0 to 2 in declaration order.
 */
public enum ThermostatMode {

	/**
	 * Automatic mode, temperature is controlled via weekly program / profiles.
	 */
	AUTOMATIC(0),
	
	/**
	 * Manual mode, the temperature is kept at the current set point until further action is taken.
	 */
	MANUAL(1),
	
	/**
	 * In eco mode the setpoint is set to the eco temperature.
	 */
	ECO(2);

	ThermostatMode(int value) {
	}

}
