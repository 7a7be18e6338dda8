package de.eq3.pscc.android.ui.wizard.setup.ap.whap.reconfigure;

import de.eq3.pscc.android.ui.wizard.setup.ap.ApSetupHost;

/**
 * Interface for callbacks from the reconfigure wizard fragments to their host activity.
 */
public interface WhapRcWizardCallbacks extends ApSetupHost {

    /**
     * Fires an action into the host's reconfigure state machine.
     */
    void sendAction(WhapRcAction action);

}
