/*
 * Lists three window positions: closed, tilted or open.
 */
package de.eq3.cbcs.platform.api.dto.model.common;

public enum WindowPosition {

    CLOSED,
    TILTED,
    OPEN,
}
