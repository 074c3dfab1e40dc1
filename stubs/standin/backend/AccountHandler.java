// Stand-in for the cloud back end and sign-in service, for running the app on this machine: the
// sign-in service's account calls (the profile and its picture path, the voice assistant PIN
// secret) and the REST API's notification preference (mute windows) and friends (the people a
// location's devices are shared with), kept under the account seed's "account" key; and the
// locations that other accounts share with this one, with their devices, which the account leaves
// by removing each shared device (devices/v2/removeDevice, which DeviceSettingsHandler hands on).
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

final class AccountHandler implements HttpHandler {

    /** The sign-in service's profile calls. */
    static final String PROFILE_PATH = "/users/profile";
    /** The sign-in service's voice assistant PIN calls. */
    static final String SECRET_PATH = "/users/secret";
    /** The REST API's friends: the list, an invite or its change, a removal (friends/remove). */
    static final String FRIENDS_PATH = StandInBackend.API_PATH + "/users/friends";

    /** The REST API's device removal; the account's shared devices are removed here. */

    /** Profile fields the profile editor sends and reads back, besides the names. */
    private static final String[] PROFILE_FIELDS = {"address", "address2", "city", "state", "zipcode", "language"};

    private final BackendState state;

    AccountHandler(BackendState state) {
        this.state = state;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/+$", "");
        String method = exchange.getRequestMethod();
        synchronized (state) {
            if (path.startsWith(PROFILE_PATH + "/picture/")) {
                pictureFile(exchange, method, path.substring((PROFILE_PATH + "/picture/").length()));
                return;
            }
            BackendState.Account account = state.accountFor(Replies.token(exchange));
            if (account == null) {
                Replies.failure(exchange, 401, "401", "Session expired");
                return;
            }
            JsonObject data = data(account);
            if (path.startsWith(FRIENDS_PATH)) {
                friends(exchange, account, method, path.substring(FRIENDS_PATH.length()));
            } else if ("GET".equals(method) && path.equals(PROFILE_PATH)) {
                Replies.success(exchange, profile(account));
            } else if ("PUT".equals(method) && path.equals(PROFILE_PATH)) {
                JsonObject body = Replies.body(exchange);
                if (body.has("firstName")) {
                    account.firstName = body.get("firstName").getAsString();
                }
                if (body.has("lastName")) {
                    account.lastName = body.get("lastName").getAsString();
                }
                for (String field : PROFILE_FIELDS) {
                    if (body.has(field) && !body.get(field).isJsonNull()) {
                        data.add(field, body.get(field));
                    }
                }
                if (body.has("mailProgram") && !body.get("mailProgram").isJsonNull()) {
                    data.addProperty("mailProgram", body.get("mailProgram").getAsBoolean() ? 1
                            : 0);
                }
                Replies.success(exchange, profile(account));
            } else if ("GET".equals(method) && path.equals(PROFILE_PATH + "/picture")) {
                // The answer carries a path only once a picture was uploaded.
                JsonObject picture = new JsonObject();
                if (data.has("picturePath")) {
                    picture.add("path", data.get("picturePath"));
                }
                Replies.success(exchange, picture);
            } else if ("POST".equals(method) && path.equals(PROFILE_PATH + "/picture")) {
                // A new upload address (no session, as a presigned address): the picture's file.
                String key = java.util.UUID.randomUUID().toString();
                data.addProperty("pictureKey", key);
                String scheme = exchange instanceof com.sun.net.httpserver.HttpsExchange ? "https" : "http";
                JsonObject picture = new JsonObject();
                picture.addProperty("path", scheme + "://" + exchange.getRequestHeaders().getFirst("Host") + PROFILE_PATH + "/picture/" + key);
                Replies.success(exchange, picture);
            } else if ("DELETE".equals(method) && path.equals(PROFILE_PATH + "/picture")) {
                data.remove("picturePath");
                data.remove("picture");
                // The sign-in service's envelope, whose meta code the picture's removal reads.
                JsonObject meta = new JsonObject();
                meta.addProperty("code", 200);
                JsonObject answer = new JsonObject();
                answer.addProperty("success", true);
                answer.add("data", new JsonObject());
                answer.add("meta", meta);
                Replies.send(exchange, 200, answer);
            } else if ("GET".equals(method) && path.equals(SECRET_PATH + "/types")) {
                JsonArray types = new JsonArray();
                if (data.has("secret")) {
                    types.add("PIN");
                }
                JsonObject answer = new JsonObject();
                answer.add("types", types);
                Replies.success(exchange, answer);
            } else if ("PUT".equals(method) && path.equals(SECRET_PATH)) {
                data.add("secret", Replies.body(exchange).get("secret"));
                Replies.success(exchange, new JsonObject());
            } else if ("DELETE".equals(method) && path.equals(SECRET_PATH)) {
                data.remove("secret");
                Replies.success(exchange, new JsonObject());
            } else {
                Replies.notServed(exchange);
            }
        }
    }

    /**
     * A profile picture's file at its upload address: a PUT keeps the bytes and makes the address
     * the account's picture path; a GET serves the bytes of an uploaded picture.
     */
    private void pictureFile(HttpExchange exchange, String method, String key) throws IOException {
        for (BackendState.Account account : state.accounts()) {
            JsonObject data = data(account);
            if (!data.has("pictureKey") || !data.get("pictureKey").getAsString().equals(key)) {
                continue;
            }
            if ("PUT".equals(method)) {
                try (java.io.InputStream in = exchange.getRequestBody()) {
                    data.addProperty("picture", java.util.Base64.getEncoder().encodeToString(in.readAllBytes()));
                }
                String scheme = exchange instanceof com.sun.net.httpserver.HttpsExchange ? "https" : "http";
                data.addProperty("picturePath", scheme + "://" + exchange.getRequestHeaders().getFirst("Host") + PROFILE_PATH + "/picture/" + key);
                Replies.success(exchange, new JsonObject());
                return;
            }
            if ("GET".equals(method) && data.has("picturePath") && data.has("picture")) {
                byte[] bytes = java.util.Base64.getDecoder().decode(data.get("picture").getAsString());
                exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
                exchange.sendResponseHeaders(200, bytes.length);
                try (java.io.OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
                return;
            }
        }
        Replies.notServed(exchange);
    }

    /**
     * The account's notification preference on the REST API (users/{id}/preference): the mute
     * windows per location, {"alerts": {"<locationId>": {"from": ms, "to": ms}}}. A POST adds or
     * replaces the windows it carries; a DELETE clears one location's (or all without one).
     */
    static void preference(HttpExchange exchange, BackendState.Account account, String method) throws IOException {
        JsonObject data = data(account);
        if (!data.has("preference")) {
            data.add("preference", new JsonObject());
        }
        JsonObject preference = data.getAsJsonObject("preference");
        if ("GET".equals(method)) {
            Replies.success(exchange, preference);
        } else if ("POST".equals(method)) {
            JsonObject body = Replies.body(exchange);
            if (body.has("alerts")) {
                if (!preference.has("alerts")) {
                    preference.add("alerts", new JsonObject());
                }
                JsonObject alerts = preference.getAsJsonObject("alerts");
                body.getAsJsonObject("alerts").entrySet().forEach(alert -> alerts.add(alert.getKey(), alert.getValue()));
            }
            Replies.success(exchange, new JsonObject());
        } else if ("DELETE".equals(method)) {
            String locationId = Replies.query(exchange).get("locationId");
            if (locationId == null) {
                preference.remove("alerts");
            } else if (preference.has("alerts")) {
                preference.getAsJsonObject("alerts").remove(locationId);
            }
            Replies.success(exchange, new JsonObject());
        } else {
            Replies.notServed(exchange);
        }
    }

    /**
     * The account's friends in the form the app's friend list reads (devices as [{uniqueId,
     * deviceName}]); an invite (POST) or a change (PUT) sends the devices as {uniqueId: name}. A new
     * friend is PENDING until the invited person accepts.
     */
    private static void friends(HttpExchange exchange, BackendState.Account account, String method, String rest) throws IOException {
        JsonObject data = data(account);
        if (!data.has("friends")) {
            data.add("friends", new JsonArray());
        }
        JsonArray friends = data.getAsJsonArray("friends");
        if ("GET".equals(method) && rest.isEmpty()) {
            Replies.success(exchange, friends);
            return;
        }
        JsonObject body = Replies.body(exchange);
        String email = body.has("email") ? body.get("email").getAsString() : "";
        JsonObject known = null;
        for (int i = 0; i < friends.size(); i++) {
            if (friends.get(i).getAsJsonObject().get("email").getAsString().equalsIgnoreCase(email)) {
                known = friends.get(i).getAsJsonObject();
            }
        }
        if ("POST".equals(method) && rest.equals("/remove")) {
            if (known == null) {
                Replies.failure(exchange, 404, "404", "No such friend");
                return;
            }
            friends.remove(known);
        } else if (("POST".equals(method) || "PUT".equals(method)) && rest.isEmpty()) {
            if (email.isEmpty() || "PUT".equals(method) && known == null) {
                Replies.failure(exchange, 400, "400", "No such friend");
                return;
            }
            JsonObject friend = known != null ? known : new JsonObject();
            if (known == null) {
                friend.addProperty("id", java.util.UUID.randomUUID().toString());
                friend.addProperty("ownerId", account.userId);
                friend.addProperty("status", "PENDING");
                friends.add(friend);
            }
            for (String field : new String[]{"email", "firstName", "lastName", "adminUser", "features"}) {
                if (body.has(field)) {
                    friend.add(field, body.get(field));
                }
            }
            JsonArray devices = new JsonArray();
            if (body.has("devices") && body.get("devices").isJsonObject()) {
                body.getAsJsonObject("devices").entrySet().forEach(device -> {
                    JsonObject shared = new JsonObject();
                    shared.addProperty("uniqueId", device.getKey());
                    shared.add("deviceName", device.getValue());
                    devices.add(shared);
                });
            }
            friend.add("devices", devices);
        } else {
            Replies.notServed(exchange);
            return;
        }
        Replies.success(exchange, new JsonObject());
    }

    /** The devices that other accounts share with this one, as the device list gives them. */
    static JsonArray sharedDevices(BackendState.Account account) {
        JsonObject data = data(account);
        return data.has("sharedDevices") ? data.getAsJsonArray("sharedDevices") : new JsonArray();
    }

    /** Leaves a device that another account shares with this one; false when none has this id. */
    static boolean removeSharedDevice(BackendState.Account account, String uniqueId) {
        JsonObject shared = sharedDevice(account, uniqueId);
        return shared != null && sharedDevices(account).remove(shared);
    }

    private static JsonObject sharedDevice(BackendState.Account account, String uniqueId) {
        for (JsonElement device : sharedDevices(account)) {
            if (device.getAsJsonObject().get("uniqueId").getAsString().equals(uniqueId)) {
                return device.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The locations shared with the account, in the fields the app's location converter reads: each
     * seed location with the shared devices in it (their unique ids as its gateways and its one group);
     * a location with none left is no longer shared.
     */
    static JsonArray sharedLocations(BackendState.Account account) {
        JsonObject data = data(account);
        JsonArray locations = new JsonArray();
        if (!data.has("sharedLocations")) {
            return locations;
        }
        for (JsonElement seed : data.getAsJsonArray("sharedLocations")) {
            JsonObject location = seed.getAsJsonObject().deepCopy();
            JsonArray gateways = new JsonArray();
            JsonObject deviceOrder = new JsonObject();
            for (JsonElement device : sharedDevices(account)) {
                JsonObject json = device.getAsJsonObject();
                if (json.get("locationId").getAsString().equals(location.get("locationId").getAsString())) {
                    gateways.add(json.get("uniqueId"));
                    deviceOrder.addProperty(json.get("uniqueId").getAsString(), deviceOrder.size());
                }
            }
            if (gateways.isEmpty()) {
                continue;
            }
            JsonObject group = new JsonObject();
            group.addProperty("groupName", location.get("locationName").getAsString());
            group.addProperty("groupId", location.get("locationId").getAsString() + "-devices");
            group.addProperty("groupOrder", 0);
            group.add("deviceOrder", deviceOrder);
            JsonArray groups = new JsonArray();
            groups.add(group);
            location.add("gatewayDeviceIds", gateways);
            location.add("locationGroups", groups);
            locations.add(location);
        }
        return locations;
    }

    static JsonObject data(BackendState.Account account) {
        if (!account.json.has("account")) {
            account.json.add("account", new JsonObject());
        }
        return account.json.getAsJsonObject("account");
    }

    /** The profile in the fields both of the app's readers take (the session form and the profile form). */
    private static JsonObject profile(BackendState.Account account) {
        JsonObject profile = UsersHandler.profile(account);
        profile.addProperty("id", account.userId);
        profile.addProperty("country", account.countryCode);
        profile.addProperty("emailConfirmed", true);
        profile.addProperty("mfa", false);
        JsonObject data = data(account);
        for (String field : PROFILE_FIELDS) {
            if (data.has(field)) {
                profile.add(field, data.get(field));
            }
        }
        profile.addProperty("mailProgram", data.has("mailProgram") ? data.get("mailProgram").getAsInt() : 0);
        return profile;
    }
}
