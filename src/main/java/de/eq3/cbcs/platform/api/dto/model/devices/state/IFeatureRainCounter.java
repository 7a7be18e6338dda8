package de.eq3.cbcs.platform.api.dto.model.devices.state;

import de.eq3.cbcs.platform.api.dto.model.features.IStateFeature;

/**
 * StateFeature which delivers the rain counter values.
 */
public interface IFeatureRainCounter extends IStateFeature {

	/**
	 * These are three independent readings; this interface derives none from the others.
	 */
	Double getTodayRainCounter();

	Double getTotalRainCounter();

	Double getYesterdayRainCounter();
}
