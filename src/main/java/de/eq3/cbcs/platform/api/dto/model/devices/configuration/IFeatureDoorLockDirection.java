/*
 * Configuration feature holding the door lock direction as one of two enum constants, read and
 * written through a getter and setter.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.configuration;

import de.eq3.cbcs.platform.api.dto.model.features.IConfigurationFeature;

import javax.validation.constraints.NotNull;

public interface IFeatureDoorLockDirection extends IConfigurationFeature {

	/**
	 * Getter.
	 * 
	 * @return DoorLockDirection
	 */
	@NotNull
	DoorLockDirection getDoorLockDirection();

	/**
	 * Setter.
	 * 
	 * @param doorLockDirection
	 *            DoorLockDirection
	 */
	void setDoorLockDirection(DoorLockDirection doorLockDirection);

	/**
	 * Enum for the DoorLockDirection
	 */
	public enum DoorLockDirection {

		/**
		 * Ordinal 0; RIGHT is ordinal 1.
		 */
		LEFT,

		RIGHT;
	}

}
