/*
 * Runs a DeviceFinderTask while the fragment is active, built from values that earlier steps left
 * in the host. When the task reports back through onFinished, the fragment moves the wizard on or
 * to the error screen. The task is cancelled both on deactivation and on pause.
 */
package de.eq3.pscc.android.ui.wizard.setup.ap.whap.reconfigure;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.codec.DeviceFinderTask;
import de.eq3.pscc.android.ui.wizard.setup.CommunicationFragment;
import de.eq3.pscc.android.ui.wizard.setup.ap.ApSetupHost;

import java.io.IOException;

/**
 * Fragment that runs the netfinder task against the Wireless Home Access Point.
 */
public class WhapRcSendNetfinderFragment
        extends CommunicationFragment<ApSetupHost> implements DeviceFinderTask.FinishListener {

    /**
     * Filled in onViewCreated from getDeviceName, which in WhapRcWizardActivity is the hashed
     * manual key; if onActivate ran first, the task would get the empty string.
     */
    private String ssid = "";
    private DeviceFinderTask netfinderTask;

    @Override
    protected void onActivate() {
        try {
            // The later arguments are the host's group name, access name and host name, which in
            // WhapRcWizardActivity are the Wi-Fi name, the Wi-Fi password and the entered SGTIN.
            netfinderTask = new DeviceFinderTask(ssid, getSetupHost().getGroupName(), getSetupHost().getAccessName(), false, getSetupHost().getHostName());
            netfinderTask.setListener(this);
            netfinderTask.execute("");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDeactivate() {
        if (netfinderTask != null)
            netfinderTask.cancel(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (netfinderTask != null)
            netfinderTask.cancel(true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showLocalizedStepByResId(R.integer.ap_setup_step_conn_req, R.integer.multi_ap_setup_whap_select_wifi);
        ssid = getSetupHost().getDeviceName();

    }

    @Override
    public void onFinished(boolean error, boolean isUsingHostname) {
        // The two flags are checked independently: an error reports code 604, a hostname result
        // advances, and with neither flag set the wizard stays on this step.
        if (error)
            getSetupHost().onSetupError(604);
        if (isUsingHostname)
            getSetupHost().advanceWizard();
    }

}
