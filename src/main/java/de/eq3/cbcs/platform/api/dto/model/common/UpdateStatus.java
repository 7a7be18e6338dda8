/*
 * Lists four update states, including an incomplete update and no live update support.
 */
package de.eq3.cbcs.platform.api.dto.model.common;

public enum UpdateStatus {

	UP_TO_DATE,
	UPDATE_AVAILABLE,
	UPDATE_INCOMPLETE,
	LIVE_UPDATE_NOT_SUPPORTED
}
