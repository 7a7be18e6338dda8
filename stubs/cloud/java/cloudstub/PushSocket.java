/*
 * Stand-in for the app's cloud server, written from the app's own callers: the websocket the
 * app's Engine opens after getCurrentState (AUTHTOKEN and CLIENTAUTH headers, any path) and the
 * push transactions its PushEventTransaction/PushEventDeserializer read.
 */
package cloudstub;

import org.java_websocket.WebSocket;
import org.java_websocket.drafts.Draft;
import org.java_websocket.exceptions.InvalidDataException;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.handshake.ServerHandshakeBuilder;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Accepts a connection whose AUTHTOKEN is a known token (CLIENTAUTH is taken as sent) and sends
 * every push transaction to all open connections.
 */
final class PushSocket extends WebSocketServer {

    private final StubState state;
    private final CountDownLatch started = new CountDownLatch(1);
    private volatile Exception failure;

    PushSocket(InetSocketAddress address, StubState state) {
        super(address);
        this.state = state;
    }

    /** Starts the server and waits until it listens (or failed to). */
    void startAndWait() throws IOException {
        start();
        try {
            if (!started.await(10, TimeUnit.SECONDS)) {
                throw new IOException("websocket server did not start");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        }
        if (failure != null) {
            throw new IOException("websocket server failed to start: " + failure, failure);
        }
    }

    @Override
    public ServerHandshakeBuilder onWebsocketHandshakeReceivedAsServer(WebSocket conn, Draft draft,
                                                                       ClientHandshake request) throws InvalidDataException {
        String clientId = state.clientForToken(request.getFieldValue("AUTHTOKEN"));
        if (clientId == null) {
            throw new InvalidDataException(CloseFrame.POLICY_VALIDATION, "unknown AUTHTOKEN");
        }
        conn.setAttachment(clientId);
        return super.onWebsocketHandshakeReceivedAsServer(conn, draft, request);
    }

    void send(String transaction) {
        broadcast(transaction);
    }

    /** Closes the connections of a client that was deleted. */
    void closeClient(String clientId) {
        for (WebSocket conn : getConnections()) {
            if (clientId != null && clientId.equals(conn.getAttachment())) {
                conn.close(CloseFrame.NORMAL, "client removed");
            }
        }
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) { // the server itself (e.g. the port is taken)
            failure = ex;
            started.countDown();
        }
    }
}
