/*
 * Collects a four-character PIN during the access-point exchange. The OK button is enabled only
 * while the field holds exactly four characters, and submitPin hands the text to the host's
 * onPinEntered. The step visuals are chosen by the host's profile name. A bounce listener shifts
 * the views while the layout bounces, for example when the keyboard opens.
 */
package de.eq3.pscc.android.ui.wizard.setup.ap.exchange;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.ui.wizard.setup.SetupFragment;

public class InputPINFragment extends SetupFragment<ExchangeHost> {

    EditText pinField;

    Button okButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views are looked up here so that onViewCreated, which runs afterwards, can use
        // pinField and okButton.
        View view = inflateLayout(R.layout.fragment_setup_input_pin_step, inflater, container);

        pinField = view.findViewById(R.id.currentPin);
        okButton = view.findViewById(R.id.okButton);
        okButton.setOnClickListener(this::onOkClick);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bouncyLayout.setOnBounceChangeListener(this::applyKeyboardOffset);
        final String deviceType = getSetupHost().getProfileName();

        // Switching on a null profile name would throw a NullPointerException. A name other than
        // the three shown leaves the step visuals unset.
        switch (deviceType) {
            case "DRAP":
                showLocalizedStepByResId(R.integer.ap_exchange_step_input_pin, R.integer.multi_ap_setup_drap_positioning);
                break;

            case "WHAP":
                showLocalizedStepByResId(R.integer.ap_exchange_step_input_pin, R.integer.multi_ap_setup_whap_select_wifi);
                break;

            case "HAP":
                showLocalizedStepByResId(R.integer.ap_exchange_step_input_pin, R.integer.ap_exchange_step_input_pin);
                break;
        }

        // Sets the button state before the watcher is added, because the watcher reacts only to
        // later edits. For example, a restored "1234" starts with OK enabled.
        okButton.setEnabled(pinField.getText().length() == 4);
        pinField.requestFocus();

        pinField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Only the length is checked. The field's content is not examined here.
                okButton.setEnabled(s.length() == 4);
            }
        });
    }

    private void onOkClick(View v) {
        submitPin();
    }

    private void applyKeyboardOffset(int bounceOffset) {
        // The image moves against the offset while the text, title and field move with it. For
        // example, an offset of 20 lifts the image by 20 and lowers the rest by 20.
        instructionImage.setTranslationY(-bounceOffset);
        instructionText.setTranslationY(bounceOffset);
        instructionTitle.setTranslationY(bounceOffset);
        pinField.setTranslationY(bounceOffset);
    }

    public void submitPin() {
        // The length check is repeated because this method is public and may be called without the
        // button.
        if (pinField.getText().length() == 4) {
            getSetupHost().onPinEntered(pinField.getText().toString());
        }
    }
}
