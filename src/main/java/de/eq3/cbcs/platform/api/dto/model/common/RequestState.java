package de.eq3.cbcs.platform.api.dto.model.common;

/**
 * This is used as the state machine for a generic request.
 */
public enum RequestState {
	/**
	 * Default initial state
	 */
	NONE,
	
	/**
	 * Command was sent to server
	 */
	REQUESTED,
	
	/**
	 * Server has received the command
	 */
	IN_PROGRESS,
	
	/**
	 * Request execution successfully completed.
	 */
	DONE,
	
	/**
	 * Command was rejected by server
	 */
	REJECTED, 
}
