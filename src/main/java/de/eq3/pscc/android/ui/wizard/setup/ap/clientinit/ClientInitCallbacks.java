package de.eq3.pscc.android.ui.wizard.setup.ap.clientinit;

import de.eq3.pscc.android.ui.wizard.setup.ap.ApSetupHost;

public interface ClientInitCallbacks extends ApSetupHost {

    /**
     * Hands the confirmed auth token and the client id of the confirm response to the host.
     */
    void onAuthtokenConfirmed(String accessToken, String clientId);

}
