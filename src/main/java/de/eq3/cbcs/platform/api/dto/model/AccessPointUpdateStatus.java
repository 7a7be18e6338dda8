/*
 * Lists access point update states: up to date, update available, updating, and three separate
 * error outcomes.
 */
package de.eq3.cbcs.platform.api.dto.model;

public enum AccessPointUpdateStatus {
    UP_TO_DATE,
    UPDATE_AVAILABLE,
    PERFORMING_UPDATE,
    ERROR_UPDATE_CANNOT_BE_STARTED,
    ERROR_UPDATE_NOT_APPLIED,
    ERROR_UPDATE_FAILED
}
