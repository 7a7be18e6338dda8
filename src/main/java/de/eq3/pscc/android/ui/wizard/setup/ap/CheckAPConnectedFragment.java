/*
 * Fills the shared two-button setup layout for the LED connected check. The host's profile name is
 * read again on each click and on view creation, not stored. It chooses both the help screen NO
 * leads to and the picture shown.
 */
package de.eq3.pscc.android.ui.wizard.setup.ap;

import android.os.Bundle;
import android.view.View;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.ui.wizard.setup.SetupTwoButtonFragment;

/**
 * Asks whether the access point LED shows the connected state. YES goes on to the connection
 * request; NO opens the troubleshooting menu (the WHAP menu for a WHAP).
 */
public class CheckAPConnectedFragment extends SetupTwoButtonFragment<ApSetupHost>
{
  private void onYesClicked(View view)
  {
    getSetupHost().onYesConfirmed();
  }

  private void onNoClicked(View view)
  {
    // A null or unknown profile name fails this check and falls through to the general help.
    if ("WHAP".equals(getSetupHost().getProfileName()))
    {
      getSetupHost().navigateToWhapHelp();
    }
    else
    {
      getSetupHost().navigateToHelp();
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);

    primaryActionButton.setText(R.string.yes);
    secondaryActionButton.setText(R.string.no);
    // The handlers call getSetupHost at click time, so they reach whichever host the fragment is
    // attached to then.
    primaryActionButton.setOnClickListener(this::onYesClicked);
    secondaryActionButton.setOnClickListener(this::onNoClicked);

    instructionText.setText(R.string.ap_network_led_state_color_blue);

    String profileName = getSetupHost().getProfileName();
    // Profiles other than these three leave the layout's image unchanged.
    if ("HAP".equals(profileName))
    {
      instructionImage.setImageDrawable(getResources().getDrawable(R.drawable.device_ap_setup_3));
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
