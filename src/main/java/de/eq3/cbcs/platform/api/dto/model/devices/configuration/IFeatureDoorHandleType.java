package de.eq3.cbcs.platform.api.dto.model.devices.configuration;

import de.eq3.cbcs.platform.api.dto.model.features.IConfigurationFeature;

import javax.validation.constraints.NotNull;

/**
 * Configuration feature for the door handle type, either a knob or a lever handle.
 */
public interface IFeatureDoorHandleType extends IConfigurationFeature {

	/**
	 * Getter.
	 * 
	 * @return DoorHandleType
	 */
	@NotNull
	DoorHandleType getDoorHandleType();

	/**
	 * Setter.
	 * 
	 * @param doorHandleType
	 *            DoorHandleType
	 */
	void setDoorHandleType(DoorHandleType doorHandleType);

	/**
	 * Enum for the DoorHandleType
	 */
	public enum DoorHandleType {

		KNOB,

		LEVER_HANDLE;
	}
}
