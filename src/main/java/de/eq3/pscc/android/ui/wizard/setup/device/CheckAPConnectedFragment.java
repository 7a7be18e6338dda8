/*
 * Asks whether the access point's network LED shows the blue state, with an image picked by access
 * point type; Yes fires YES and No fires NO.
 */
package de.eq3.pscc.android.ui.wizard.setup.device;

import android.os.Bundle;
import android.view.View;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.ui.wizard.setup.SetupTwoButtonFragment;

public class CheckAPConnectedFragment extends SetupTwoButtonFragment<DeviceSetupView> {

    private void onYesClicked(View view) {
        selectYes();
    }

    private void onNoClicked(View view) {
        selectNo();
    }

    public void selectNo() {
        getSetupHost().fireEvent(SetupStep.NO);
    }

    public void selectYes() {
        getSetupHost().fireEvent(SetupStep.YES);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        primaryActionButton.setOnClickListener((v) -> onYesClicked(v));
        secondaryActionButton.setOnClickListener((v) -> onNoClicked(v));
        primaryActionButton.setText(R.string.yes);
        secondaryActionButton.setText(R.string.no);

        instructionText.setText(R.string.ap_network_led_state_color_blue);

        // Other device types keep the image from the layout.
        switch (getSetupHost().getDeviceType()) {
            case WIRED_DIN_RAIL_ACCESS_POINT:
                instructionImage.setImageDrawable(getResources().getDrawable(R.drawable.device_multi_ap_setup_drap_0));
                break;
            case WIRELESS_ACCESS_POINT:
                instructionImage.setImageDrawable(getResources().getDrawable(R.drawable.device_multi_ap_setup_whap_0));
                // Only the wireless access point path tells the host that network use is allowed.
                getSetupHost().setNetworkAllowed(true);
                break;
            case HOME_CONTROL_ACCESS_POINT:
                instructionImage.setImageDrawable(getResources().getDrawable(R.drawable.device_ap_setup_3));
                break;
        }
    }
}
