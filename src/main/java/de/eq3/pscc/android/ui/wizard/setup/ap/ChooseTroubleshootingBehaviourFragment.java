package de.eq3.pscc.android.ui.wizard.setup.ap;

import android.os.Bundle;
import android.view.View;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.ui.wizard.setup.SetupTwoButtonFragment;

/**
 * Asks whether the access point LED flashes or is lit permanently. Permanent is on the primary
 * button, flashing on the secondary; the host stores the answer and moves the wizard on.
 */
public class ChooseTroubleshootingBehaviourFragment extends SetupTwoButtonFragment<ApSetupHost>
{
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);

    primaryActionButton.setText(LedBehaviour.PERMANENT.getLabelRes());
    secondaryActionButton.setText(LedBehaviour.FLASHING.getLabelRes());
    primaryActionButton.setOnClickListener(v -> getSetupHost().setLedBehaviour(LedBehaviour.PERMANENT));
    secondaryActionButton.setOnClickListener(v -> getSetupHost().setLedBehaviour(LedBehaviour.FLASHING));

    instructionText.setText(R.string.ap_network_led_state_behaviour_text);

    // Profiles other than HAP, DRAP and WHAP keep the image from the layout.
    String profileName = getSetupHost().getProfileName();
    if ("HAP".equals(profileName))
    {
      instructionImage.setImageDrawable(getResources().getDrawable(R.drawable.device_ap_setup_4));
    }
    else if ("DRAP".equals(profileName))
    {
      instructionImage.setImageDrawable(getResources().getDrawable(R.drawable.device_multi_ap_setup_drap_0));
    }
    else if ("WHAP".equals(profileName))
    {
      instructionImage.setImageDrawable(getResources().getDrawable(R.drawable.device_multi_ap_setup_whap_0));
    }
  }
}
