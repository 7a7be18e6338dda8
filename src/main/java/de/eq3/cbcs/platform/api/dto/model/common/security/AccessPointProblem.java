/*
 * Lists three access point problem kinds, which ISecurityActivationProblemNotification reports in
 * its activation problem set.
 */
package de.eq3.cbcs.platform.api.dto.model.common.security;

public enum AccessPointProblem {

    AP_COMMNUICATION,
    AP_DUTY_CYCLE,
    CARRIER_SENSE
}
