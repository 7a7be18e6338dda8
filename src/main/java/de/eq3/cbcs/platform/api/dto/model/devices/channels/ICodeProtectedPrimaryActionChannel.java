/*
 * Functional channel that joins the authorized state with action code and action parameter
 * configuration. ICodeProtectedSecondaryActionChannel carries none of these features.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureActionCode;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureActionParameter;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureAuthorized;

public interface ICodeProtectedPrimaryActionChannel
        extends IFunctionalChannel, IFeatureAuthorized, IFeatureActionCode, IFeatureActionParameter {}
