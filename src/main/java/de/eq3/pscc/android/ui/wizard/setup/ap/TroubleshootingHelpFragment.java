/*
 * Picks the instruction text from the led color and behaviour stored on the setup host and the
 * picture from its profile name, then routes the two answers. Yes goes to the host's
 * onYesConfirmed. No advances the wizard for the WHAP profile and opens the help pages for every
 * other profile.
 */
package de.eq3.pscc.android.ui.wizard.setup.ap;

import android.os.Bundle;
import android.view.View;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.ui.wizard.setup.SetupTwoButtonFragment;

/**
 * Shows the led state of the access point and lets the user confirm or deny it.
 */
public class TroubleshootingHelpFragment extends SetupTwoButtonFragment<ApSetupHost>
{
  private void onYesClicked(View primaryActionButton)
  {
    this.navigateAfterYes();
  }

  private void onNoClicked(View secondaryActionButton)
  {
    this.navigateAfterNo();
  }

  /**
   * Only the exact string WHAP skips the help pages; the comparison is null-safe, so a null
   * profile goes to help.
   */
  public void navigateAfterNo()
  {
    if ("WHAP".equals(getSetupHost().getProfileName()))
    {
      this.getSetupHost().advanceWizard();
    }
    else
    {
      this.getSetupHost().navigateToHelp();
    }
  }

  public void navigateAfterYes()
  {
    this.getSetupHost().onYesConfirmed();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);

    this.primaryActionButton.setText(R.string.yes);
    this.secondaryActionButton.setText(R.string.no);

    this.primaryActionButton.setOnClickListener((v) -> this.onYesClicked(v));
    this.secondaryActionButton.setOnClickListener((v) -> this.onNoClicked(v));

    // BLACK_OFF shows the off text whatever the behaviour, while ORANGE, YELLOW and BLUE pick
    // their flashing or permanent text, so ORANGE with FLASHING shows the orange flashing text.
    // WHITE, MAGENTA, TURQUOISE and COLOR_OTHER have no case and keep the layout's instruction
    // text. The color must not be null, as switching on a null enum throws.
    switch (getSetupHost().getLedColor())
    {
      case BLACK_OFF :
        this.instructionText.setText(R.string.ap_network_led_state_off_permanent);
        break;
      case ORANGE :
        switch (getSetupHost().getLedBehaviour())
        {
          case FLASHING :
            this.instructionText.setText(R.string.ap_network_led_state_orange_flashing);
            break;
          case PERMANENT :
            this.instructionText.setText(R.string.ap_network_led_state_orange_permanent);
            break;
        }
        break;
      case YELLOW :
        switch (getSetupHost().getLedBehaviour())
        {
          case FLASHING :
            this.instructionText.setText(R.string.ap_network_led_state_yellow_flashing);
            break;
          case PERMANENT :
            this.instructionText.setText(R.string.ap_network_led_state_yellow_permanent);
            break;
        }
        break;
      case BLUE :
        switch (getSetupHost().getLedBehaviour())
        {
          case FLASHING :
            this.instructionText.setText(R.string.ap_network_led_state_blue_flashing);
            break;
          case PERMANENT :
            this.instructionText.setText(R.string.ap_network_led_state_blue_permanent);
            break;
        }
        break;
    }

    // Profiles other than HAP, DRAP and WHAP leave the layout's image; a null profile name throws
    // here.
    switch (getSetupHost().getProfileName())
    {
      case "HAP":
        this.instructionImage.setImageDrawable(getResources().getDrawable(R.drawable.device_ap_setup_3));
        break;
      case "DRAP":
        this.instructionImage.setImageDrawable(getResources().getDrawable(R.drawable.device_multi_ap_setup_drap_0));
        break;
      case "WHAP":
        this.instructionImage.setImageDrawable(getResources().getDrawable(R.drawable.device_multi_ap_setup_whap_0));
        break;
    }
  }
}
