/*
 * Stand-in for the app's cloud server, written from the app's own callers (request classes, DTOs,
 * cache edits and deserializers under src/main/java). It is
 * not the real service: it holds one home loaded from a JSON file and answers the app's lookup,
 * pairing, REST and websocket traffic on localhost over TLS.
 */
package cloudstub;

import com.fasterxml.jackson.databind.JsonNode;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import org.java_websocket.server.DefaultSSLWebSocketServerFactory;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Starts the stand-in: lookup ({@code POST /getHost}) and REST ({@code /hmip/...}) on one HTTPS
 * port, the push websocket on another, both on 127.0.0.1 only, both named "localhost" in the
 * getHost answer.
 *
 * <p>The home file holds {@code {"accessPointId": sgtin, "pin": null or the home PIN, "home": ...,
 * "devices": {...}, "groups": {...}, "clients": {...}}}; the last four are what getCurrentState
 * answers. The TLS key comes from the system properties cloudstub.keystore (default
 * target/stub-tls/stub.p12) and cloudstub.keystorePassword (default "changeit").
 *
 * <p>Run alone: {@code java cloudstub.CloudStub} with cloudstub.port (default 48443),
 * cloudstub.wsPort (default 48445), cloudstub.home (default stubs/cloud/home.json) and
 * cloudstub.log=true to print one line per request.
 */
public final class CloudStub {

    public static final int DEFAULT_PORT = 48443;
    public static final int DEFAULT_WS_PORT = 48445;

    private final StubState state;
    private final HttpsServer http;
    private final PushSocket push;
    private final ExecutorService executor;

    private CloudStub(int restPort, int wsPort, StubState state, SSLContext tls) throws IOException {
        this.state = state;
        ThreadFactory daemons = task -> {
            Thread thread = new Thread(task, "cloudstub");
            thread.setDaemon(true);
            return thread;
        };
        executor = Executors.newCachedThreadPool(daemons);
        InetAddress loopback = InetAddress.getLoopbackAddress();
        push = new PushSocket(new InetSocketAddress(loopback, wsPort), state);
        push.setWebSocketFactory(new DefaultSSLWebSocketServerFactory(tls, Executors.newCachedThreadPool(daemons)));
        push.setDaemon(true);
        push.setReuseAddr(true);
        push.setConnectionLostTimeout(0);
        push.startAndWait();
        try {
            http = HttpsServer.create(new InetSocketAddress(loopback, restPort), 0);
        } catch (IOException e) {
            stopPush();
            throw e;
        }
        http.setHttpsConfigurator(new HttpsConfigurator(tls));
        http.setExecutor(executor);
        http.createContext("/", new RestHandler(state));
        state.connect("https://localhost:" + restPort(), "wss://localhost:" + wsPort(), push);
        http.start();
    }

    /** Starts with the home file; TLS key from the cloudstub.keystore properties. */
    public static CloudStub start(int restPort, int wsPort, File homeJson) throws IOException {
        try (InputStream in = new FileInputStream(homeJson)) {
            return start(restPort, wsPort, in);
        }
    }

    public static CloudStub start(int restPort, int wsPort, Path homeJson) throws IOException {
        return start(restPort, wsPort, homeJson.toFile());
    }

    public static CloudStub start(int restPort, int wsPort, InputStream homeJson) throws IOException {
        return start(restPort, wsPort, homeJson, new File(System.getProperty("cloudstub.keystore", "target/stub-tls/stub.p12")),
                System.getProperty("cloudstub.keystorePassword", "changeit").toCharArray());
    }

    /** Port 0 picks free ports; restPort() and wsPort() then tell which. */
    public static CloudStub start(int restPort, int wsPort, InputStream homeJson, File keystore, char[] password)
            throws IOException {
        return new CloudStub(restPort, wsPort, new StubState(homeJson), tls(keystore, password));
    }

    public void stop() {
        http.stop(0);
        stopPush();
        executor.shutdownNow();
    }

    private void stopPush() {
        try {
            push.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public int restPort() {
        return http.getAddress().getPort();
    }

    public int wsPort() {
        return push.getPort();
    }

    /** The SGTIN of the held home's access point (what the app is paired with). */
    public String accessPointId() {
        return state.accessPointId();
    }

    /** Registers one more APP client, as the pairing sequence does, and returns its AUTHTOKEN. */
    public String pairClient(String label) {
        return state.pairClient(label);
    }

    /**
     * Answers the next request on the path (e.g. "/getHost", "/hmip/home/getCurrentState"), after
     * those queued before, with the status and JSON body (null = empty body) instead of handling it.
     */
    public void answer(String path, int status, String json) throws IOException {
        state.answer(path, new StubState.Reply(status, json == null ? null : StubState.JSON.readTree(json)));
    }

    /**
     * Lets a device wait for inclusion: the next startDeviceInclusionProcess pushes its
     * INCLUSION_REQUESTED, and startInclusionModeForDevice for its SGTIN adds it to the inbox as a
     * copy of a home device of the type.
     */
    public void includeOnNextInclusion(String sgtin, String deviceType) {
        state.includeOnNextInclusion(sgtin, deviceType);
    }

    /** The JSON bodies received on the path so far, oldest first. */
    public List<JsonNode> received(String path) {
        return state.received(path);
    }

    private static SSLContext tls(File keystore, char[] password) throws IOException {
        try (InputStream in = new FileInputStream(keystore)) {
            KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
            store.load(in, password);
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, password);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keys.getKeyManagers(), null, null);
            return tls;
        } catch (GeneralSecurityException e) {
            throw new IOException("cannot use keystore " + keystore + ": " + e, e);
        }
    }

    public static void main(String[] args) throws Exception {
        CloudStub stub = start(Integer.getInteger("cloudstub.port", DEFAULT_PORT),
                Integer.getInteger("cloudstub.wsPort", DEFAULT_WS_PORT),
                new File(System.getProperty("cloudstub.home", "stubs/cloud/home.json")));
        Runtime.getRuntime().addShutdownHook(new Thread(stub::stop));
        System.out.println("cloudstub: lookup and REST https://localhost:" + stub.restPort() + ", websocket wss://localhost:"
                + stub.wsPort() + ", access point " + stub.accessPointId());
        new CountDownLatch(1).await();
    }
}
