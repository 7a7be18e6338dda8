package de.eq3.cbcs.platform.api.dto.model.devices.configuration;

import de.eq3.cbcs.platform.api.dto.model.features.IConfigurationFeature;

import javax.validation.constraints.NotNull;

/**
 * Boolean feature. The getter and setter share the property name
 * carbonDioxideVisualisationEnabled, spelled with an s.
 */
public interface IFeatureCarbonDioxideVisualisation extends IConfigurationFeature {

	/**
	 * Getter.
	 * 
	 * @return CarbonDioxide value enabled
	 */
	@NotNull
	boolean isCarbonDioxideVisualisationEnabled();

	/**
	 * Setter.
	 * 
	 * @param carbonDioxideVisualisationEnabled
	 *            CarbonDioxide value is enabled
	 */
	void setCarbonDioxideVisualisationEnabled(boolean carbonDioxideVisualisationEnabled);

}
