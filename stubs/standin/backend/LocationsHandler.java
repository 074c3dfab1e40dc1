// Stand-in for the cloud back end and sign-in service, for running the app on this machine: the
// changes the app makes to the owner's locations on the device management service (a new location;
// name, icon, property type, address, time zone; removal), kept in the state that the locations
// list reads.
package standin.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.UUID;

final class LocationsHandler {

    private LocationsHandler() {
    }

    /**
     * Whether this device management call changes a location of the account:
     * users/{id}/locations/{locationId}, or creates one: POST users/{id}/location.
     */
    static boolean serves(BackendState.Account account, String method, String path) {
        return !"GET".equals(method) && path.matches("users/" + account.userId + "/locations/[^/]+")
                || "POST".equals(method) && path.equals("users/" + account.userId + "/location");
    }

    static void handle(HttpExchange exchange, BackendState.Account account, String method, String path) throws IOException {
        if (path.endsWith("/location")) {
            create(exchange, account);
            return;
        }
        String locationId = path.substring(path.lastIndexOf('/') + 1);
        BackendState.Location location = BackendState.location(account, locationId);
        if (location == null) {
            Replies.failure(exchange, 404, "404", "Location not found");
            return;
        }
        if ("PUT".equals(method)) {
            // A partial update: only the fields sent change.
            JsonObject body = Replies.body(exchange);
            if (body.has("locationName")) {
                String name = body.get("locationName").getAsString();
                location.locationName = name;
                location.extra.addProperty("locationName", name);
            }
            for (String field : new String[]{"locationIcon", "propertyType", "e911LocationId"}) {
                if (body.has(field)) {
                    location.extra.add(field, body.get(field));
                }
            }
            if (body.has("address")) {
                // The app sends the address as a JSON-encoded string; the list answers it as an object.
                location.extra.add("address", JsonParser.parseString(body.get("address").getAsString()));
            }
            if (body.has("timeZone")) {
                location.extra.add("timeZone", body.get("timeZone"));
            }
            Replies.success(exchange, new JsonObject());
        } else if ("DELETE".equals(method)) {
            account.locations.remove(location);
            Replies.success(exchange, new JsonObject());
        } else {
            Replies.notServed(exchange);
        }
    }

    /** A new location of the account with the name, icon, property type and address sent; answers its id. */
    private static void create(HttpExchange exchange, BackendState.Account account) throws IOException {
        JsonObject body = Replies.body(exchange);
        JsonObject json = new JsonObject();
        json.addProperty("locationId", "L-" + UUID.randomUUID());
        for (String field : new String[]{"locationName", "locationIcon", "propertyType"}) {
            if (body.has(field)) {
                json.add(field, body.get(field));
            }
        }
        if (body.has("address")) {
            // Sent as a JSON-encoded string, as in an update.
            json.add("address", JsonParser.parseString(body.get("address").getAsString()));
        }
        BackendState.Location location = BackendState.location(json, account.locations.isEmpty(), System.currentTimeMillis());
        account.locations.add(location);
        JsonObject answer = new JsonObject();
        answer.addProperty("locationId", location.locationId);
        Replies.success(exchange, answer);
    }
}
