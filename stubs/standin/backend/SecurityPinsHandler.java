// Stand-in for the cloud back end, for running the app on this machine: the security hub's PINs
// (POST /hmsdevicemanagement/users/devices/manage/pins, actions get, add, set and delete on "pins"
// or "pins/ID"). The back end takes the call and the hub answers on the events stream ("is" with the
// call's transId): it reads each PIN that the app encrypted with the hub's public key (the hub's
// private key is kept under the account seed's "account" key, "hubPrivateKeys") and sends the PINs
// back encrypted with the public key that the app gave in the call. The PINs are kept in plain text
// under "account" -> "pins" -> hub device id.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

final class SecurityPinsHandler implements HttpHandler {

    static final String PATH = StandInBackend.DEVICE_MANAGEMENT_PATH + "/users/devices/manage/pins";

    private final BackendState state;

    SecurityPinsHandler(BackendState state) {
        this.state = state;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        BackendState.Account account;
        JsonObject event;
        synchronized (state) {
            account = state.accountFor(Replies.token(exchange));
            if (account == null) {
                Replies.failure(exchange, 401, "401", "Session expired");
                return;
            }
            JsonObject request = Replies.body(exchange);
            String hubId = request.get("to").getAsString();
            JsonObject hub = BackendState.device(account, hubId);
            JsonObject keys = AccountHandler.data(account).getAsJsonObject("hubPrivateKeys");
            if (hub == null || keys == null || !keys.has(hubId)) {
                Replies.failure(exchange, 400, "2059", "Device does not exist");
                return;
            }
            JsonObject properties = request.getAsJsonObject("properties");
            String resource = request.get("resource").getAsString();
            JsonArray pins = pins(account, hubId);
            JsonObject answer = new JsonObject();
            try {
                String appKey = properties.get("publicKey").getAsString();
                String action = request.get("action").getAsString();
                JsonObject pin = resource.startsWith("pins/") ? find(pins, resource.substring("pins/".length())) : null;
                if ("get".equals(action)) {
                    JsonArray sent = new JsonArray();
                    for (JsonElement kept : pins) {
                        sent.add(forApp(kept.getAsJsonObject(), appKey));
                    }
                    answer.add("pins", sent);
                } else if ("add".equals(action) || ("set".equals(action) && pin != null)) {
                    JsonObject given = properties.getAsJsonObject("pin").deepCopy();
                    if (given.has("pin")) {
                        given.addProperty("pin", decrypt(given.get("pin").getAsString(), keys.get(hubId).getAsString()));
                    }
                    if (pin == null) {
                        int next = 1;
                        for (JsonElement kept : pins) {
                            next = Math.max(next, Integer.parseInt(kept.getAsJsonObject().get("id").getAsString().substring(3)) + 1);
                        }
                        given.addProperty("id", "PIN" + next);
                        pins.add(given);
                        pin = given;
                    } else {
                        for (String field : given.keySet()) {
                            if (!"id".equals(field)) {
                                pin.add(field, given.get(field));
                            }
                        }
                    }
                    answer.add("pin", forApp(pin, appKey));
                } else if ("delete".equals(action) && pin != null) {
                    pins.remove(pin);
                } else {
                    Replies.notServed(exchange);
                    return;
                }
            } catch (GeneralSecurityException | IllegalArgumentException e) {
                Replies.failure(exchange, 400, "2001", "Invalid PIN data");
                return;
            }
            Replies.success(exchange, new JsonObject());
            event = DevicesHandler.answer(account, hub, request, answer);
        }
        // The hub answers once the back end has taken the call.
        state.publish(account, event);
    }

    /** The hub's PINs, kept under the account's data. */
    private static JsonArray pins(BackendState.Account account, String hubId) {
        JsonObject data = AccountHandler.data(account);
        if (!data.has("pins")) {
            data.add("pins", new JsonObject());
        }
        JsonObject byHub = data.getAsJsonObject("pins");
        if (!byHub.has(hubId)) {
            byHub.add(hubId, new JsonArray());
        }
        return byHub.getAsJsonArray(hubId);
    }

    private static JsonObject find(JsonArray pins, String id) {
        for (JsonElement pin : pins) {
            if (pin.getAsJsonObject().get("id").getAsString().equals(id)) {
                return pin.getAsJsonObject();
            }
        }
        return null;
    }

    /** A copy of the PIN whose value is encrypted with the app's public key (base64 of X.509). */
    private static JsonObject forApp(JsonObject pin, String appKey) throws GeneralSecurityException {
        JsonObject copy = pin.deepCopy();
        if (copy.has("pin")) {
            Key key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getMimeDecoder().decode(appKey)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            copy.addProperty("pin", Base64.getEncoder().encodeToString(cipher.doFinal(copy.get("pin").getAsString().getBytes(StandardCharsets.UTF_8))));
        }
        return copy;
    }

    /** The PIN that the app encrypted with the hub's public key: base64 blocks joined by ";". */
    private static String decrypt(String sent, String hubPrivateKey) throws GeneralSecurityException {
        Key key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(hubPrivateKey)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        for (String block : sent.split(";")) {
            plain.writeBytes(cipher.doFinal(Base64.getMimeDecoder().decode(block)));
        }
        return plain.toString(StandardCharsets.UTF_8);
    }
}
