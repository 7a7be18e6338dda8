/*
 * Each constant holds the string resource id of its label, read through getLabelRes.
 * TroubleshootingHelpFragment has instruction texts only for BLACK_OFF, ORANGE, YELLOW and BLUE,
 * and the other four colors keep the layout's text.
 */
package de.eq3.pscc.android.ui.wizard.setup.ap;

import de.eq3.pscc.android.R;

/**
 * Represents a color value of the led of an access point.
 */
public enum LedColor
{
  BLACK_OFF(R.string.ap_network_led_color_off),
  ORANGE(R.string.ap_network_led_color_orange),
  YELLOW(R.string.ap_network_led_color_yellow),
  BLUE(R.string.ap_network_led_color_blue),
  WHITE(R.string.ap_network_led_color_white),
  MAGENTA(R.string.ap_network_led_color_magenta),
  TURQUOISE(R.string.ap_network_led_color_turquoise),
  COLOR_OTHER(R.string.ap_network_led_color_other);

  private int labelRes;

  private LedColor(int labelRes)
  {
    this.labelRes = labelRes;
  }

  public int getLabelRes()
  {
    return labelRes;
  }
}
