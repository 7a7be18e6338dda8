package de.eq3.cbcs.platform.api.dto.push.event.misc;

/**
 * Reasons why an inclusion request failed
 */
public enum InclusionErrorReason {

	/**
	* there is no error related to the inclusion
	*/
	NO_ERROR,

	/**
	* no capacity for new devices
	*/
	LIMIT_REACHED,

	/**
	* device type is not known
	*/
	UNKNOWN_DEVICETYPE,

	/**
	* device type is not handled by the software
	*/
	UNSUPPORTED
}
