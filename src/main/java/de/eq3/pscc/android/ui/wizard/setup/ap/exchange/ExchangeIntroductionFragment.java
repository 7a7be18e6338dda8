/*
 * Shows the opening screen of the access-point exchange wizard, with Next and Cancel buttons. The
 * step visuals depend on the device type decoded from the host's SGTIN, and the title comes from
 * the host's entry labels. Next asks the host to advance the wizard. Cancel sends a BACK event to
 * the host; in the exchange state machine, BACK from INTRODUCTION leaves the flow.
 */
package de.eq3.pscc.android.ui.wizard.setup.ap.exchange;

import android.os.Bundle;
import android.view.View;

import de.eq3.cbcs.platform.api.dto.model.device.DeviceType;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.helper.DisplayStrings;
import de.eq3.pscc.android.helper.ParsedAddress;
import de.eq3.pscc.android.ui.wizard.setup.SetupTwoButtonFragment;

public class ExchangeIntroductionFragment extends SetupTwoButtonFragment<ExchangeHost> {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        primaryActionButton.setText(R.string.next);
        secondaryActionButton.setText(R.string.cancel);
        secondaryActionButton.setOnClickListener(this::onBackClick);
        primaryActionButton.setOnClickListener(this::onNextClick);

        // Relies on the host already holding the new unit's SGTIN when the view is created,
        // because the device type is decoded from it here.
        DeviceType newDeviceType = DeviceUtil.getDeviceTypeFromSgtin(new ParsedAddress(getSetupHost().getSgtin()));

        // Only three types are handled, and there is no default branch, so any other type leaves
        // the step visuals unset. A null type would make the switch throw a NullPointerException.
        switch (newDeviceType) {
            case WIRED_DIN_RAIL_ACCESS_POINT:
                showLocalizedStepByResId(R.integer.ap_exchange_step_introduction, R.integer.multi_ap_setup_drap_positioning);
                break;

            case WIRELESS_ACCESS_POINT:
                showLocalizedStepByResId(R.integer.ap_exchange_step_introduction, R.integer.multi_ap_setup_whap_positioning);
                break;

            case HOME_CONTROL_ACCESS_POINT:
                // The home control unit has no separate positioning graphic, so the exchange step
                // id is passed for both arguments.
                showLocalizedStepByResId(R.integer.ap_exchange_step_introduction, R.integer.ap_exchange_step_introduction);
                break;
        }

        // The integer resource is used as an index into the host's label array, so it must stay
        // within that array's bounds.
        final int currentEntryId = getResources().getInteger(R.integer.ap_exchange_step_introduction);

        instructionTitle.setText(DisplayStrings.formatWithBrandName(getActivity(), getSetupHost().getEntryLabels()[currentEntryId]));
    }

    private void onBackClick(View v) {
        goBack();
    }

    private void onNextClick(View v) {
        goNext();
    }

    public void goBack() {
        getSetupHost().onExchangeEvent(ExchangeEvent.BACK);
    }

    public void goNext() {
        getSetupHost().advanceWizard();
    }
}
