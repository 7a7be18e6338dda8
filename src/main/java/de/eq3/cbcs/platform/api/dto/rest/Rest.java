package de.eq3.cbcs.platform.api.dto.rest;

/**
 * REST_BASE starts and ends with a slash, so command paths go straight after it; a leading slash
 * on a command would give a double slash.
 */
public interface Rest {

    /**
     * The default domain of rest queries (this has a slash (/) in front, as the specified REST endpoint
     * is always {@code Protocol://Domain/RestBase/...<restCommands>}
     */
    String REST_BASE = "/hmip/";

    /**
     * The header field name for the client authorization.
     */
    String HEADER_CLIENTAUTH = "CLIENTAUTH";

    /**
     * The header field name for the auth token.
     */
    String HEADER_AUTHTOKEN = "AUTHTOKEN";

    /**
     * The header field name for the PIN.
     */
    String HEADER_PIN = "PIN";

    /**
     * The header field name for the version of the client application.
     */
    String HEADER_VERSION = "VERSION";
}
