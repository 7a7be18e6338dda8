/*
 * State feature with no members of its own, taking its content from the process feature.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.state;

import de.eq3.cbcs.platform.api.dto.model.features.IStateFeature;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureProcess;

public interface IFeatureImpulseOutputState extends IFeatureProcess, IStateFeature {

}
