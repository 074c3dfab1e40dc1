// Stand-in for the cloud back end and sign-in service, for running the app on this machine: the
// REST calls under /hmsweb that the session start and the main tabs make (session, devices,
// locations, friends, emergency locations, logout).
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

final class UsersHandler implements HttpHandler {

    private final BackendState state;

    UsersHandler(BackendState state) {
        this.state = state;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String[] parts = Replies.parts(exchange, StandInBackend.API_PATH);
        String token = Replies.token(exchange);
        synchronized (state) {
            BackendState.Account account = state.accountFor(token);
            if (account == null) {
                Replies.failure(exchange, 401, "401", "Session expired");
                return;
            }
            String path = String.join("/", parts);
            if ("GET".equals(method) && path.matches("users/session/v[23]")) {
                JsonObject data = profile(account);
                data.addProperty("token", token);
                Replies.success(exchange, data);
            } else if ("GET".equals(method) && path.equals("v2/users/devices")) {
                JsonArray devices = new JsonArray();
                account.devices.forEach(devices::add);
                Replies.success(exchange, devices);
            } else if ("GET".equals(method) && path.equals("users/" + account.userId + "/locations")) {
                Replies.success(exchange, locations(account));
            } else if ("GET".equals(method) && (path.equals("users/friends") || path.equals("users/emergency/locations"))) {
                Replies.success(exchange, new JsonArray());
            } else if ("PUT".equals(method) && path.equals("logout")) {
                state.closeSession(token);
                Replies.success(exchange, new JsonObject());
            } else {
                Replies.notServed(exchange);
            }
        }
    }

    /** The account fields that the sign-in answer and the session answer share. */
    static JsonObject profile(BackendState.Account account) {
        JsonObject data = new JsonObject();
        data.addProperty("userId", account.userId);
        data.addProperty("email", account.email);
        data.addProperty("firstName", account.firstName);
        data.addProperty("lastName", account.lastName);
        data.addProperty("countryCode", account.countryCode);
        data.addProperty("validEmail", true);
        data.addProperty("dateCreated", account.dateCreated);
        data.addProperty("supportsMultiLocation", !account.locations.isEmpty());
        data.addProperty("canUserMigrate", false);
        return data;
    }

    /** The owner's locations in the fields the app's location converter reads. */
    private static JsonObject locations(BackendState.Account account) {
        JsonArray owned = new JsonArray();
        for (BackendState.Location location : account.locations) {
            JsonObject json = new JsonObject();
            json.addProperty("ownerId", account.userId);
            json.addProperty("firstName", account.firstName);
            json.addProperty("lastName", account.lastName);
            json.addProperty("locationId", location.locationId);
            json.addProperty("locationName", location.locationName);
            json.addProperty("locationIcon", location.extra.has("locationIcon")
                    ? location.extra.get("locationIcon").getAsString() : "home");
            json.addProperty("propertyType", "RESIDENTIAL");
            json.addProperty("isDefault", location.isDefault);
            json.addProperty("createdDate", location.createdDate);
            JsonArray gateways = location.extra.has("gatewayDeviceIds")
                    ? location.extra.getAsJsonArray("gatewayDeviceIds") : new JsonArray();
            json.add("gatewayDeviceIds", gateways);
            json.add("locationGroups", new JsonArray());
            if (location.extra.has("address")) {
                json.add("address", location.extra.get("address"));
            }
            owned.add(json);
        }
        JsonObject data = new JsonObject();
        data.add("userLocations", owned);
        data.add("sharedLocations", new JsonArray());
        return data;
    }
}
