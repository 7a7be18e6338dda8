/*
 * State feature holding the optical signal behaviour, readable and writable, chosen from off, on
 * and three middle patterns.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.state;

import de.eq3.cbcs.platform.api.dto.model.features.IStateFeature;

public interface IFeatureOpticalSignalBehaviourState extends IStateFeature {

  enum OpticalSignalBehaviour {
    OFF, ON, BLINKING_MIDDLE, FLASH_MIDDLE, BILLOW_MIDDLE;
  }

  OpticalSignalBehaviour getOpticalSignalBehaviour ();

  void setOpticalSignalBehaviour (OpticalSignalBehaviour opticalSignalBehaviour);
}
