/*
 * Lets the user pick how the device identifier is entered during setup. The primary button
 * switches the setup host to scanning and the secondary button switches it to manual entry, both
 * through setInputMode on the host. When the view is built, it shows the step configured under the
 * choose-input-method integer resource. If an error message arrives in the saved state or the
 * fragment arguments, it replaces the instruction title and text with that message in the error
 * colour. It also clears the host's access name and SSID, so values such as those a scan writes do
 * not carry into the next step.
 */
package de.eq3.pscc.android.ui.wizard.setup;

import android.os.Bundle;
import android.view.View;

import de.eq3.pscc.android.R;

public class ChooseInputMethodFragment extends SetupTwoButtonFragment<SetupController> {


    //////////////////////////////////////////////////////////////////////////
    //
    // CONSTANTS
    //
    //////////////////////////////////////////////////////////////////////////
    private static final String KEY_ERROR_MESSAGE = "ERROR_MESSAGE";


    //////////////////////////////////////////////////////////////////////////
    //
    // PRIVATE PROPERTIES
    //
    //////////////////////////////////////////////////////////////////////////
    private String errorMessage;


    //////////////////////////////////////////////////////////////////////////
    //
    // UI CALLBACKS
    //
    //////////////////////////////////////////////////////////////////////////
    private void onScanButtonClick(View ignored) {
        selectScan();
    }

    private void onManualButtonClick(View ignored) {
        selectManualEntry();
    }


    //////////////////////////////////////////////////////////////////////////
    //
    // PRIVATE METHODS
    //
    //////////////////////////////////////////////////////////////////////////
    private void showError(String errorMessage) {
        // This overwrites the title and text that showStepByResId filled in, so it must run after
        // that call or the error would be hidden again.
        instructionTitle.setText(R.string.error);
        instructionTitle.setTextColor(getResources().getColor(R.color.error));
        instructionText.setText(errorMessage);
        instructionText.setTextColor(getResources().getColor(R.color.error));
    }


    //////////////////////////////////////////////////////////////////////////
    //
    // PUBLIC METHODS
    //
    //////////////////////////////////////////////////////////////////////////
    public void selectManualEntry() {
        getSetupHost().setInputMode(SetupController.InputMode.ENTER_MANUALLY);
    }

    public void selectScan() {
        getSetupHost().setInputMode(SetupController.InputMode.SCAN);
    }


    //////////////////////////////////////////////////////////////////////////
    //
    // FRAGMENT LIFECYCLE
    //
    //////////////////////////////////////////////////////////////////////////

    /**
     * Callback for the end of the Fragment lifecycle. Called when the Fragment is
     * saving a snapshot of its state that will be passed to onCreate in the future.
     * Errors are saved here.
     *
     * @param outState  A bundle that will get the errors if present.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only a non-null message is stored. With none, the key stays absent and the restore in
        // onViewCreated reads null.
        if (errorMessage != null) {
            outState.putString(KEY_ERROR_MESSAGE, errorMessage);
        }

        super.onSaveInstanceState(outState);
    }


    //////////////////////////////////////////////////////////////////////////
    //
    // SETUP STEP LIFECYCLE
    //

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The base call assigns instructionTitle, instructionText and the other shared views, so
        // it must come before showStepByResId and showError, which use them.
        super.onViewCreated(view, savedInstanceState);

        primaryActionButton.setText(R.string.buttonInputSwitchScanning);
        secondaryActionButton.setText(R.string.buttonInputSwitchManual);

        primaryActionButton.setOnClickListener(this::onScanButtonClick);
        secondaryActionButton.setOnClickListener(this::onManualButtonClick);

        showStepByResId(R.integer.ap_setup_step_choose_input_method);

        // Saved state takes priority. When the fragment is recreated, the arguments are not read
        // at all, so an error is restored only from what onSaveInstanceState stored.
        Bundle dataBundle = savedInstanceState;

        if (dataBundle == null) {
            dataBundle = getArguments();
        }

        if (dataBundle != null) {
            errorMessage = dataBundle.getString(KEY_ERROR_MESSAGE);

            // An empty string counts as no error and leaves the normal step text shown.
            if ((errorMessage != null) && !errorMessage.isEmpty()) {
                showError(errorMessage);
            }
        }

        // Initialize host data
        getSetupHost().setAccessName("");
        // SGTINInputFragment pre-fills only from a 24-character SSID, so the empty value makes
        // manual entry start blank.
        getSetupHost().setSsid("");
    }
}
