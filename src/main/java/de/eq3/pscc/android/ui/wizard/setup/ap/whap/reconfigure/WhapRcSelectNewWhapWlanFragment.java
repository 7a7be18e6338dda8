/*
 * Reuses the join-SSID screen to show the home Wi-Fi name the host stored with setGroupName. The
 * title and instruction come from index 40 of the host's title and text arrays. Its button
 * confirms with onYesConfirmed, which fires YES rather than CONTINUE into the state machine.
 */
package de.eq3.pscc.android.ui.wizard.setup.ap.whap.reconfigure;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.ui.wizard.setup.SetupWhapApsJoinSsidFragment;

/**
 * Fragment that asks the user to connect to the WLAN of the Wireless Home Access Point.
 */
public class WhapRcSelectNewWhapWlanFragment extends SetupWhapApsJoinSsidFragment<WhapRcWizardCallbacks> {

    /**
     * Empty until onViewCreated copies the host's group name into it; the same value then fills
     * ssidLabel.
     */
    private String savedSsid = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        ImageView mediumIcon = null;
        if (view != null) {
            mediumIcon = view.findViewById(R.id.attentionIcon);
        }
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        savedSsid = getSetupHost().getGroupName();
        primaryActionButton.setOnClickListener(v -> onNextClicked(v));
        String[] texts = getSetupHost().getEntryValues();
        String[] labels = getSetupHost().getEntryLabels();

        // Labels and texts share index 40, so both arrays need at least 41 entries.
        instructionTextTop.setText(labels[40]);
        ssidLabel.setText(savedSsid);
        instructionText.setText(texts[40]);
        // Set after the base class's onViewCreated has run, so this label replaces any label the
        // base class set.
        primaryActionButton.setText(R.string.ap_setup_whap_connected);
    }

    public void proceed() {
        getSetupHost().onYesConfirmed();
    }


    private void onNextClicked(View v) {
        proceed();
    }
}
