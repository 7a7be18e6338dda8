package de.eq3.pscc.android.ui.wizard.setup.access_authorization;

/**
 * CONTINUE advances, SKIP jumps over the next step, BACK steps back or leaves.
 */
enum AccessAuthorizationAction {
    CONTINUE, SKIP, BACK
}
