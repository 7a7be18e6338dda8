/*
 * Shows a yes/no question about the access point's network LED, worded by the color and blink
 * pattern the host recorded earlier. It also shows a picture matching the host's access point
 * type. Yes and No each fire the matching wizard event, and the host decides what follows.
 */
package de.eq3.pscc.android.ui.wizard.setup.device;

import android.os.Bundle;
import android.view.View;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.ui.wizard.setup.SetupTwoButtonFragment;

public class TroubleshootingHelpFragment extends SetupTwoButtonFragment<DeviceSetupView> {
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        primaryActionButton.setText(R.string.yes);
        secondaryActionButton.setText(R.string.no);
        secondaryActionButton.setOnClickListener(this::onNoButtonClicked);
        primaryActionButton.setOnClickListener(this::onYesButtonClicked);

        // The text is chosen first by LED color, then by flashing or permanent; when the LED is
        // off, the behaviour is ignored. Any color or behaviour not listed leaves the instruction
        // text the layout already has.
        switch (getSetupHost().getLedColor()) {
            case BLACK_OFF:
                instructionText.setText(R.string.ap_network_led_state_off_permanent);
                break;
            case ORANGE:
                switch (getSetupHost().getLedBehaviour()) {
                    case FLASHING:
                        instructionText.setText(R.string.ap_network_led_state_orange_flashing);
                        break;
                    case PERMANENT:
                        instructionText.setText(R.string.ap_network_led_state_orange_permanent);
                        break;
                }

                break;
            case YELLOW:
                switch (getSetupHost().getLedBehaviour()) {
                    case FLASHING:
                        instructionText.setText(R.string.ap_network_led_state_yellow_flashing);
                        break;
                    case PERMANENT:
                        instructionText.setText(R.string.ap_network_led_state_yellow_permanent);
                        break;
                }

                break;
            case BLUE:
                switch (getSetupHost().getLedBehaviour()) {
                    case FLASHING:
                        instructionText.setText(R.string.ap_network_led_state_blue_flashing);
                        break;
                    case PERMANENT:
                        instructionText.setText(R.string.ap_network_led_state_blue_permanent);
                        break;
                }
                break;
        }

        // Only the three access point types get a picture here; any other type keeps the layout's
        // image.
        switch (getSetupHost().getDeviceType()) {
            case WIRED_DIN_RAIL_ACCESS_POINT:
                instructionImage.setImageDrawable(getResources().getDrawable(R.drawable.device_multi_ap_setup_drap_0));
                break;
            case WIRELESS_ACCESS_POINT:
                instructionImage.setImageDrawable(getResources().getDrawable(R.drawable.device_multi_ap_setup_whap_0));
                break;
            case HOME_CONTROL_ACCESS_POINT:
                instructionImage.setImageDrawable(getResources().getDrawable(R.drawable.device_ap_setup_3));
                break;
        }
    }

    private void onYesButtonClicked(View view) {
        answerYes();
    }

    private void onNoButtonClicked(View view) {
        answerNo();
    }

    /**
     * The host decides what follows a No; this screen changes no state itself.
     */
    public void answerNo() {
        getSetupHost().fireEvent(SetupStep.NO);
    }

    public void answerYes() {
        getSetupHost().fireEvent(SetupStep.YES);
    }
}
