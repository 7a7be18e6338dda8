package de.eq3.cbcs.platform.api.dto.model.devices.state;

import de.eq3.cbcs.platform.api.dto.model.features.IStateFeature;

/**
 * StateFeature which delivers values about sunshine duration.
 */
public interface IFeatureSunshineDuration extends IStateFeature {

	/**
	 * These are three separate Integer values; like the other boxed getters, each can be null.
	 */
	Integer getTodaySunshineDuration();

	Integer getTotalSunshineDuration();

	Integer getYesterdaySunshineDuration();
}
