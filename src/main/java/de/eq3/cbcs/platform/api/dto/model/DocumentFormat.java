/*
 * Enumerates document formats; PDF is the only constant.
 */
package de.eq3.cbcs.platform.api.dto.model;

public enum DocumentFormat {
    PDF
}
