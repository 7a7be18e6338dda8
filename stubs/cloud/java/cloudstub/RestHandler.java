/*
 * Stand-in for the app's cloud server, written from the app's own callers: the lookup (getHost)
 * and REST calls of the app's request classes, with the headers and error bodies its
 * BaseRestApi reads.
 */
package cloudstub;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads the request (JSON body, AUTHTOKEN and PIN headers, query), lets StubState answer it and
 * writes the answer: a JSON body with Content-Type exactly "application/json", or no body.
 */
final class RestHandler implements HttpHandler {

    private final StubState state;
    private final boolean log = Boolean.getBoolean("cloudstub.log");

    RestHandler(StubState state) {
        this.state = state;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] raw = exchange.getRequestBody().readAllBytes();
            StubState.Reply reply;
            try {
                reply = state.handle(exchange.getRequestMethod(), path, query(exchange.getRequestURI().getRawQuery()),
                        body(raw), exchange.getRequestHeaders().getFirst("AUTHTOKEN"),
                        exchange.getRequestHeaders().getFirst("PIN"));
            } catch (StubState.Failure failure) {
                reply = failure.reply();
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
                reply = new StubState.Failure(e instanceof IOException ? 400 : 500,
                        e instanceof IOException ? "INVALID_REQUEST" : "INTERNAL_ERROR").reply();
            }
            if (log) {
                System.err.println("cloudstub: " + exchange.getRequestMethod() + " " + path + " -> " + reply.status
                        + (reply.status >= 300 && reply.body != null ? " " + reply.body : ""));
            }
            if (reply.body == null) {
                // an empty error body is sent chunked: without any body the client's error stream is null
                exchange.sendResponseHeaders(reply.status, reply.status >= 400 ? 0 : -1);
            } else {
                byte[] out = StubState.JSON.writeValueAsBytes(reply.body);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(reply.status, out.length);
                try (OutputStream stream = exchange.getResponseBody()) {
                    stream.write(out);
                }
            }
        } finally {
            exchange.close();
        }
    }

    /** The JSON object sent, or an empty object for GET requests and empty bodies. */
    private static ObjectNode body(byte[] raw) throws IOException {
        if (raw.length == 0) {
            return StubState.JSON.createObjectNode();
        }
        JsonNode body = StubState.JSON.readTree(raw);
        return body != null && body.isObject() ? (ObjectNode) body : StubState.JSON.createObjectNode();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }
}
