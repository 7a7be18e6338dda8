package de.eq3.pscc.android.service;

import de.eq3.pscc.android.api.dto.auth.ConfirmAuthtoken;
import de.eq3.pscc.android.api.dto.auth.ConfirmAuthtokenResponse;
import de.eq3.pscc.android.api.dto.auth.ConnectionRequest;
import de.eq3.pscc.android.api.dto.auth.IsRequestAcknowledged;
import de.eq3.pscc.android.api.dto.auth.RequestAuthtoken;
import de.eq3.pscc.android.api.dto.auth.RequestAuthtokenResponse;
import de.eq3.pscc.android.api.dto.home.ApExchange;

/**
 * Schnittstelle für die Authentifizierung und den Verbindungsaufbau
 */
public interface AuthApi extends BaseApi {

    /**
     * Fordert einen Authentifizierungstoken an
     *
     * @param request The Request-Object: {@link RequestAuthtoken}
     */
    void requestAuthtoken( String connectionUrl, RequestAuthtoken request, ResponseCallback< RequestAuthtokenResponse > responseCallback,
                             ErrorCallback errorCallback );

    /**
     * Bestätigt den Authentifizierungstoken
     *
     * @param request The Request-Object: {@link ConfirmAuthtoken}
     *                ResponseHandler:
     *                SUCCESS: {@link ConfirmAuthtokenResponse}
     */
    void confirmAuthtoken( String connectionUrl, ConfirmAuthtoken request, ResponseCallback< ConfirmAuthtokenResponse > responseCallback,
                             ErrorCallback errorCallback );

    /**
     * Tauscht den Access Point aus
     *
     * @param request: The Request-Object: {@link ApExchange}
     */
    void exchangeAp( ApExchange request, String pin, ResponseCallback< Void > responseCallback, ErrorCallback errorCallback );

    /**
     * Sendet eine Verbindungsanfrage
     *
     * @param request: The Request-Object: {@link ConnectionRequest}
     */
    void requestConnection( String connectionUrl, ConnectionRequest request, String pin, ResponseCallback< Void > responseCallback,
                             ErrorCallback errorCallback );

    /**
     * Fragt ab, ob die Verbindungsanfrage bestätigt wurde
     *
     * @param request: The Request-Object: {@link IsRequestAcknowledged}
     */
    void acknowledgeRequest( String connectionUrl, IsRequestAcknowledged request, ResponseCallback< Void > responseCallback,
                               ErrorCallback errorCallback );

}
