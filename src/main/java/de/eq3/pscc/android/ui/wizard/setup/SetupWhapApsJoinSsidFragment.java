/*
 * Builds a wizard step that shows an SSID to join, with a Wi-Fi icon, a top instruction text and
 * one primary button. onCreateView finds these views. onViewCreated links the inherited
 * bouncyLayout to applyBounce.
 */
package de.eq3.pscc.android.ui.wizard.setup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.eq3.pscc.android.R;

public class SetupWhapApsJoinSsidFragment<T extends SetupController> extends SetupFragment<T> {
    protected Button primaryActionButton;
    protected TextView instructionTextTop;
    protected ImageView wifiIcon;
    protected TextView ssidLabel;
    protected LinearLayout topSection;

    /**
     * Every view, including the inherited instructionText, gets the same offset. The top section,
     * icon, label and both texts therefore shift down together. For example, an offset of 8 gives
     * +8 for each.
     */
    private void applyBounce(int bounceOffset) {
        instructionTextTop.setTranslationY(bounceOffset);
        instructionText.setTranslationY(bounceOffset);
        topSection.setTranslationY(bounceOffset);
        wifiIcon.setTranslationY(bounceOffset);
        ssidLabel.setTranslationY(bounceOffset);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View layout = inflateLayout(R.layout.fragment_setup_whap_aps_join_ssid, inflater, container);

        primaryActionButton = (Button) layout.findViewById(R.id.primaryActionButton);
        instructionTextTop = (TextView) layout.findViewById(R.id.instructionTextTop);
        wifiIcon = (ImageView) layout.findViewById(R.id.wifiIcon);
        ssidLabel = (TextView) layout.findViewById(R.id.ssidLabel);
        topSection = (LinearLayout) layout.findViewById(R.id.topSection);
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bouncyLayout.setOnBounceChangeListener(bounceOffset -> applyBounce(bounceOffset));
    }
}
