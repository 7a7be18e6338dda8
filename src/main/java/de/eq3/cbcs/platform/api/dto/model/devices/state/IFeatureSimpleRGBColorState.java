/*
 * State feature holding one of eight named colors, read by a getter and set by a setter.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.state;

import de.eq3.cbcs.platform.api.dto.model.features.IStateFeature;

/**
 * StateFeature which contains a color state.
 */
public interface IFeatureSimpleRGBColorState extends IStateFeature {

	/**
	 * Declaration order sets ordinals 0 to 7.
	 */
	public enum SimpleRGBColor {
		BLACK,
		BLUE,
		GREEN,
		TURQUOISE,
		RED,
		PURPLE,
		YELLOW,
		WHITE
	}

	SimpleRGBColor getSimpleRGBColorState();

	void setSimpleRGBColorState(
				SimpleRGBColor simpleRGBColor
				);

}
