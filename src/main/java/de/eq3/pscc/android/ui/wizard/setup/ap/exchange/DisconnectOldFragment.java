/*
 * Shows the step for disconnecting the old access point. When the view is created it reports to
 * the host the access point type derived from the host's current SGTIN. checkApType later compares
 * the entered SGTIN's type against that value. The single button advances the wizard.
 */
package de.eq3.pscc.android.ui.wizard.setup.ap.exchange;

import android.os.Bundle;
import android.view.View;

import de.eq3.cbcs.platform.api.dto.model.device.DeviceType;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.helper.ParsedAddress;
import de.eq3.pscc.android.ui.wizard.setup.SetupOneButtonFragment;

public class DisconnectOldFragment extends SetupOneButtonFragment<ExchangeHost> {
    private void onDisconnectClick(View view) {
        proceedToNext();
    }

    public void proceedToNext() {
        getSetupHost().advanceWizard();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        okButton.setOnClickListener((view1) -> onDisconnectClick(view1));

        // getSgtin is the session's installation id unless onSgtinInput has replaced it.
        DeviceType deviceType = DeviceUtil.getDeviceTypeFromSgtin(new ParsedAddress(getSetupHost().getSgtin()));

        // For a type other than these three, onApInfoReceived is not called and no step text is
        // set. A null type throws at the switch.
        switch (deviceType) {
            case HOME_CONTROL_ACCESS_POINT:
                getSetupHost().onApInfoReceived(DeviceType.HOME_CONTROL_ACCESS_POINT);
                showLocalizedStepByResId(R.integer.ap_exchange_step_disconnect_old, R.integer.ap_exchange_step_disconnect_old);
                break;
            case WIRED_DIN_RAIL_ACCESS_POINT:
                getSetupHost().onApInfoReceived(DeviceType.WIRED_DIN_RAIL_ACCESS_POINT);
                showLocalizedStepByResId(R.integer.ap_exchange_step_disconnect_old, R.integer.multi_ap_setup_drap_positioning);
                break;
            case WIRELESS_ACCESS_POINT:
                getSetupHost().onApInfoReceived(DeviceType.WIRELESS_ACCESS_POINT);
                showLocalizedStepByResId(R.integer.ap_exchange_step_disconnect_old, R.integer.multi_ap_setup_whap_positioning);
                break;
        }
    }
}
