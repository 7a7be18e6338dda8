/*
 * Configuration feature holding the door lock neutral position as a two-constant enum, read and
 * written through a getter and setter.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.configuration;

import de.eq3.cbcs.platform.api.dto.model.features.IConfigurationFeature;

import javax.validation.constraints.NotNull;

public interface IFeatureDoorLockNeutralPosition extends IConfigurationFeature {

	/**
	 * Getter.
	 * 
	 * @return DoorLockNeutralPosition
	 */
	@NotNull
	DoorLockNeutralPosition getDoorLockNeutralPosition();

	/**
	 * Setter.
	 * 
	 * @param doorLockNeutralPosition
	 *            DoorLockNeutralPosition
	 */
	void setDoorLockNeutralPosition(DoorLockNeutralPosition doorLockNeutralPosition);

	/**
	 * Enum for the DoorLockNeutralPosition
	 */
	public enum DoorLockNeutralPosition {

		/**
		 * Declared before HORIZONTAL, unlike the acceleration sensor's enum, so same-named
		 * constants differ in ordinal.
		 */
		VERTICAL,

		HORIZONTAL;

	}

}
