/*
 * Shows the DRAP positioning step of the access point setup wizard. It takes no input and checks
 * nothing; its single button only asks the setup host to advance the wizard.
 */
package de.eq3.pscc.android.ui.wizard.setup.ap.drap;

import android.os.Bundle;
import android.view.View;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.ui.wizard.setup.SetupOneButtonFragment;
import de.eq3.pscc.android.ui.wizard.setup.ap.ApSetupHost;

public class DrapPositioningFragment extends SetupOneButtonFragment<ApSetupHost> {
    private void onPositionClick(View view) {
        proceedToNext();
    }

    public void proceedToNext() {
        getSetupHost().advanceWizard();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        okButton.setOnClickListener((view1) -> onPositionClick(view1));
        // The same resource id fills both arguments, so this step has no separate second resource.
        showLocalizedStepByResId(R.integer.multi_ap_setup_drap_positioning, R.integer.multi_ap_setup_drap_positioning);
    }
}
