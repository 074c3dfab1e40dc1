// Stand-in for the pass issuer's wallet service, for running the app on this machine: its OAuth
// token call (POST /token, a service account's signed assertion for an access token), the generic
// pass objects of its objects API (GET, POST insert, PATCH or POST with the method override under
// /walletobjects/v1/genericObject), and the save of a signed pass that the phone's wallet app makes
// for the user (POST /walletobjects/standin/save, the JWT as its body: each generic object of its
// payload is kept, and the user now holds it). The service accounts' public keys, which check the
// assertions and the passes' signatures, and the objects it keeps are the seed's top-level "wallet"
// ("issuers": {service account email: X.509 public key, base64}, "genericObjects": {id: object}).
// Its hosts are reached through the phone's proxy (LocalBackEnd's), as the video site's are.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

final class WalletHandler implements HttpHandler {

    static final String TOKEN_PATH = "/token";
    static final String OBJECTS_PATH = "/walletobjects/v1/genericObject";
    static final String SAVE_PATH = "/walletobjects/standin/save";

    private final BackendState state;

    WalletHandler(BackendState state) {
        this.state = state;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        String override = exchange.getRequestHeaders().getFirst("X-HTTP-Method-Override");
        if (override != null) {
            method = override;
        }
        String body;
        // The API's client sends its bodies gzipped.
        try (InputStream in = "gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))
                ? new GZIPInputStream(exchange.getRequestBody()) : exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        try {
            answer(exchange, path, method, body);
        } catch (RuntimeException e) {
            // A request whose body or token the service cannot read: logged, so that it shows in the stand-in's output.
            System.err.println("stand-in wallet service: could not read " + method + " " + path + ": " + e);
            error(exchange, 400, "Invalid request: " + e.getMessage());
        }
    }

    private void answer(HttpExchange exchange, String path, String method, String body) throws IOException {
        synchronized (state) {
            JsonObject wallet = state.wallet;
            if (path.equals(TOKEN_PATH) && "POST".equals(method)) {
                token(exchange, wallet, form(body).get("assertion"));
            } else if (path.equals(SAVE_PATH) && "POST".equals(method)) {
                save(exchange, wallet, body.trim());
            } else if (path.startsWith(OBJECTS_PATH)) {
                if (!wallet.getAsJsonObject("tokens").has(bearer(exchange))) {
                    error(exchange, 401, "Request had invalid authentication credentials.");
                    return;
                }
                String id = path.length() > OBJECTS_PATH.length() + 1 ? path.substring(OBJECTS_PATH.length() + 1) : null;
                JsonObject objects = objects(wallet);
                if (id != null && "GET".equals(method)) {
                    if (objects.has(id)) {
                        Replies.send(exchange, 200, objects.get(id));
                    } else {
                        error(exchange, 404, "Resource not found: " + id);
                    }
                } else if (id == null && "POST".equals(method)) {
                    JsonObject given = JsonParser.parseString(body).getAsJsonObject();
                    String newId = given.get("id").getAsString();
                    if (objects.has(newId)) {
                        error(exchange, 409, "Resource already exists: " + newId);
                        return;
                    }
                    objects.add(newId, given);
                    Replies.send(exchange, 200, given);
                } else if (id != null && "PATCH".equals(method)) {
                    if (!objects.has(id)) {
                        error(exchange, 404, "Resource not found: " + id);
                        return;
                    }
                    JsonObject kept = objects.getAsJsonObject(id);
                    for (Map.Entry<String, JsonElement> field : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                        kept.add(field.getKey(), field.getValue());
                    }
                    Replies.send(exchange, 200, kept);
                } else {
                    Replies.notServed(exchange);
                }
            } else {
                Replies.notServed(exchange);
            }
        }
    }

    /** A service account's signed assertion gets an access token for an hour. */
    private static void token(HttpExchange exchange, JsonObject wallet, String assertion) throws IOException {
        JsonObject claims = assertion == null ? null : verified(wallet, assertion);
        if (claims == null) {
            System.err.println("stand-in wallet service: refused a token for an assertion that no known issuer signed");
            JsonObject refused = new JsonObject();
            refused.addProperty("error", "invalid_grant");
            refused.addProperty("error_description", "Invalid JWT Signature.");
            Replies.send(exchange, 400, refused);
            return;
        }
        String token = UUID.randomUUID().toString();
        wallet.getAsJsonObject("tokens").addProperty(token, claims.get("iss").getAsString());
        JsonObject answer = new JsonObject();
        answer.addProperty("access_token", token);
        answer.addProperty("token_type", "Bearer");
        answer.addProperty("expires_in", 3600);
        Replies.send(exchange, 200, answer);
    }

    /** The wallet app's save of a signed pass: its objects are kept (added, or their fields changed), and the user holds them. */
    private static void save(HttpExchange exchange, JsonObject wallet, String jwt) throws IOException {
        JsonObject claims = verified(wallet, jwt);
        if (claims == null || !"savetowallet".equals(claims.has("typ") ? claims.get("typ").getAsString() : "")) {
            System.err.println("stand-in wallet service: refused a pass that no known issuer signed for saving");
            error(exchange, 400, "The pass is not signed by a known issuer.");
            return;
        }
        JsonObject objects = objects(wallet);
        JsonObject payload = claims.getAsJsonObject("payload");
        JsonArray saved = new JsonArray();
        for (JsonElement element : payload.has("genericObjects") ? payload.getAsJsonArray("genericObjects") : new JsonArray()) {
            JsonObject given = element.getAsJsonObject();
            String id = given.get("id").getAsString();
            JsonObject kept = objects.has(id) ? objects.getAsJsonObject(id) : new JsonObject();
            for (Map.Entry<String, JsonElement> field : given.entrySet()) {
                kept.add(field.getKey(), field.getValue());
            }
            kept.addProperty("hasUsers", true);
            objects.add(id, kept);
            saved.add(id);
        }
        JsonObject answer = new JsonObject();
        answer.add("saved", saved);
        Replies.send(exchange, 200, answer);
    }

    /** The JWT's claims when an issuer that the service knows signed it (RS256), else null. */
    private static JsonObject verified(JsonObject wallet, String jwt) {
        String[] parts = jwt.split("\\.");
        if (parts.length != 3) {
            return null;
        }
        Base64.Decoder decoder = Base64.getUrlDecoder();
        JsonObject claims = JsonParser.parseString(new String(decoder.decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject issuers = wallet.getAsJsonObject("issuers");
        String issuer = claims.has("iss") ? claims.get("iss").getAsString() : "";
        if (issuers == null || !issuers.has(issuer)) {
            return null;
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.getDecoder().decode(issuers.get(issuer).getAsString())));
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initVerify(key);
            signature.update((parts[0] + "." + parts[1]).getBytes(StandardCharsets.US_ASCII));
            return signature.verify(decoder.decode(parts[2])) ? claims : null;
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    private static JsonObject objects(JsonObject wallet) {
        if (!wallet.has("genericObjects")) {
            wallet.add("genericObjects", new JsonObject());
        }
        return wallet.getAsJsonObject("genericObjects");
    }

    private static String bearer(HttpExchange exchange) {
        String authorization = Replies.token(exchange);
        return authorization != null && authorization.startsWith("Bearer ") ? authorization.substring("Bearer ".length()) : "";
    }

    private static Map<String, String> form(String body) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    /** The API's error form: {"error": {"code", "message"}}. */
    private static void error(HttpExchange exchange, int code, String message) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject body = new JsonObject();
        body.add("error", error);
        Replies.send(exchange, code, body);
    }
}
