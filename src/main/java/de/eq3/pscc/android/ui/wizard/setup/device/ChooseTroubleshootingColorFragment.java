/*
 * Four-button screen recording the access point LED colour on the setup host. Each button maps to
 * one LedColor, and its label comes from that colour's label resource. The select methods only
 * store the colour and fire no wizard step.
 */
package de.eq3.pscc.android.ui.wizard.setup.device;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.ui.wizard.setup.SetupFourButtonFragment;
import de.eq3.pscc.android.ui.wizard.setup.ap.LedColor;

public class ChooseTroubleshootingColorFragment extends SetupFourButtonFragment<DeviceSetupView> {

  private void onBlackOffClick(View view) {
    selectBlackOff();
  }

  private void onOrangeClick(View view) {
    selectOrange();
  }

  private void onYellowClick(View view) {
    selectYellow();
  }

  private void onBlueClick(View view) {
    selectBlue();
  }


  @Override
  public void onViewCreated(View view, Bundle state) {
    super.onViewCreated(view, state);

    // Mapping: top left is BLACK_OFF, top right ORANGE, bottom left YELLOW, bottom right BLUE. The
    // labels below follow the same positions.
    topLeftButton.setOnClickListener(v -> onBlackOffClick(v));
    topRightButton.setOnClickListener(v -> onOrangeClick(v));
    bottomLeftButton.setOnClickListener(v -> onYellowClick(v));
    bottomRightButton.setOnClickListener(v -> onBlueClick(v));

    topLeftButton.setText(LedColor.BLACK_OFF.getLabelRes());
    topRightButton.setText(LedColor.ORANGE.getLabelRes());
    bottomLeftButton.setText(LedColor.YELLOW.getLabelRes());
    bottomRightButton.setText(LedColor.BLUE.getLabelRes());

    instructionText.setText(R.string.ap_network_led_state_color_text);
    // The same picture is used for every device type, unlike the behaviour screen, which chooses
    // one by type.
    Drawable apDevice = getResources().getDrawable(R.drawable.device_ap_setup_4);
    instructionImage.setImageDrawable(apDevice);
  }

  void selectYellow() {
    getSetupHost().setLedColor(LedColor.YELLOW);
  }

  void selectBlue() {
    getSetupHost().setLedColor(LedColor.BLUE);
  }

  void selectBlackOff() {
    getSetupHost().setLedColor(LedColor.BLACK_OFF);
  }

  void selectOrange() {
    getSetupHost().setLedColor(LedColor.ORANGE);
  }

}
