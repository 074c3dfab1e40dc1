// Stand-in for the cloud back end and sign-in service, for running the app on this machine: the
// changes the app makes to the owner's locations on the device management service (name, icon,
// property type, address, time zone; removal), kept in the state that the locations list reads.
package standin.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

final class LocationsHandler {

    private LocationsHandler() {
    }

    /** Whether this device management call changes a location of the account: users/{id}/locations/{locationId}. */
    static boolean serves(BackendState.Account account, String method, String path) {
        return !"GET".equals(method) && path.matches("users/" + account.userId + "/locations/[^/]+");
    }

    static void handle(HttpExchange exchange, BackendState.Account account, String method, String path) throws IOException {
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
}
