/*
 * Lists live update phases: inactive, preparing, ready, reboot before, data transfer and reboot
 * after.
 */
package de.eq3.cbcs.platform.api.dto.model;

public enum LiveOTAUState {
    INACTIVE,
    PREPARING,
    READY_FOR_UPDATE,
    REBOOT_PRE,
    DATA_TRANSFER,
    REBOOT_POST
}
