/*
 * Holds a support authorization token and its expiration timestamp, read through the platform
 * interface getters.
 */
package de.eq3.pscc.android.data.model.common;

import de.eq3.cbcs.platform.api.dto.model.common.ISupportAuthToken;

/**
 * The DTO for a support authorization token.
 *
 */
public class SupportAuthToken implements ISupportAuthToken {

	private String authToken;

	private long expirationTimestamp;

	@Override
	public String getAuthToken() {
		return authToken;
	}

	@Override
	public long getExpirationTimestamp() {
		return expirationTimestamp;
	}

}
