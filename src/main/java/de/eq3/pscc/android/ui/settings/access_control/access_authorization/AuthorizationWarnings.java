/*
 * Derives a warning mode from whether a group has Alexa or Google clients and whether it has a
 * PIN, and maps each mode to a warning text.
 */
package de.eq3.pscc.android.ui.settings.access_control.access_authorization;

import de.eq3.pscc.android.R;

public class AuthorizationWarnings {

    public static final int MODE_NONE = 1;
    public static final int MODE_ALEXA_WITH_PIN = 2;
    public static final int MODE_GOOGLE_WITHOUT_PIN = 3;
    public static final int MODE_BOTH_ASSISTANTS = 4;

    /**
     * Returns a string resource id, or null for MODE_NONE and any unknown value, so callers must
     * check before using it.
     */
    public static Integer getWarningResId(int mode) {
        switch (mode) {
            case MODE_BOTH_ASSISTANTS:
                return R.string.access_authorization_warning_both_assistants;
            case MODE_ALEXA_WITH_PIN:
                return R.string.access_authorization_warning_alexa_with_pin;
            case MODE_GOOGLE_WITHOUT_PIN:
                return R.string.access_authorization_warning_google_without_pin;
            default:
                return null;
        }
    }

    /**
     * Both clients take precedence regardless of the PIN. Example: an Alexa client with a PIN returns
     * MODE_ALEXA_WITH_PIN, while a Google client with a PIN returns MODE_NONE.
     */
    public static int computeMode(boolean hasAlexaClient, boolean hasGoogleClient, boolean hasPin) {
        if(hasAlexaClient && hasGoogleClient) {
            return MODE_BOTH_ASSISTANTS;
        } else if(hasAlexaClient && hasPin) {
            return MODE_ALEXA_WITH_PIN;
        } else if(hasGoogleClient && !hasPin) {
            return MODE_GOOGLE_WITHOUT_PIN;
        }

        // Reached, for example, by an Alexa client without a PIN, a Google client with a PIN, or
        // no assistant client at all.
        return MODE_NONE;
    }
}
