/*
 * Two-button screen asking how the access point's LED behaves. The secondary button stores
 * FLASHING and the primary button stores PERMANENT on the setup host; each button's label comes
 * from that value's label resource. The click handlers only store the choice and fire no wizard
 * step here. The picture depends on the device type.
 */
package de.eq3.pscc.android.ui.wizard.setup.device;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.ui.wizard.setup.SetupTwoButtonFragment;
import de.eq3.pscc.android.ui.wizard.setup.ap.LedBehaviour;

public class ChooseTroubleshootingBehaviourFragment extends SetupTwoButtonFragment<DeviceSetupView> {

  private void onFlashingClick(View view) {
    selectFlashing();
  }

  private void onPermanentClick(View view) {
    selectPermanent();
  }

  public void selectFlashing() {
    getSetupHost().setLedBehaviour(LedBehaviour.FLASHING);
  }

  public void selectPermanent() {
    getSetupHost().setLedBehaviour(LedBehaviour.PERMANENT);
  }

  @Override
  public void onViewCreated(View view, Bundle state) {
    super.onViewCreated(view, state);
    secondaryActionButton.setText(LedBehaviour.FLASHING.getLabelRes());
    primaryActionButton.setText(LedBehaviour.PERMANENT.getLabelRes());
    secondaryActionButton.setOnClickListener(v -> onFlashingClick(v));
    primaryActionButton.setOnClickListener(v -> onPermanentClick(v));
    instructionText.setText(R.string.ap_network_led_state_behaviour_text);
    // Three access point types each get their own picture. Any other type keeps whatever image the
    // base class set.
    switch (getSetupHost().getDeviceType()) {
      case WIRED_DIN_RAIL_ACCESS_POINT:
        Drawable drapDevice = getResources().getDrawable(R.drawable.device_multi_ap_setup_drap_0);
        instructionImage.setImageDrawable(drapDevice);
        break;
      case WIRELESS_ACCESS_POINT:
        Drawable whapDevice = getResources().getDrawable(R.drawable.device_multi_ap_setup_whap_0);
        instructionImage.setImageDrawable(whapDevice);
        break;
      case HOME_CONTROL_ACCESS_POINT:
        Drawable hcapDevice = getResources().getDrawable(R.drawable.device_ap_setup_4);
        instructionImage.setImageDrawable(hcapDevice);
        break;
      default:
        break;
    }
  }

}
