/*
 * Lists four firmware update states, running from up to date through a sent update to one in
 * progress.
 */
package de.eq3.cbcs.platform.api.dto.model.common;

public enum FirmwareUpdateState {

    UP_TO_DATE,
    UPDATE_AVAILABLE,
    PERFORM_UPDATE_SENT,
    PERFORMING_UPDATE,
}
