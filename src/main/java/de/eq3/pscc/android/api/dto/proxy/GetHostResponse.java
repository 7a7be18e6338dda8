package de.eq3.pscc.android.api.dto.proxy;

/**
 * Answer of the getHost lookup: the API version the server speaks, the REST and websocket URLs of
 * the server that holds the access point, and the primary access point id.
 */
public class GetHostResponse {

    private String apiVersion;
    private String urlREST;
    private String urlWebSocket;
    private String primaryAccessPointId;

    public String getApiVersion() {
        return apiVersion;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public String getUrlREST() {
        return urlREST;
    }

    public void setUrlREST(String urlREST) {
        this.urlREST = urlREST;
    }

    public String getUrlWebSocket() {
        return urlWebSocket;
    }

    public void setUrlWebSocket(String urlWebSocket) {
        this.urlWebSocket = urlWebSocket;
    }

    public String getPrimaryAccessPointId() {
        return primaryAccessPointId;
    }

    public void setPrimaryAccessPointId(String primaryAccessPointId) {
        this.primaryAccessPointId = primaryAccessPointId;
    }
}
