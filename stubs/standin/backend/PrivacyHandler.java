// Stand-in for the cloud back end and sign-in service, for running the app on this machine: the
// privacy center's calls on the sessions that are signed in to the account
// (/hmsweb/user/{userId}/client/smart/devices: the list, and ending one or all of them), kept under
// the account's "privacy" key ("sessions": the client sessions in the form the back end lists them);
// and the account's smart features (/hmsweb/users/subscription/smart/features: "features", the
// object the app's ArloSmartModel reads, whose "featureAccess" opens the privacy center's tabs), and
// the engagements that a device's pop-ups wait for in them (/hmsweb/users/subscription/smart/
// engagements/device: one is done or ignored, and no longer pending); what the privacy center's
// erase, reset and delete screens change: the cloud's recordings of all or some devices
// (/hmsweb/user/library/reset: the account's "library" recordings go), a device's reset
// (/hmsweb/user/devices/reset: the device leaves the account, with its recordings when asked; no
// uniqueId: every device that the account owns), the account's refund status (privacy's
// "refundStatus", "completed" when none is pending) and the account's deletion
// (/hmsweb/user/{userId}/account/reset, with its e-mail and base64 password: the account and its
// session go, so signing in again fails). The account's partner links under user/{userId}/partners
// are AccountLinkingHandler's.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.Iterator;

final class PrivacyHandler implements HttpHandler {

    /**
     * The user's own calls, one context for every account (an account made during a run included):
     * user/{userId}/client/smart/devices (sessions), user/{userId}/account (refund status, deletion),
     * user/library/reset and user/devices/reset; dispatched inside by path.
     */
    static final String USER_PATH = StandInBackend.API_PATH + "/user/";

    /** The account's smart features, which the app loads with the user's data. */
    static final String FEATURES_PATH = StandInBackend.API_PATH + "/users/subscription/smart/features";

    /** A device's pending engagement, done or ignored. */
    static final String ENGAGEMENTS_PATH = StandInBackend.API_PATH + "/users/subscription/smart/engagements/device";

    private final BackendState state;
    private final AccountLinkingHandler partners;

    private PrivacyHandler(BackendState state) {
        this.state = state;
        this.partners = new AccountLinkingHandler(state);
    }

    static void register(HttpServer server, BackendState state) {
        PrivacyHandler privacy = new PrivacyHandler(state);
        server.createContext(USER_PATH, privacy);
        server.createContext(FEATURES_PATH, privacy);
        server.createContext(ENGAGEMENTS_PATH, privacy);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = String.join("/", Replies.parts(exchange, StandInBackend.API_PATH));
        if (path.matches("user/[^/]+/partners(/.*)?")) {
            partners.handle(exchange);
            return;
        }
        synchronized (state) {
            BackendState.Account account = state.accountFor(Replies.token(exchange));
            if (account == null) {
                Replies.failure(exchange, 401, "401", "Session expired");
                return;
            }
            String sessions = "user/" + account.userId + "/client/smart/devices";
            if ("GET".equals(method) && path.equals("users/subscription/smart/features")) {
                JsonObject privacy = account.json.getAsJsonObject("privacy");
                Replies.success(exchange, privacy != null && privacy.has("features")
                        ? privacy.getAsJsonObject("features").deepCopy() : new JsonObject());
            } else if ("POST".equals(method) && path.equals("users/subscription/smart/engagements/device")) {
                JsonObject body = Replies.body(exchange);
                JsonObject privacy = account.json.getAsJsonObject("privacy");
                JsonObject features = privacy == null ? null : privacy.getAsJsonObject("features");
                JsonObject devices = features == null ? null : features.getAsJsonObject("deviceEngagementsPending");
                String deviceId = body.has("deviceId") ? body.get("deviceId").getAsString() : null;
                if (devices == null || deviceId == null || !devices.has(deviceId) || !body.has("popupName")) {
                    Replies.failure(exchange, 404, "404", "No engagement pending for the device");
                } else {
                    devices.getAsJsonObject(deviceId).addProperty(body.get("popupName").getAsString(), false);
                    Replies.success(exchange, JsonNull.INSTANCE);
                }
            } else if ("GET".equals(method) && path.equals(sessions)) {
                Replies.success(exchange, sessions(account).deepCopy());
            } else if ("DELETE".equals(method) && path.equals(sessions + "/logout")) {
                // One client's session ends; without a client id, every listed session ends.
                String clientId = Replies.query(exchange).get("clientId");
                JsonArray list = sessions(account);
                int before = list.size();
                for (Iterator<JsonElement> it = list.iterator(); it.hasNext(); ) {
                    String id = it.next().getAsJsonObject().get("id").getAsString();
                    if (clientId == null || clientId.equals(id)) {
                        it.remove();
                    }
                }
                if (clientId != null && list.size() == before) {
                    Replies.failure(exchange, 404, "404", "No such session");
                } else {
                    Replies.success(exchange, JsonNull.INSTANCE);
                }
            } else if ("DELETE".equals(method) && path.equals("user/library/reset")) {
                String uniqueIds = Replies.query(exchange).get("uniqueIds");
                if (uniqueIds == null) {
                    Replies.failure(exchange, 400, "400", "No devices named");
                } else {
                    eraseRecordings(account, "all".equals(uniqueIds) ? null : java.util.Arrays.asList(uniqueIds.split(",")));
                    Replies.success(exchange, JsonNull.INSTANCE);
                }
            } else if ("DELETE".equals(method) && path.equals("user/devices/reset")) {
                java.util.Map<String, String> query = Replies.query(exchange);
                String uniqueId = query.get("uniqueId");
                java.util.List<String> reset = new java.util.ArrayList<>();
                for (Iterator<JsonObject> it = account.devices.iterator(); it.hasNext(); ) {
                    JsonObject device = it.next();
                    String id = device.has("uniqueId") ? device.get("uniqueId").getAsString() : null;
                    if (uniqueId == null ? BackendState.owns(account, device) : uniqueId.equals(id)) {
                        reset.add(id);
                        it.remove();
                    }
                }
                if (uniqueId != null && reset.isEmpty()) {
                    Replies.failure(exchange, 400, "2059", "Device does not exist");
                } else {
                    if ("true".equals(query.get("libraryCleanup"))) {
                        eraseRecordings(account, reset);
                    }
                    Replies.success(exchange, JsonNull.INSTANCE);
                }
            } else if ("GET".equals(method) && path.equals(account("user/" + account.userId, "refundStatus"))) {
                JsonObject privacy = account.json.getAsJsonObject("privacy");
                JsonObject refund = new JsonObject();
                refund.addProperty("refundstatus", privacy != null && privacy.has("refundStatus")
                        ? privacy.get("refundStatus").getAsString() : "completed");
                Replies.success(exchange, refund);
            } else if ("POST".equals(method) && path.equals(account("user/" + account.userId, "reset"))) {
                JsonObject body = Replies.body(exchange);
                String email = body.has("email") ? body.get("email").getAsString() : "";
                String password = body.has("password") ? new String(java.util.Base64.getUrlDecoder()
                        .decode(body.get("password").getAsString()), java.nio.charset.StandardCharsets.UTF_8) : "";
                if (!account.email.equalsIgnoreCase(email) || !account.password.equals(password)) {
                    Replies.failure(exchange, 400, "2000", "Incorrect e-mail or password");
                } else {
                    // The account is gone: its sign-in and this session end with it.
                    state.accounts().remove(account);
                    state.closeSession(Replies.token(exchange));
                    Replies.success(exchange, JsonNull.INSTANCE);
                }
            } else {
                Replies.notServed(exchange);
            }
        }
    }

    private static String account(String user, String call) {
        return user + "/account/" + call;
    }

    /** The account's recordings of these devices (by uniqueId), or all of them (null), go. */
    private static void eraseRecordings(BackendState.Account account, java.util.List<String> uniqueIds) {
        JsonObject library = account.json.getAsJsonObject("library");
        JsonArray recordings = library == null ? null : library.getAsJsonArray("recordings");
        if (recordings == null) {
            return;
        }
        for (Iterator<JsonElement> it = recordings.iterator(); it.hasNext(); ) {
            JsonObject recording = it.next().getAsJsonObject();
            if (uniqueIds == null || (recording.has("uniqueId") && uniqueIds.contains(recording.get("uniqueId").getAsString()))) {
                it.remove();
            }
        }
    }

    /** The account's signed-in client sessions, as kept (changes stay in the account's state). */
    private static JsonArray sessions(BackendState.Account account) {
        JsonObject privacy = account.json.has("privacy") ? account.json.getAsJsonObject("privacy") : new JsonObject();
        account.json.add("privacy", privacy);
        if (!privacy.has("sessions")) {
            privacy.add("sessions", new JsonArray());
        }
        return privacy.getAsJsonArray("sessions");
    }
}
