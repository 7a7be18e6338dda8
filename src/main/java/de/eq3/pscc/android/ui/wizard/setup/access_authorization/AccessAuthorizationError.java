package de.eq3.pscc.android.ui.wizard.setup.access_authorization;

/**
 * Reasons passed to the host's onFatalSetupError when a step cannot go on.
 */
enum AccessAuthorizationError {

    GROUP_ID_NULL,
    FRAGMENT_NULL, AVAILABLE_CHANNEL_NULL, UNKNOWN
}
