// Stand-in for the cloud back end, for running the app on this machine: the device settings calls
// that the back end keeps itself rather than hands to the device (a device's name, its cloud
// activity zones; its removal), kept in the state that the devices list and the zones list read.
// A shared device's removal is AccountHandler's. The zones of a camera are kept under the account's "deviceSettings" key, by the camera's unique id.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.UUID;

final class DeviceSettingsHandler implements HttpHandler {

    static final String PATH = StandInBackend.API_PATH + "/users/devices";

    private final BackendState state;

    private DeviceSettingsHandler(BackendState state) {
        this.state = state;
    }

    /**
     * One context for the calls under users/devices that no more specific context takes (HttpServer
     * picks the longest prefix): rename, removal, and each device's own calls (users/devices/UNIQUE_ID/...).
     */
    static void register(HttpServer server, BackendState state) {
        server.createContext(PATH + "/", new DeviceSettingsHandler(state));
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String[] parts = Replies.parts(exchange, PATH);
        synchronized (state) {
            BackendState.Account account = state.accountFor(Replies.token(exchange));
            if (account == null) {
                Replies.failure(exchange, 401, "401", "Session expired");
                return;
            }
            if ("PUT".equals(method) && parts.length == 2 && parts[1].equals("renameDevice")) {
                rename(exchange, account, Replies.body(exchange));
                return;
            }
            if ("POST".equals(method) && parts.length == 2 && parts[1].equals("removeDevice")) {
                remove(exchange, account, Replies.body(exchange));
                return;
            }
            JsonObject device = parts.length > 0 ? BackendState.deviceByUniqueId(account, parts[0]) : null;
            if (device != null && parts.length >= 2 && parts[1].equals("activityzones")) {
                zones(exchange, account, device, method, parts.length > 2 ? parts[2] : null);
                return;
            }
            Replies.notServed(exchange);
        }
    }

    /** A new name for the device: kept in the device object that the devices list returns. */
    private void rename(HttpExchange exchange, BackendState.Account account, JsonObject body) throws IOException {
        JsonObject device = body.has("uniqueId") ? BackendState.deviceByUniqueId(account, body.get("uniqueId").getAsString()) : null;
        if (device == null) {
            Replies.failure(exchange, 400, "2059", "Device does not exist");
            return;
        }
        String name = body.has("deviceName") ? body.get("deviceName").getAsString().trim() : "";
        if (name.isEmpty()) {
            Replies.failure(exchange, 400, "2010", "Device name is required");
            return;
        }
        device.addProperty("deviceName", name);
        Replies.success(exchange, new JsonObject());
    }

    /** The device leaves the account: the devices list no longer has it (a shared device: AccountHandler's). */
    private void remove(HttpExchange exchange, BackendState.Account account, JsonObject body) throws IOException {
        JsonObject device = body.has("uniqueId") ? BackendState.deviceByUniqueId(account, body.get("uniqueId").getAsString()) : null;
        if (device == null && body.has("uniqueId") && AccountHandler.removeSharedDevice(account, body.get("uniqueId").getAsString())) {
            Replies.success(exchange, new JsonObject());
            return;
        }
        if (device == null) {
            Replies.failure(exchange, 400, "2059", "Device does not exist");
            return;
        }
        account.devices.remove(device);
        Replies.success(exchange, new JsonObject());
    }

    /** A camera's cloud activity zones: the list (GET), a new zone (POST), a changed one (PUT id), a removed one (DELETE id). */
    private void zones(HttpExchange exchange, BackendState.Account account, JsonObject device, String method, String zoneId)
            throws IOException {
        JsonArray zones = zonesOf(account, device.get("uniqueId").getAsString());
        if ("GET".equals(method) && zoneId == null) {
            Replies.success(exchange, zones);
        } else if ("POST".equals(method) && zoneId == null) {
            JsonObject zone = Replies.body(exchange);
            zone.remove("id");
            zone.addProperty("zoneId", UUID.randomUUID().toString());
            zones.add(zone);
            JsonObject answer = new JsonObject();
            answer.add("zoneId", zone.get("zoneId"));
            Replies.success(exchange, answer);
        } else if (("PUT".equals(method) || "DELETE".equals(method)) && zoneId != null) {
            int index = indexOf(zones, zoneId);
            if (index < 0) {
                Replies.failure(exchange, 404, "404", "Activity zone not found");
                return;
            }
            if ("PUT".equals(method)) {
                JsonObject zone = Replies.body(exchange);
                zone.remove("id");
                zone.addProperty("zoneId", zoneId);
                zones.set(index, zone);
            } else {
                zones.remove(index);
            }
            Replies.success(exchange, new JsonObject());
        } else {
            Replies.notServed(exchange);
        }
    }

    private static int indexOf(JsonArray zones, String zoneId) {
        for (int i = 0; i < zones.size(); i++) {
            JsonElement id = zones.get(i).getAsJsonObject().get("zoneId");
            if (id != null && id.getAsString().equals(zoneId)) {
                return i;
            }
        }
        return -1;
    }

    /** The area's data: account.deviceSettings.activityZones[uniqueId], made empty on first use. */
    private static JsonArray zonesOf(BackendState.Account account, String uniqueId) {
        JsonObject zones = area(account, "activityZones");
        if (!zones.has(uniqueId)) {
            zones.add(uniqueId, new JsonArray());
        }
        return zones.getAsJsonArray(uniqueId);
    }

    /** The object under this key of the account's "deviceSettings", made empty on first use. */
    private static JsonObject area(BackendState.Account account, String key) {
        if (!account.json.has("deviceSettings")) {
            account.json.add("deviceSettings", new JsonObject());
        }
        JsonObject settings = account.json.getAsJsonObject("deviceSettings");
        if (!settings.has(key)) {
            settings.add(key, new JsonObject());
        }
        return settings.getAsJsonObject(key);
    }
}
