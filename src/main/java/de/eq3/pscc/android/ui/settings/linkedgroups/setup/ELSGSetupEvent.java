/*
 * Events that move the setup wizard between its steps.
 */
package de.eq3.pscc.android.ui.settings.linkedgroups.setup;

public enum ELSGSetupEvent {
    CONTINUE, BACK, DEEPER
}
