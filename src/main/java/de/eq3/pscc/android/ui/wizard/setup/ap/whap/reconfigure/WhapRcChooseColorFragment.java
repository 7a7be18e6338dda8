/*
 * Asks which colour the access point's LED shows, offering blue, yellow and white, and reports the
 * pick to the host through setLedColor. In WhapRcWizardActivity that call stores the colour and
 * fires the matching COLOR_ action, so the state machine picks the next step.
 */
package de.eq3.pscc.android.ui.wizard.setup.ap.whap.reconfigure;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.ui.wizard.setup.SetupFourButtonFragment;
import de.eq3.pscc.android.ui.wizard.setup.ap.LedColor;

/**
 * Fragment that allows the user to choose the color of the LED ring of the Wireless Home Access Point.
 */
public class WhapRcChooseColorFragment extends SetupFourButtonFragment<WhapRcWizardCallbacks> {

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // set button labels
        topLeftButton.setText(LedColor.BLUE.getLabelRes());
        topRightButton.setText(LedColor.YELLOW.getLabelRes());
        bottomLeftButton.setText(LedColor.WHITE.getLabelRes());
        // The fourth button is hidden here, but its listener is still registered below and picks
        // blue.
        bottomRightButton.setVisibility(View.GONE);

        // register click listener
        topLeftButton.setOnClickListener(v -> onBlueClicked(v));
        topRightButton.setOnClickListener(v -> onYellowClicked(v));
        bottomLeftButton.setOnClickListener(v -> onWhiteClicked(v));
        bottomRightButton.setOnClickListener(v -> onOtherClicked(v));

        instructionText.setText(R.string.ap_network_led_state_color_text);
        instructionImage.setImageDrawable(getResources().getDrawable(R.drawable.device_multi_ap_setup_whap_0));
    }

    private void onBlueClicked(View v) {
        chooseBlue();
    }

    private void onYellowClicked(View v) {
        selectYellow();
    }

    private void onWhiteClicked(View v) {
        selectWhite();
    }

    private void onOtherClicked(View v) {
        selectBlue();
    }

    void selectWhite() {
        getSetupHost().setLedColor(LedColor.WHITE);
    }

    void selectBlue() {
        getSetupHost().setLedColor(LedColor.BLUE);
    }

    /**
     * Does the same as selectBlue, so both blue paths end in setLedColor(BLUE).
     */
    void chooseBlue() {
        getSetupHost().setLedColor(LedColor.BLUE);
    }

    void selectYellow() {
        getSetupHost().setLedColor(LedColor.YELLOW);
    }

}
