// Stand-in for the cloud back end and sign-in service, for running the app on this machine: how
// the stand-in reads requests and writes answers in the back end's forms.
package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

final class Replies {

    private Replies() {
    }

    /** The back end's envelope for an answer: {"success": true, "data": ...}. */
    static void success(HttpExchange exchange, JsonElement data) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("success", true);
        body.add("data", data);
        send(exchange, 200, body);
    }

    /** The back end's envelope for a refusal: {"success": false, "data": {"error", "message"}}. */
    static void failure(HttpExchange exchange, int status, String error, String message) throws IOException {
        JsonObject data = new JsonObject();
        data.addProperty("error", error);
        data.addProperty("message", message);
        JsonObject body = new JsonObject();
        body.addProperty("success", false);
        body.add("data", data);
        send(exchange, status, body);
    }

    /** A bare JSON body, as the automation service answers. */
    static void send(HttpExchange exchange, int status, JsonElement body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Unknown path or method: logged, so a missing call shows in the stand-in's output. */
    static void notServed(HttpExchange exchange) throws IOException {
        System.err.println("stand-in back end: not served: " + exchange.getRequestMethod() + " "
                + exchange.getRequestURI());
        failure(exchange, 404, "404", "Not found");
    }

    static JsonObject body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return text.isBlank() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        }
    }

    static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> parameters = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query == null) {
            return parameters;
        }
        for (String pair : query.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                parameters.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return parameters;
    }

    /** Path parts after the given prefix: "/hmsweb/users/devices" after "/hmsweb" gives [users, devices]. */
    static String[] parts(HttpExchange exchange, String prefix) {
        String path = exchange.getRequestURI().getPath().substring(prefix.length());
        path = path.replaceAll("^/+|/+$", "");
        return path.isEmpty() ? new String[0] : path.split("/+");
    }

    static String token(HttpExchange exchange) {
        return exchange.getRequestHeaders().getFirst("Authorization");
    }
}
