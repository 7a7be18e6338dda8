/*
 * Names three cloud server components: the client REST API, the rule engine and the access point
 * websocket.
 */
package de.eq3.cbcs.platform.api.dto.model;

public enum CloudService {
    CLOUDSERVER_CLIENT_REST_API,
    CLOUDSERVER_RULEENGINE,
    CLOUDSERVER_ACCESSPOINT_WEBSOCKET
}
