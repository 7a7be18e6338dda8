package de.eq3.cbcs.platform.api.dto.model.devices.state;

import de.eq3.cbcs.platform.api.dto.model.features.IOptionalFeature;
import de.eq3.cbcs.platform.api.dto.model.features.IStateFeature;

/**
 * StateFeature which delivers an RSSI value which represents the quality of the radio connection.
 */
public interface IFeatureRssiValue extends IStateFeature, IOptionalFeature {

	/**
	 * Returns the RSSI device value.
	 */
	Integer getRssiDeviceValue();

	/**
	 * Returns the RSSI peer value.
	 */
	Integer getRssiPeerValue();
}
