/*
 * Functional channel that also exposes the authorized state feature and declares nothing more.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureAuthorized;

public interface IAccessAuthorizationChannel extends IFunctionalChannel, IFeatureAuthorized {}
