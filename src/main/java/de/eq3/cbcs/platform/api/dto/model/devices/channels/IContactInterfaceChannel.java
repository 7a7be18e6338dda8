/*
 * Functional channel for contact inputs that combines window state with event delay, contact type
 * and alarm contact type configuration. It adds no members, so its whole shape comes from these
 * four feature interfaces.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureAlarmContactType;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureContactType;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureEventDelay;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureWindowState;

public interface IContactInterfaceChannel extends IFunctionalChannel, IFeatureEventDelay, IFeatureWindowState,
        IFeatureContactType, IFeatureAlarmContactType {}
