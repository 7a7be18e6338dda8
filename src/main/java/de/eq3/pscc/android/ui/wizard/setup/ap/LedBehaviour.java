/*
 * Two led display modes, each holding the string resource id of its label, read through
 * getLabelRes.
 */
package de.eq3.pscc.android.ui.wizard.setup.ap;

import de.eq3.pscc.android.R;

public enum LedBehaviour
{
  FLASHING(R.string.ap_network_led_behaviour_flashing),
  PERMANENT(R.string.ap_network_led_behaviour_permanent);

  private int labelRes;

  private LedBehaviour(int labelRes)
  {
    this.labelRes = labelRes;
  }

  public int getLabelRes()
  {
    return labelRes;
  }
}
