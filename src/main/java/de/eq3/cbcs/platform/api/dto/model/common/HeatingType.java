/*
 * Lists five heater kinds: two floor heating variants, a radiator and two convector variants.
 */
package de.eq3.cbcs.platform.api.dto.model.common;

public enum HeatingType {

	FLOOR_HEATING_STANDARD,
	FLOOR_HEATING_LOW_ENERGY,
	RADIATOR,
	CONVECTOR_PASSIV,
	CONVECTOR_ACTIVE,
}
