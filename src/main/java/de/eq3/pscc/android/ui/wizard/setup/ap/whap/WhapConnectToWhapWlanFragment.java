/*
 * Shows a Wi-Fi instruction screen with a fixed image and no info button; its single button
 * advances the wizard.
 */
package de.eq3.pscc.android.ui.wizard.setup.ap.whap;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.ui.wizard.setup.SetupOneButtonFragment;
import de.eq3.pscc.android.ui.wizard.setup.ap.ApSetupHost;

public class WhapConnectToWhapWlanFragment extends SetupOneButtonFragment<ApSetupHost> {
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        okButton.setOnClickListener(this::onNextClicked);

        String[] stepTexts = getSetupHost().getEntryValues();
        String[] stepTitles = getSetupHost().getEntryLabels();

        infoButton.setVisibility(View.GONE);

        instructionImage.setImageResource(R.drawable.guide_wifi_tab);
        instructionImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        instructionImage.setAdjustViewBounds(true);

        // Title and text come from a fixed position, 39, in the host's label and value arrays, so
        // both need at least 40 entries or the lookup throws.
        instructionTitle.setText(stepTitles[39]);
        instructionText.setText(stepTexts[39]);
    }

    private void onNextClicked(View view) {
        goToNextStep();
    }


    /**
     * Public, so the wizard can be advanced without a click.
     */
    public void goToNextStep() {
        getSetupHost().advanceWizard();
    }
}
