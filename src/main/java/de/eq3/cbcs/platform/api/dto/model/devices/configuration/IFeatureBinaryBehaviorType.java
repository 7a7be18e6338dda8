package de.eq3.cbcs.platform.api.dto.model.devices.configuration;

import javax.validation.constraints.NotNull;

/**
 * Adds the binary behaviour type to the multi-mode input mode feature, so implementers also carry
 * that mode.
 */
public interface IFeatureBinaryBehaviorType extends IFeatureMultiModeInputMode {

	/**
	 * Getter for value.
	 */
	@NotNull
	BinaryBehaviorType getBinaryBehaviorType();

	/**
	 * Setter for value.
	 * 
	 * @param binaryBehaviorType
	 */
	void setBinaryBehaviorType(BinaryBehaviorType binaryBehaviorType);

	/**
	 * Enum for the BinaryBehaviorType.
	 *
	 */
	public enum BinaryBehaviorType {

		NORMALLY_CLOSE,

		NORMALLY_OPEN;

	}

}
