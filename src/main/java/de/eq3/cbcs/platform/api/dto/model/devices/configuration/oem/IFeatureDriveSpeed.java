/*
 * OEM feature holding separate non-null drive speeds for automated and manual movement.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.configuration.oem;

import javax.validation.constraints.NotNull;

public interface IFeatureDriveSpeed extends IOemConfigurationFeature {

  /**
   * Four speed steps shared by both the automation and the manual speed.
   */
  enum DriveSpeed {
    CREEP_SPEED, SLOW_SPEED, NOMINAL_SPEED, OPTIONAL_SPEED;
  }

  @NotNull
  DriveSpeed getAutomationDriveSpeed ();

  @NotNull
  DriveSpeed getManualDriveSpeed ();

  void setAutomationDriveSpeed (DriveSpeed automationDriveSpeed);

  void setManualDriveSpeed (DriveSpeed manualDriveSpeed);
}
