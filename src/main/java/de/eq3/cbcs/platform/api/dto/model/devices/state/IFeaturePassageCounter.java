package de.eq3.cbcs.platform.api.dto.model.devices.state;

import de.eq3.cbcs.platform.api.dto.model.features.IStateFeature;

/**
 * StateFeature which specifies the passage counters of both directions.
 */
public interface IFeaturePassageCounter extends IStateFeature {

	Integer getLeftCounter();

	/**
	 * Only the left and right counters have setters; the delta is read-only here.
	 */
	Integer getLeftRightCounterDelta();

	Integer getRightCounter();

	void setLeftCounter(Integer leftCounter);

	void setRightCounter(Integer rightCounter);
}
