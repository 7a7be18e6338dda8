/*
 * The three states BiometrySettingActivity.resolveStatus assigns to each biometric link.
 */
package de.eq3.pscc.android.ui.settings.biometry;

public enum AuthorizationStatus {
    ESTABLISHED,
    CLIENT_REMOVED_FROM_ACCESS_AUTHORIZATION,
    ACCESS_AUTHORIZATION_NOT_EXISTENT;
}
