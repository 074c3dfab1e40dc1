// Stand-in for the cloud back end and sign-in service, for running the app on this machine: the
// device management service's dashboard calls (a location's dashboard and its widgets, read and
// saved), kept under the account's "dashboard" seed object by location id.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

/**
 * Served for UsersHandler's /hmsdevicemanagement context (the paths hold the user id, so they share
 * its prefix). A location whose dashboard was never saved has an empty one.
 */
final class DashboardHandler {

    private DashboardHandler() {
    }

    /** Answers the call when it is a dashboard call; false when it is not one. The caller holds the state's lock. */
    static boolean serve(HttpExchange exchange, BackendState.Account account, String method, String path) throws IOException {
        String user = "users/" + account.userId + "/";
        if ("GET".equals(method) && path.equals(user + "dashboard")) {
            JsonArray dashboards = new JsonArray();
            String uuid = Replies.query(exchange).get("uuid");
            for (BackendState.Location location : account.locations) {
                dashboards.add(dashboard(account, location, uuid));
            }
            Replies.success(exchange, dashboards);
            return true;
        }
        String[] parts = path.split("/");
        // users/{userId}/location/{locationId}/dashboard/{dashboardId}/{uuid}
        if ("POST".equals(method) && path.startsWith(user + "location/") && parts.length == 7 && parts[4].equals("dashboard")) {
            BackendState.Location location = BackendState.location(account, parts[3]);
            if (location == null || !location.dashboardId.equals(parts[5])) {
                Replies.failure(exchange, 404, "404", "Unknown dashboard");
                return true;
            }
            JsonObject body = Replies.body(exchange);
            JsonObject saved = new JsonObject();
            saved.add("version", body.has("version") ? body.get("version") : new JsonPrimitive(location.createdDate));
            saved.addProperty("uuid", parts[6]);
            saved.add("widgets", body.has("widgets") ? body.getAsJsonArray("widgets") : new JsonArray());
            store(account).add(location.locationId, saved);
            Replies.success(exchange, new JsonPrimitive(location.dashboardId));
            return true;
        }
        return false;
    }

    private static JsonObject store(BackendState.Account account) {
        if (!account.json.has("dashboard")) {
            account.json.add("dashboard", new JsonObject());
        }
        return account.json.getAsJsonObject("dashboard");
    }

    /** The location's dashboard in the form the app's dashboard item reads. */
    private static JsonObject dashboard(BackendState.Account account, BackendState.Location location, String uuid) {
        JsonObject saved = store(account).has(location.locationId)
                ? store(account).getAsJsonObject(location.locationId) : null;
        JsonObject dashboard = new JsonObject();
        dashboard.addProperty("dashboardId", location.dashboardId);
        dashboard.add("version", saved != null ? saved.get("version") : new JsonPrimitive(location.createdDate));
        dashboard.addProperty("uuid", saved != null ? saved.get("uuid").getAsString() : uuid == null ? "" : uuid);
        dashboard.add("widgets", saved != null ? saved.getAsJsonArray("widgets").deepCopy() : new JsonArray());
        dashboard.addProperty("locationId", location.locationId);
        dashboard.addProperty("displayType", "Phone");
        dashboard.addProperty("columns", 6);
        return dashboard;
    }

}
