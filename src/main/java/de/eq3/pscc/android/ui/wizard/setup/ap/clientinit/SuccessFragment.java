/*
 * Shows the final setup screen. It first displays a preparing text with a progress bar, then
 * restarts the engine with a HomeLoader registered. It waits until a delivered Home reports
 * connected or 30 seconds pass, and then shows the finished instructions and a done button.
 * Clicking done advances the wizard through the setup host. onStop drops the loader and
 * onDestroyView clears the pending timeout.
 */
package de.eq3.pscc.android.ui.wizard.setup.ap.clientinit;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.loader.app.LoaderManager;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.loaders.HomeLoader;
import de.eq3.pscc.android.data.engine.Engine;
import de.eq3.pscc.android.data.model.Home;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.helper.DisplayStrings;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.wizard.setup.SetupOneButtonFragment;

import java.util.Random;

public class SuccessFragment extends SetupOneButtonFragment<ClientInitCallbacks> {

    /**
     * Chosen at random per instance; the same id goes to initLoader and to both destroyLoader
     * calls, so all three address one loader.
     */
    private int loaderId = new Random().nextInt();

    private Handler handler;

    private void onDoneClicked(View v) {
        proceed();
    }

    private void onTimeout(final BaseHomeActivity host) {
        showInstallationDone(host);
    }

    private void showInstallationDone(final BaseHomeActivity host) {
        int hide = getResources().getInteger(R.integer.ap_setup_step_finished);
        final String instructions = DisplayStrings.formatWithBrandName(host, getSetupHost().getEntryValues()[hide]);
        instructionText.setText(instructions);
        okButton.setText(R.string.done);
        okButton.setVisibility(View.VISIBLE);
    }

    public void proceed() {
        getSetupHost().advanceWizard();
    }

    @Override
    public void onStop() {
        LoaderManager.getInstance(this).destroyLoader(loaderId);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        if (handler != null) {
            // Drops every pending callback, including the timeout, so onTimeout cannot touch the
            // views after they are gone.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        okButton.setOnClickListener(this::onDoneClicked);
        // Profile names other than these three set no step indicator, and a null name throws
        // NullPointerException, as any switch on a String does.
        switch (getSetupHost().getProfileName()) {
            case "HAP":
                showLocalizedStepByResId(R.integer.ap_setup_step_finished, R.integer.ap_setup_step_finished);
                break;
            case "WHAP":
                showLocalizedStepByResId(R.integer.ap_setup_step_finished, R.integer.multi_ap_setup_whap_select_wifi);
                break;
            case "DRAP":
                showLocalizedStepByResId(R.integer.ap_setup_step_finished, R.integer.multi_ap_setup_drap_positioning);
                break;
        }
        okButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        final String instructions = getResources().getString(R.string.prepare_installation);
        instructionText.setText(instructions);
        final BaseHomeActivity host = getHostActivity();
        final Engine engine = host.getEngine();
        // The engine is stopped before the loader and the timeout are set up, and engine.start()
        // comes last, so the restart happens only once the loader is registered.
        engine.stop();
        handler = new Handler();
        final Runnable timeoutRunnable = () -> SuccessFragment.this.onTimeout(host);
        final HomeLoader homeLoader = new HomeLoader(host) {

            @Override
            public void deliver(Home d, Origin o) {
                o.getOriginType().name();
                // A Home that is not connected is ignored, which leaves the timeout pending.
                if (d.isConnected()) {
                    LoaderManager.getInstance(host).destroyLoader(loaderId);
                    progressBar.setVisibility(View.GONE);
                    // Cancels the timeout so the finished screen is not set up a second time.
                    handler.removeCallbacks(timeoutRunnable);
                    showInstallationDone(host);
                }
            }
        };
        LoaderManager.getInstance(this).initLoader(loaderId, null, homeLoader);
        // set timeout
        handler.postDelayed(timeoutRunnable, 30000L);
        engine.start();
    }
}
