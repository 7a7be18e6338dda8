/*
 * Shows the final step of the exchange. This screen depends only on ApSetupHost, not on
 * ExchangeHost: it needs the profile name for the visuals, the entry values for the text, and
 * advanceWizard for the Done button. The text is formatted with the brand name.
 */
package de.eq3.pscc.android.ui.wizard.setup.ap.exchange;

import android.os.Bundle;
import android.view.View;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.helper.DisplayStrings;
import de.eq3.pscc.android.ui.wizard.setup.SetupOneButtonFragment;
import de.eq3.pscc.android.ui.wizard.setup.ap.ApSetupHost;

public class SuccessFragment extends SetupOneButtonFragment<ApSetupHost> {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        okButton.setOnClickListener(this::onDoneClick);
        final String deviceType = getSetupHost().getProfileName();

        // A null profile name would throw a NullPointerException in this switch. An unknown name
        // leaves the visuals unset but still sets the text below.
        switch (deviceType) {
            case "DRAP":
                showLocalizedStepByResId(R.integer.ap_exchange_step_finished, R.integer.multi_ap_setup_drap_positioning);
                break;

            case "WHAP":
                showLocalizedStepByResId(R.integer.ap_exchange_step_finished, R.integer.multi_ap_setup_whap_select_wifi);
                break;

            case "HAP":
                showLocalizedStepByResId(R.integer.ap_exchange_step_finished, R.integer.ap_exchange_step_finished);
                break;
        }

        // The resource value is used as an index into getEntryValues(), so it must lie within that
        // array.
        final int currentEntryId = getResources().getInteger(R.integer.ap_exchange_step_finished);

        instructionText.setText(DisplayStrings.formatWithBrandName(getActivity(), getSetupHost().getEntryValues()[currentEntryId]));
        // Replaces the button's label with Done.
        okButton.setText(R.string.done);
    }

    private void onDoneClick(View v) {
        finishSetup();
    }

    public void finishSetup() {
        getSetupHost().advanceWizard();
    }
}
