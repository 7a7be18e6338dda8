/*
 * Stand-in for the camera cloud that the app's SmartFrog integration talks to, written from the
 * app's own callers (service/camera/api/CameraApiClient and the request and response classes in
 * service/camera/api/model): the OAuth 2 authorization with PKCE (/authorize, /oauth/token for the
 * code exchange and the refresh), the device list, preview URLs, play URLs and stream start under
 * /v1/user/devices, and a player page for the play URL. It serves HTTPS on localhost only, on the
 * port the app's camera_api_* string settings name.
 */
package camerastub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * One user with a fixed list of cameras. Codes, challenges and tokens are kept in memory; a
 * request with an unknown bearer token is answered 401, an unknown camera 404.
 */
public final class CameraCloudStub {

    public static final int DEFAULT_PORT = 48444;

    /** The cameras of the one user: uuid -> display name. */
    private final Map<String, String> cameras = new LinkedHashMap<>();
    /** Authorization code -> PKCE challenge (S256 of the verifier). */
    private final Map<String, String> codeChallenges = new HashMap<>();
    private final List<String> accessTokens = new ArrayList<>();
    private final List<String> refreshTokens = new ArrayList<>();
    private final List<String> startedStreams = new ArrayList<>();

    private final HttpsServer server;
    private final String baseUrl;

    public CameraCloudStub(int port, String keyStorePath, String keyStorePassword) throws Exception {
        cameras.put("cam-1", "Front door");
        cameras.put("cam-2", "Garden");

        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStorePath)) {
            keyStore.load(in, keyStorePassword.toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, keyStorePassword.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);

        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::handle);
        baseUrl = "https://localhost:" + server.getAddress().getPort();
    }

    /**
     * Starts a stand-in with the key store the build generates for localhost (the system
     * properties cloudstub.keystore and cloudstub.keystorePassword) on the port of the system
     * property camerastub.port, or 48444.
     */
    public static CameraCloudStub start() throws Exception {
        CameraCloudStub stub = new CameraCloudStub(Integer.getInteger("camerastub.port", DEFAULT_PORT),
                System.getProperty("cloudstub.keystore"), System.getProperty("cloudstub.keystorePassword", "changeit"));
        stub.server.start();
        return stub;
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The cameras whose stream was started, in order. */
    public synchronized List<String> getStartedStreams() {
        return new ArrayList<>(startedStreams);
    }

    /** Lets every access token given so far run out, as they do after an hour; refresh tokens stay valid. */
    public synchronized void expireAccessTokens() {
        accessTokens.clear();
    }

    public static void main(String[] args) throws Exception {
        CameraCloudStub stub = start();
        System.out.println("camera cloud stand-in on " + stub.baseUrl);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
            synchronized (this) {
                if (path.equals("/authorize") && method.equals("GET")) {
                    authorize(exchange, query);
                } else if (path.equals("/oauth/token") && method.equals("POST")) {
                    token(exchange, parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
                } else if (path.equals("/callback")) {
                    send(exchange, 200, "text/html", "<html><body>Signed in.</body></html>");
                } else if (path.equals("/player")) {
                    player(exchange, query);
                } else if (path.startsWith("/preview/")) {
                    send(exchange, 200, "image/png", Base64.getDecoder().decode(
                            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
                } else if (path.startsWith("/v1/user/devices")) {
                    devices(exchange, method, path, query);
                } else {
                    send(exchange, 404, "application/json", "{\"error\":\"not_found\"}");
                }
            }
        } catch (Exception e) {
            send(exchange, 500, "application/json", "{\"error\":\"" + e + "\"}");
        }
    }

    /** Signs the one user in at once and sends the browser back to the app with a code. */
    private void authorize(HttpExchange exchange, Map<String, String> query) throws IOException {
        // This stub accepts a request without any client_id and takes redirect_uri as given,
        // whereas an OAuth 2 server requires and checks the client. A missing
        // code_challenge_method is refused here, while PKCE treats it as plain.
        if (!"code".equals(query.get("response_type")) || !"S256".equals(query.get("code_challenge_method"))
                || query.get("code_challenge") == null || query.get("redirect_uri") == null) {
            send(exchange, 400, "application/json", "{\"error\":\"invalid_request\"}");
            return;
        }
        String code = UUID.randomUUID().toString();
        codeChallenges.put(code, query.get("code_challenge"));
        String location = query.get("redirect_uri") + "?code=" + code + "&state="
                + URLEncoder.encode(query.getOrDefault("state", ""), StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Location", location);
        send(exchange, 302, "text/plain", "");
    }

    private void token(HttpExchange exchange, Map<String, String> form) throws Exception {
        String grantType = form.get("grant_type");
        if ("authorization_code".equals(grantType)) {
            // The code exchange here checks only the code and the verifier. Unlike an OAuth 2
            // server, it compares neither client_id nor the redirect_uri of the authorization
            // request.
            String challenge = codeChallenges.remove(form.get("code"));
            String verifier = form.get("code_verifier");
            if (challenge == null || verifier == null || !challenge.equals(s256(verifier))) {
                send(exchange, 400, "application/json", "{\"error\":\"invalid_grant\"}");
                return;
            }
            String refreshToken = UUID.randomUUID().toString();
            refreshTokens.add(refreshToken);
            send(exchange, 200, "application/json", "{\"access_token\":\"" + newAccessToken() + "\","
                    + "\"refresh_token\":\"" + refreshToken + "\",\"id_token\":\"" + UUID.randomUUID() + "\","
                    + "\"scope\":\"openid offline_access\",\"expires_in\":3600,\"token_type\":\"Bearer\"}");
        } else if ("refresh_token".equals(grantType) && refreshTokens.contains(form.get("refresh_token"))) {
            send(exchange, 200, "application/json", "{\"access_token\":\"" + newAccessToken() + "\","
                    + "\"id_token\":\"" + UUID.randomUUID() + "\",\"token_type\":\"Bearer\",\"expires_in\":3600,"
                    + "\"scope\":\"openid offline_access\"}");
        } else {
            send(exchange, 400, "application/json", "{\"error\":\"invalid_grant\"}");
        }
    }

    private void devices(HttpExchange exchange, String method, String path, Map<String, String> query) throws IOException {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization == null || !authorization.startsWith("Bearer ")
                || !accessTokens.contains(authorization.substring("Bearer ".length()))) {
            // An access token stays accepted here past its stated expires_in of 3600 seconds,
            // until expireAccessTokens clears the list.
            send(exchange, 401, "application/json", "{\"error\":\"unauthorized\"}");
            return;
        }
        long now = System.currentTimeMillis();
        String[] parts = path.split("/");
        // parts: "", "v1", "user", "devices", [id or "previewUrl"], [operation]
        if (parts.length == 4 && method.equals("GET")) {
            StringBuilder list = new StringBuilder();
            for (Map.Entry<String, String> camera : cameras.entrySet()) {
                list.append(list.length() == 0 ? "" : ",").append("{\"uuid\":\"").append(camera.getKey())
                        .append("\",\"deviceModel\":\"Camera\",\"displayName\":\"").append(camera.getValue())
                        .append("\",\"type\":\"camera\",\"status\":\"online\",\"serialNumber\":\"SN-")
                        .append(camera.getKey()).append("\",\"operatingStatus\":\"active\"}");
            }
            send(exchange, 200, "application/json", "{\"response\":[" + list + "]}");
        } else if (parts.length == 5 && parts[4].equals("previewUrl") && method.equals("GET")) {
            StringBuilder urls = new StringBuilder();
            for (String id : query.getOrDefault("devices", "").split(",")) {
                if (cameras.containsKey(id)) {
                    urls.append(urls.length() == 0 ? "" : ",").append("\"").append(id).append("\":\"")
                            .append(baseUrl).append("/preview/").append(id).append(".png\"");
                }
            }
            send(exchange, 200, "application/json", "{\"status\":\"ok\",\"response\":{" + urls + "},\"systemTime\":" + now + "}");
        } else if (parts.length == 6 && cameras.containsKey(parts[4]) && parts[5].equals("playUrl") && method.equals("GET")) {
            String id = parts[4];
            send(exchange, 200, "application/json", "{\"status\":\"ok\",\"response\":{\"rtmp\":\"rtmp://localhost/live/" + id
                    + "\",\"rtmps\":\"rtmps://localhost/live/" + id + "\",\"hls\":\"" + baseUrl + "/hls/" + id
                    + ".m3u8\"},\"systemTime\":" + now + "}");
        } else if (parts.length == 6 && cameras.containsKey(parts[4]) && parts[5].equals("start-streaming") && method.equals("POST")) {
            startedStreams.add(parts[4]);
            send(exchange, 200, "application/json", "{\"status\":\"ok\",\"systemTime\":" + now + "}");
        } else {
            send(exchange, 404, "application/json", "{\"error\":\"not_found\"}");
        }
    }

    /** The player page: shows the stream it is given and offers the app's fullscreen player. */
    private void player(HttpExchange exchange, Map<String, String> query) throws IOException {
        String stream = query.getOrDefault("rtmp", "").replace("<", "&lt;");
        send(exchange, 200, "text/html", "<html><body><p id=\"stream\">" + stream + "</p>"
                + ("true".equals(query.get("fullscreen")) ? ""
                : "<button onclick=\"Bridge.openFullscreen()\">Fullscreen</button>") + "</body></html>");
    }

    private String newAccessToken() {
        String accessToken = UUID.randomUUID().toString();
        accessTokens.add(accessToken);
        return accessToken;
    }

    private static String s256(String verifier) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII));
        return Base64.getUrlEncoder().withoutPadding().encodeToString(digest);
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> values = new HashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int equals = pair.indexOf('=');
                String key = equals < 0 ? pair : pair.substring(0, equals);
                String value = equals < 0 ? "" : pair.substring(equals + 1);
                values.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String contentType, String body) throws IOException {
        send(exchange, status, contentType, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
