package de.eq3.pscc.android.api.dto.home.security;

import de.eq3.pscc.android.data.model.common.security.SecurityActivationProblemNotification;

/**
 * Response to setting the activation state of the zones.
 *
 */
public class SetZonesActivationResponse extends SecurityActivationProblemNotification {

}
