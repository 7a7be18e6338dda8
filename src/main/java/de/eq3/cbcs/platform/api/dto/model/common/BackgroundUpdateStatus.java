/*
 * Enumerates five background update states, including one for targets that do not support
 * background updates.
 */
package de.eq3.cbcs.platform.api.dto.model.common;

public enum BackgroundUpdateStatus {

    UP_TO_DATE,
    TRANSFERING_UPDATE,
    UPDATE_AVAILABLE,
    UPDATE_AUTHORIZED,
    BACKGROUND_UPDATE_NOT_SUPPORTED
}
