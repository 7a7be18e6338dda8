/*
 * Enumerates five absence modes, where NOT_ABSENT marks that no absence applies.
 */
package de.eq3.cbcs.platform.api.dto.model.common;

public enum AbsenceMode {

	NOT_ABSENT,
	PERIOD,
	PERMANENT,
	VACATION,
        PARTY
}
