/*
 * Holds the API version as a string constant, not a number.
 */
package de.eq3.cbcs.platform.api.dto;

public interface API {
    String VERSION = "12";
}
