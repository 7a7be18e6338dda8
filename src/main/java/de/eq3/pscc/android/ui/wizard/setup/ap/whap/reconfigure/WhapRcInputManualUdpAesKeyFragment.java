/*
 * Collects a typed key, shown unmasked, and lets the wizard continue only while the text is
 * exactly 10 characters long. Every text change re-runs validateKey. For a 10-character entry,
 * validateKey hashes the text with MD5 and hands the hex digest to the host through
 * setProfileName. WhapRcWizardActivity keeps that digest as the network key, which later steps
 * read through getDeviceName. OK advances the wizard, and the soft keyboard opens shortly after
 * each resume.
 */
package de.eq3.pscc.android.ui.wizard.setup.ap.whap.reconfigure;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.codec.ByteUtils;
import de.eq3.pscc.android.ui.wizard.setup.SetupFragment;
import de.eq3.pscc.android.ui.wizard.setup.ap.ApSetupHost;

public class WhapRcInputManualUdpAesKeyFragment extends SetupFragment<ApSetupHost> {
    protected Button okButton;
    EditText keyInput;
    /**
     * Whole field text as of the last change; it is null until the first edit, and validateKey
     * runs only after it is set.
     */
    private String keyText;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflateLayout(R.layout.fragment_setup_whap_manual_udpaeskey_input, inflater, container);
        okButton = view.findViewById(R.id.okButton);
        keyInput = view.findViewById(R.id.udpAesKeyTextInput);

        keyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                keyText = keyInput.getText().toString();
                validateKey();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Stays disabled until validateKey sees 10 characters, so an untouched field never enables
        // it.
        okButton.setEnabled(false);
        okButton.setOnClickListener(v -> onOkClicked(v));
        // A null transformation shows the typed characters as they are instead of masking them.
        keyInput.setTransformationMethod(null);
        return view;
    }

    private void onOkClicked(View v) {
        goNext();
    }

    /**
     * Moves the instruction and the input together with the bouncy layout, e.g. an offset of 40
     * shifts both by -40 pixels.
     */
    private void shiftViewsByOffset(int offset) {
        instructionText.setTranslationY(-offset);
        keyInput.setTranslationY(-offset);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The keyboard is requested 300 ms after resume; by then the fragment may have lost its
        // activity, which the runnable checks first.
        keyInput.postDelayed(new KeyboardShowRunnable(), 300);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        String[] texts = getSetupHost().getEntryValues();
        // Index 34 of the host's ap_setup_texts array supplies the instruction, so the array needs
        // at least 35 entries.
        instructionText.setText(texts[34]);
        bouncyLayout.setOnBounceChangeListener(offset -> shiftViewsByOffset(offset));
    }

    public void goNext() {
        getSetupHost().advanceWizard();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private class KeyboardShowRunnable implements Runnable {

        @Override
        public void run() {
            if (getActivity() != null && keyInput.requestFocus()) {
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(keyInput, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    private void validateKey() {
        // Only the length is checked, e.g. 9 characters keep OK disabled and 10 enable it and
        // overwrite the stored key; shortening the text again disables OK but leaves the last
        // stored hash in place.
        if (keyText.length() == 10) {
            okButton.setEnabled(true);
            byte[] digest = ByteUtils.md5(keyText);
            String hexKey = ByteUtils.toHex(digest);
            getSetupHost().setProfileName(hexKey);
        } else {
            okButton.setEnabled(false);
        }
    }
}
