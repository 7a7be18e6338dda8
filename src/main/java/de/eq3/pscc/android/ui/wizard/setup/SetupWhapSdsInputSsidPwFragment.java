/*
 * Builds a wizard step for entering a Wi-Fi SSID and password with a single OK button, an SSID
 * button and a switch next to the password field. onCreateView only finds these views and stores
 * them in protected fields. Text, input handling and listeners are not set here. onViewCreated
 * links the inherited bouncyLayout so that a bounce shifts the input block.
 */
package de.eq3.pscc.android.ui.wizard.setup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import de.eq3.pscc.android.R;

public class SetupWhapSdsInputSsidPwFragment<T extends SetupController> extends SetupFragment<T> {
    protected Button okButton;
    protected TextView currentSsidLabel;
    protected EditText wifiEditText;
    protected TextView instructionWhapColorText;
    protected TextView wifiPasswordLabel;
    protected EditText passwordEditText;
    protected Switch passwordSwitch;
    protected Button ssidButton;

    /**
     * All eight views get the same positive offset, so labels, fields, switch, texts and SSID
     * button move down as one block. For example, an offset of 5 gives +5 for each. The OK button
     * is not moved.
     */
    private void applyBounce(int bounceOffset) {
        currentSsidLabel.setTranslationY(bounceOffset);
        wifiEditText.setTranslationY(bounceOffset);
        wifiPasswordLabel.setTranslationY(bounceOffset);
        passwordEditText.setTranslationY(bounceOffset);
        passwordSwitch.setTranslationY(bounceOffset);
        instructionText.setTranslationY(bounceOffset);
        instructionWhapColorText.setTranslationY(bounceOffset);
        ssidButton.setTranslationY(bounceOffset);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View layout = inflateLayout(R.layout.fragment_setup_whap_input_ssid_pw, inflater, container);

        okButton = (Button) layout.findViewById(R.id.okButton);
        currentSsidLabel = (TextView) layout.findViewById(R.id.currentSSIDLabel);
        wifiEditText = (EditText) layout.findViewById(R.id.wifiEditText);
        instructionWhapColorText = (TextView) layout.findViewById(R.id.instructionWhapColorText);
        wifiPasswordLabel = (TextView) layout.findViewById(R.id.wifiPasswordLabel);
        passwordEditText = (EditText) layout.findViewById(R.id.passwordEditText);
        // The layout must declare the platform Switch class here, or this cast fails at runtime.
        passwordSwitch = (Switch) layout.findViewById(R.id.passwordSwitch);
        ssidButton = (Button) layout.findViewById(R.id.ssidButton);
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bouncyLayout.setOnBounceChangeListener(bounceOffset -> applyBounce(bounceOffset));
    }
}
