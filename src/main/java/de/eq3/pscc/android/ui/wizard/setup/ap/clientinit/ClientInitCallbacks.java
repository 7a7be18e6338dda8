package de.eq3.pscc.android.ui.wizard.setup.ap.clientinit;

import de.eq3.pscc.android.ui.wizard.setup.ap.ApSetupHost;

public interface ClientInitCallbacks extends ApSetupHost {

    /**
     * Hands an entered value and its input type to the host.
     */
    void onInputSubmitted(String inputType, String inputContent);

}
