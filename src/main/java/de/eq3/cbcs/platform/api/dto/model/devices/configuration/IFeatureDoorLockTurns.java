/*
 * Configuration feature holding the number of door lock turns as an int, read and written through
 * a getter and setter.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.configuration;

import de.eq3.cbcs.platform.api.dto.model.features.IConfigurationFeature;

import javax.validation.constraints.NotNull;

public interface IFeatureDoorLockTurns extends IConfigurationFeature {

	/**
	 * Getter.
	 * 
	 * @return DoorLockTurns
	 */
	@NotNull
	int getDoorLockTurns();

	/**
	 * Setter.
	 * 
	 * @param doorLockTurns
	 *            DoorLockTurns
	 */
	void setDoorLockTurns(int doorLockTurns);

}
