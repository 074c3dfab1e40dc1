// Stand-in for the cloud back end and sign-in service, for running the app on this machine: the
// automation service's mode calls under /hmsweb/automation/v3 (documents, revisions, modes,
// active mode), each for the location named by the locationId query parameter.
package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Map;

final class AutomationHandler implements HttpHandler {

    static final String PATH = StandInBackend.API_PATH + "/automation/v3";

    /** Revision of the documents that the stand-in keeps empty (rules, schedules, geofences). */
    private static final long EMPTY_REVISION = 1;

    private final BackendState state;

    AutomationHandler(BackendState state) {
        this.state = state;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = String.join("/", Replies.parts(exchange, PATH));
        Map<String, String> query = Replies.query(exchange);
        synchronized (state) {
            BackendState.Account account = state.accountFor(Replies.token(exchange));
            if (account == null) {
                Replies.failure(exchange, 401, "401", "Session expired");
                return;
            }
            BackendState.Location location = BackendState.location(account, query.get("locationId"));
            if (location == null) {
                Replies.failure(exchange, 404, "404", "Unknown location");
                return;
            }
            if ("GET".equals(method) && path.isEmpty()) {
                Replies.send(exchange, 200, "true".equals(query.get("revisions"))
                        ? revisions(location) : documents(location));
            } else if ("GET".equals(method) && path.equals("modes")) {
                Replies.send(exchange, 200, document(location.modesRevision, modes(location)));
            } else if ("PUT".equals(method) && path.startsWith("modes/")) {
                location.modes.put(path.substring("modes/".length()),
                        BackendState.modeBody(Replies.body(exchange)));
                Replies.send(exchange, 200, revision(++location.modesRevision));
            } else if ("DELETE".equals(method) && path.startsWith("modes/")) {
                location.modes.remove(path.substring("modes/".length()));
                Replies.send(exchange, 200, revision(++location.modesRevision));
            } else if ("GET".equals(method) && path.equals("activeMode")) {
                Replies.send(exchange, 200, document(location.activeModeRevision, activeMode(location)));
            } else if ("PUT".equals(method) && path.equals("activeMode")) {
                JsonObject body = Replies.body(exchange);
                if (!body.has("modeId") || !location.modes.containsKey(body.get("modeId").getAsString())) {
                    Replies.send(exchange, 400, revision(location.activeModeRevision));
                    return;
                }
                location.activeModeId = body.get("modeId").getAsString();
                Replies.send(exchange, 200, revision(++location.activeModeRevision));
            } else {
                Replies.notServed(exchange);
            }
        }
    }

    private static JsonObject documents(BackendState.Location location) {
        JsonObject documents = new JsonObject();
        documents.add("activeMode", document(location.activeModeRevision, activeMode(location)));
        documents.add("modes", document(location.modesRevision, modes(location)));
        documents.add("rules", document(EMPTY_REVISION, new JsonObject()));
        documents.add("schedules", document(EMPTY_REVISION, new JsonObject()));
        documents.add("geofences", document(EMPTY_REVISION, new JsonObject()));
        documents.add("settings", new JsonObject());
        return documents;
    }

    private static JsonObject revisions(BackendState.Location location) {
        JsonObject revisions = new JsonObject();
        revisions.addProperty("activeMode", location.activeModeRevision);
        revisions.addProperty("modes", location.modesRevision);
        revisions.addProperty("rules", EMPTY_REVISION);
        revisions.addProperty("schedules", EMPTY_REVISION);
        revisions.addProperty("geofences", EMPTY_REVISION);
        revisions.add("settings", new JsonObject());
        return revisions;
    }

    private static JsonObject modes(BackendState.Location location) {
        JsonObject modes = new JsonObject();
        location.modes.forEach(modes::add);
        return modes;
    }

    private static JsonObject activeMode(BackendState.Location location) {
        JsonObject activeMode = new JsonObject();
        activeMode.addProperty("modeId", location.activeModeId);
        activeMode.add("exemptions", JsonNull.INSTANCE);
        return activeMode;
    }

    /** The automation service's document form: {"schemaVersion", "revision", "properties"}. */
    private static JsonObject document(long revision, JsonElement properties) {
        JsonObject document = new JsonObject();
        document.addProperty("schemaVersion", 1);
        document.addProperty("revision", revision);
        document.add("properties", properties);
        return document;
    }

    private static JsonObject revision(long revision) {
        JsonObject answer = new JsonObject();
        answer.addProperty("revision", revision);
        return answer;
    }
}
