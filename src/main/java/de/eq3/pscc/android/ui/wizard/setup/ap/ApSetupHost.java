package de.eq3.pscc.android.ui.wizard.setup.ap;

import de.eq3.pscc.android.service.AuthApi;
import de.eq3.pscc.android.service.ProxyMigrationApi;
import de.eq3.pscc.android.ui.wizard.setup.SetupController;

/**
 * The AP setup wizard requires more methods on the host activity. The host interface is extended
 * to include these methods.
 */
public interface ApSetupHost extends SetupController
{
  /**
   * Gets the REST URL the connection requests are sent to.
   *
   * @return The REST URL.
   */
  String getRestUrl();

  /**
   * Gets the last code passed to onSetupError.
   *
   * @return The error code.
   */
  int getErrorCode();

  /**
   * Gets the current color state of the status led of the access point.
   *
   * @return The currently set led color.
   */
  LedColor getLedColor();

  /**
   * Gets the current behaviour of the status led of the access point.
   *
   * @return The currently set led behaviour.
   */
  LedBehaviour getLedBehaviour();

  /**
   * Stores the REST and websocket URLs for the current setup session.
   *
   * @param restUrl The REST URL.
   * @param websocketUrl The websocket URL.
   */
  void storeCredentials(String restUrl, String websocketUrl);

  /**
   * Stores the host name which is assigned by the proxy.
   *
   * @param hostName The host name.
   */
  void storeHostName(String hostName);

  /**
   * Navigates to the help pages.
   */
  void navigateToHelp();

  /**
   * Advances to the next setup step.
   */
  void advanceWizard();

  /**
   * Called when the user confirms the shown led state.
   */
  void onYesConfirmed();

  /**
   * Updates the color state of the status led of the access point.
   *
   * @param color The new color to set.
   */
  void setLedColor(LedColor color);

  /**
   * Updates the behaviour of the status led of the access point.
   *
   * @param behaviour the led behaviour.
   */
  void setLedBehaviour(LedBehaviour behaviour);

  /**
   * Gets the cloud backend service client.
   *
   * @return Cloud client.
   */
  AuthApi getApiClient();

  /**
   * Gets the proxy service client.
   *
   * @return Proxy client.
   */
  ProxyMigrationApi getHostService();

  /**
   * Gets the device id.
   *
   * @return The device id.
   */
  String getDeviceID();

  /**
   * Navigates to the WHAP help pages.
   */
  void navigateToWhapHelp();
}
