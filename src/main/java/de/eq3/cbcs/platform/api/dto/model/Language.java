/*
 * Lists the five languages IVoiceControlSettings.getLanguage can return.
 */
package de.eq3.cbcs.platform.api.dto.model;

public enum Language {
    ENGLISH,
    GERMAN,
    FRENCH,
    ITALIAN,
    SPANISH
}
