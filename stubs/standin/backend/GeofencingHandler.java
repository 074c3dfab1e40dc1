// Stand-in for the cloud back end and sign-in service, for running the app on this machine: the
// account's smart devices (the phones that registered themselves under /hmsweb/users/smartdevices)
// and the old-style geofencing locations under /hmsweb/users/locations (the list, the smart devices
// that may track them, a location's update, the georeboot notice and a phone's home/away report).
// Both are kept in the account's seed entry under "routines": "smartDevices" (the phones' bodies)
// and "geoLocations" (the locations in the form the app's GeoLocation parses).
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Map;

final class GeofencingHandler implements HttpHandler {

    static final String SMART_DEVICES_PATH = StandInBackend.API_PATH + "/users/smartdevices";
    static final String LOCATIONS_PATH = StandInBackend.API_PATH + "/users/locations";

    private final BackendState state;

    GeofencingHandler(BackendState state) {
        this.state = state;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        boolean smartDevicesCall = exchange.getRequestURI().getPath().startsWith(SMART_DEVICES_PATH);
        String[] parts = Replies.parts(exchange, smartDevicesCall ? SMART_DEVICES_PATH : LOCATIONS_PATH);
        synchronized (state) {
            BackendState.Account account = state.accountFor(Replies.token(exchange));
            if (account == null) {
                Replies.failure(exchange, 401, "401", "Session expired");
                return;
            }
            JsonArray phones = list(account, "smartDevices");
            JsonArray geoLocations = list(account, "geoLocations");
            if (smartDevicesCall && parts.length == 1 && ("POST".equals(method) || "PUT".equals(method))) {
                // A phone registers (POST) or updates (PUT) itself under its own identifier.
                JsonObject body = Replies.body(exchange);
                JsonObject phone = find(phones, "uuid", parts[0]);
                if (phone == null) {
                    phone = new JsonObject();
                    phones.add(phone);
                }
                for (Map.Entry<String, JsonElement> field : body.entrySet()) {
                    phone.add(field.getKey(), field.getValue());
                }
                phone.addProperty("uuid", parts[0]);
                phone.addProperty("userId", account.userId);
                if (!phone.has("name")) phone.addProperty("name", parts[0]);
                if (!phone.has("geoEnabled")) phone.addProperty("geoEnabled", false);
                Replies.success(exchange, new JsonObject());
            } else if (smartDevicesCall) {
                Replies.notServed(exchange);
            } else if ("GET".equals(method) && parts.length == 0) {
                Replies.success(exchange, geoLocations);
            } else if ("GET".equals(method) && parts.length == 1 && parts[0].equals("smartdevices")) {
                Replies.success(exchange, phones);
            } else if ("GET".equals(method) && parts.length == 2 && parts[0].equals("georeboot")) {
                if (find(geoLocations, "id", parts[1]) == null) {
                    Replies.failure(exchange, 404, "404", "Unknown geo location");
                } else {
                    Replies.success(exchange, new JsonObject());
                }
            } else if ("PUT".equals(method) && parts.length == 1) {
                // The location's changed fields replace the kept ones.
                JsonObject location = find(geoLocations, "id", parts[0]);
                if (location == null) {
                    Replies.failure(exchange, 404, "404", "Unknown geo location");
                    return;
                }
                for (Map.Entry<String, JsonElement> field : Replies.body(exchange).entrySet()) {
                    if (!field.getKey().equals("id")) location.add(field.getKey(), field.getValue());
                }
                Replies.success(exchange, location);
            } else if (parts.length == 4 && parts[1].equals("smartdevices") && parts[3].equals("modes")) {
                // A phone reports that it arrived at or left the location.
                JsonObject location = find(geoLocations, "id", parts[0]);
                JsonObject phone = find(phones, "uuid", parts[2]);
                if (location == null || phone == null) {
                    Replies.failure(exchange, 404, "404", "Unknown geo location or smart device");
                    return;
                }
                JsonObject report = Replies.body(exchange);
                phone.add("state-" + parts[0], report);
                Replies.success(exchange, new JsonObject());
            } else {
                Replies.notServed(exchange);
            }
        }
    }

    private static JsonArray list(BackendState.Account account, String key) {
        JsonObject routines = account.json.getAsJsonObject("routines");
        if (routines == null) {
            routines = new JsonObject();
            account.json.add("routines", routines);
        }
        if (!routines.has(key)) routines.add(key, new JsonArray());
        return routines.getAsJsonArray(key);
    }

    private static JsonObject find(JsonArray items, String key, String value) {
        for (JsonElement item : items) {
            JsonObject object = item.getAsJsonObject();
            if (object.has(key) && new JsonPrimitive(value).equals(object.get(key))) return object;
        }
        return null;
    }
}
