package de.eq3.pscc.android.ui.wizard.setup.ap;

import android.os.Bundle;
import android.view.View;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.ui.wizard.setup.SetupFourButtonFragment;

/**
 * Asks for the colour of the access point LED. Each button's label and the colour it reports come
 * from the same LedColor; the host stores it and moves the wizard on.
 */
public class ChooseTroubleshootingColorFragment extends SetupFourButtonFragment<ApSetupHost>
{
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);

    topLeftButton.setText(LedColor.BLACK_OFF.getLabelRes());
    topRightButton.setText(LedColor.ORANGE.getLabelRes());
    bottomLeftButton.setText(LedColor.YELLOW.getLabelRes());
    bottomRightButton.setText(LedColor.BLUE.getLabelRes());

    topLeftButton.setOnClickListener(v -> getSetupHost().setLedColor(LedColor.BLACK_OFF));
    topRightButton.setOnClickListener(v -> getSetupHost().setLedColor(LedColor.ORANGE));
    bottomLeftButton.setOnClickListener(v -> getSetupHost().setLedColor(LedColor.YELLOW));
    bottomRightButton.setOnClickListener(v -> getSetupHost().setLedColor(LedColor.BLUE));

    instructionText.setText(R.string.ap_network_led_state_color_text);
    instructionImage.setImageDrawable(getResources().getDrawable(R.drawable.device_ap_setup_4));
  }
}
