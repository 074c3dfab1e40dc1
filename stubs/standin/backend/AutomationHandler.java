// Stand-in for the cloud back end and sign-in service, for running the app on this machine: the
// automation service under /hmsweb/automation/v3 (documents, revisions, modes, active mode, rules,
// schedules, geofences, device settings, entry/exit delay, exception sensors, panic state and
// settings), each for the location named by the locationId query parameter. Rules, schedules,
// geofences and the single documents are kept in the location's seed entry (rules, schedules,
// geofences, settings: id to body; entryExitDelay, exceptionSensors, panicState, panicSettings:
// the body), with one revision per document.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Each request goes through the same steps in order: the session token picks the account, the
 * locationId query picks the location, missing device settings entries are created, and the path's
 * first part picks the document and the second part an item id. Revisions live in two places.
 * Modes and the active mode use counters on the location. Every other document uses a number under
 * the location's "revisions" entry, keyed by document name, or by "settings/<deviceId>" for one
 * device's settings.
 */
final class AutomationHandler implements HttpHandler {

    static final String PATH = StandInBackend.API_PATH + "/automation/v3";

    /** Documents that hold one body each, answered and replaced as a whole. */
    private static final String[] SINGLE_DOCUMENTS = {"entryExitDelay", "exceptionSensors", "panicState", "panicSettings"};

    /** Documents that hold bodies by id and are listed in the modes: the mode's list of each. */
    private static final String[][] MODE_DOCUMENTS = {{"rules", "rules"}, {"schedules", "schedules"}, {"geofences", "geofences"}};

    private final BackendState state;

    AutomationHandler(BackendState state) {
        this.state = state;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String[] parts = Replies.parts(exchange, PATH);
        // An empty path means a request to the service root, which the GET below answers with
        // every document.
        String path = String.join("/", parts);
        Map<String, String> query = Replies.query(exchange);
        // All reads, writes and revision increments for a request happen under this lock, so two
        // requests never interleave their bumps of one counter.
        synchronized (state) {
            BackendState.Account account = state.accountFor(Replies.token(exchange));
            if (account == null) {
                Replies.failure(exchange, 401, "401", "Session expired");
                return;
            }
            // A locationId that names no location of this account gets a 404 before anything is
            // written.
            BackendState.Location location = BackendState.location(account, query.get("locationId"));
            if (location == null) {
                Replies.failure(exchange, 404, "404", "Unknown location");
                return;
            }
            // Each device of the location has its automation settings at the service, empty until set.
            JsonObject deviceSettings = collection(location, "settings");
            // This runs on every request. A device added to the location later gets its empty
            // entry on the next call, and settings already stored are never replaced.
            for (JsonObject device : BackendState.devices(account, location.locationId)) {
                String deviceId = device.get("deviceId").getAsString();
                if (!deviceSettings.has(deviceId)) {
                    deviceSettings.add(deviceId, new JsonObject());
                }
            }
            String document = parts.length > 0 ? parts[0] : "";
            // Any parts after the second are ignored.
            String id = parts.length > 1 ? parts[1] : null;
            if ("GET".equals(method) && path.isEmpty()) {
                // With revisions=true only the numbers are sent, in the same keys as the full
                // documents.
                Replies.success(exchange, "true".equals(query.get("revisions"))
                        ? revisions(location) : documents(location));
            } else if ("GET".equals(method) && path.equals("modes")) {
                Replies.success(exchange, document(location.modesRevision, modes(location)));
            } else if ("PUT".equals(method) && document.equals("modes") && id != null) {
                // The whole mode body is replaced. Because of the pre-increment, the answer
                // carries the new revision, for example 3 becomes 4.
                location.modes.put(id, BackendState.modeBody(Replies.body(exchange)));
                Replies.success(exchange, revision(++location.modesRevision));
            } else if ("DELETE".equals(method) && document.equals("modes") && id != null) {
                location.modes.remove(id);
                Replies.success(exchange, revision(++location.modesRevision));
            } else if ("GET".equals(method) && path.equals("activeMode")) {
                Replies.success(exchange, document(location.activeModeRevision, activeMode(location)));
            } else if ("PUT".equals(method) && path.equals("activeMode")) {
                JsonObject body = Replies.body(exchange);
                // The mode must already exist. Otherwise the answer is 400 and neither the active
                // mode nor its revision changes.
                if (!body.has("modeId") || !location.modes.containsKey(body.get("modeId").getAsString())) {
                    Replies.failure(exchange, 400, "400", "Unknown mode");
                    return;
                }
                location.activeModeId = body.get("modeId").getAsString();
                // An absent exemptions field is stored as JSON null, which activeMode then answers
                // as null.
                location.extra.add("exemptions", body.get("exemptions"));
                // This comes after the mode id is set, because the exit delay is read from the
                // newly active mode.
                startExitDelay(location);
                Replies.success(exchange, revision(++location.activeModeRevision));
            } else if (modeList(document) != null) {
                modeDocument(exchange, method, location, document, id, query);
            } else if (isSingle(document) && id == null && "GET".equals(method)) {
                // A single document is served only without an id. A body that was never written is
                // answered as an empty object.
                Replies.success(exchange, single(location, document));
            } else if (isSingle(document) && id == null && "PUT".equals(method)) {
                // A PUT replaces the whole body, and only this document's revision is bumped.
                location.extra.add(document, Replies.body(exchange));
                Replies.success(exchange, revision(bump(location, document)));
            } else if (document.equals("settings") && id == null && "GET".equals(method)) {
                Replies.success(exchange, settings(location));
            } else if (document.equals("settings") && id != null && "PUT".equals(method)) {
                collection(location, "settings").add(id, Replies.body(exchange));
                // The id is not checked against the location's devices, so any id gets its own
                // entry and revision.
                Replies.success(exchange, revision(bump(location, "settings/" + id)));
            } else {
                // For example, a POST to modes or a GET of modes/<id> ends here.
                Replies.notServed(exchange);
            }
        }
    }

    /**
     * Rules, schedules and geofences: a write names the modes that hold the item (the modes query,
     * "armAway, armHome"); a rule's delete names the one mode it leaves, the others leave every
     * mode. Writes answer the document and the modes.
     */
    private void modeDocument(HttpExchange exchange, String method, BackendState.Location location,
                              String document, String id, Map<String, String> query) throws IOException {
        JsonObject items = collection(location, document);
        // A GET of one item by id is not handled here and ends in the 404 below.
        if ("GET".equals(method) && id == null) {
            Replies.success(exchange, document(revisionOf(location, document), items));
            return;
        }
        List<String> modes = new ArrayList<>();
        if (query.get("modes") != null) {
            // For example, "armAway, armHome" gives armAway and armHome. Blank pieces such as
            // those in "a,,b" are dropped.
            for (String mode : query.get("modes").split(",")) {
                if (!mode.isBlank()) {
                    modes.add(mode.trim());
                }
            }
        }
        // Every named mode is checked before any write, so an unknown mode gives 400 and leaves
        // all lists untouched.
        for (String mode : modes) {
            if (!location.modes.containsKey(mode)) {
                Replies.failure(exchange, 400, "400", "Unknown mode " + mode);
                return;
            }
        }
        if ("POST".equals(method) && id == null) {
            // The new item's id comes from the server. With no modes query, the item is stored but
            // listed in no mode.
            String newId = UUID.randomUUID().toString();
            items.add(newId, Replies.body(exchange));
            placeInModes(location, document, newId, modes);
        } else if ("PUT".equals(method) && id != null && items.has(id)) {
            items.add(id, Replies.body(exchange));
            // A rule keeps the modes it is in, and its modes query is only validated. A schedule
            // or geofence is placed again in exactly the named modes, so a PUT without modes takes
            // it out of every mode.
            if (!document.equals("rules")) {
                placeInModes(location, document, id, modes);
            }
        } else if ("DELETE".equals(method) && id != null && items.has(id)) {
            // For example, a rule listed in armAway and armHome and deleted with modes=armAway
            // stays in armHome. stillUsed is then true, so its body is kept.
            List<String> leaving = document.equals("rules") && !modes.isEmpty() ? modes : new ArrayList<>(location.modes.keySet());
            for (String mode : leaving) {
                removeFrom(location.modes.get(mode).getAsJsonArray(modeList(document)), id);
            }
            boolean stillUsed = false;
            // The body is dropped only once no mode lists the id any more.
            for (JsonObject mode : location.modes.values()) {
                stillUsed |= mode.getAsJsonArray(modeList(document)).contains(new JsonPrimitive(id));
            }
            if (!stillUsed) {
                items.remove(id);
            }
            // The lists of modes changed here. On the POST and PUT paths, placeInModes counts this
            // itself.
            location.modesRevision++;
        } else {
            // This also covers a PUT or DELETE of an unknown id and a POST that carries an id.
            Replies.failure(exchange, 404, "404", "Unknown " + document + " " + id);
            return;
        }
        // Every successful write bumps the document revision, including a delete that kept the
        // body.
        long revision = bump(location, document);
        // A rule PUT leaves the modes unchanged, so it answers only the new revision.
        if (document.equals("rules") && "PUT".equals(method)) {
            Replies.success(exchange, revision(revision));
            return;
        }
        JsonObject answer = new JsonObject();
        answer.add(document, document(revision, items));
        // Both documents are sent back, each with its current revision, because a write can change
        // both.
        answer.add("modes", document(location.modesRevision, modes(location)));
        Replies.success(exchange, answer);
    }

    /** Arming a mode that has an exit delay starts the delay, which runs until it expires or is cancelled. */
    private static void startExitDelay(BackendState.Location location) {
        // The mode exists here, because handle checked modeId before setting it.
        JsonObject mode = location.modes.get(location.activeModeId);
        int exitDelay = mode.has("exitDelay") ? mode.get("exitDelay").getAsInt() : 0;
        // When the delay is zero or missing, any entryExitDelay body already stored stays as it
        // was.
        if (exitDelay > 0) {
            JsonObject delay = new JsonObject();
            // The back end's own clock, the wall clock (the phone host's simulated clock stands for System's here).
            delay.addProperty("expiration", Instant.now().toEpochMilli() + exitDelay * 1000L);
            delay.addProperty("entryDelay", false);
            delay.addProperty("triggerId", "manual");
            // This replaces any earlier delay body.
            location.extra.add("entryExitDelay", delay);
            // The bump lets a client that compares revisions see that a delay started.
            bump(location, "entryExitDelay");
        }
    }

    /** Puts the item in the lists of exactly these modes (a new rule joins its one mode). */
    private static void placeInModes(BackendState.Location location, String document, String id, List<String> modes) {
        String list = modeList(document);
        // Every mode body must hold an array under the list name. getAsJsonArray gives null
        // otherwise, and the call fails.
        for (Map.Entry<String, JsonObject> mode : location.modes.entrySet()) {
            JsonArray items = mode.getValue().getAsJsonArray(list);
            // Removing the id before adding it means no list ever holds it twice, and membership
            // ends up exactly equal to the given modes.
            removeFrom(items, id);
            if (modes.contains(mode.getKey())) {
                items.add(id);
            }
        }
        location.modesRevision++;
    }

    private static void removeFrom(JsonArray items, String id) {
        // The loop walks backwards, so removing an element does not skip the next one. Every copy
        // of the id goes.
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).getAsString().equals(id)) {
                items.remove(i);
            }
        }
    }

    /**
     * The document and list names in MODE_DOCUMENTS are the same. A null result marks a document
     * that is not kept per mode.
     */
    private static String modeList(String document) {
        for (String[] pair : MODE_DOCUMENTS) {
            if (pair[0].equals(document)) {
                return pair[1];
            }
        }
        return null;
    }

    private static boolean isSingle(String document) {
        for (String single : SINGLE_DOCUMENTS) {
            if (single.equals(document)) {
                return true;
            }
        }
        return false;
    }

    /** The location's items of this document by id, kept in its seed entry. */
    private static JsonObject collection(BackendState.Location location, String document) {
        // A value that is not an object, such as an array in the seed, is replaced by an empty
        // object and lost.
        if (!location.extra.has(document) || !location.extra.get(document).isJsonObject()) {
            location.extra.add(document, new JsonObject());
        }
        return location.extra.getAsJsonObject(document);
    }

    private static JsonObject single(BackendState.Location location, String document) {
        JsonElement body = location.extra.get(document);
        // A missing body is answered as an empty object but not stored.
        return document(revisionOf(location, document), body != null && body.isJsonObject() ? body : new JsonObject());
    }

    private static JsonObject settings(BackendState.Location location) {
        JsonObject settings = new JsonObject();
        for (Map.Entry<String, JsonElement> device : collection(location, "settings").entrySet()) {
            // Each device's settings get their own document form and their own revision.
            settings.add(device.getKey(), document(revisionOf(location, "settings/" + device.getKey()), device.getValue()));
        }
        return settings;
    }

    private static JsonObject revisionsOf(BackendState.Location location) {
        if (!location.extra.has("revisions")) {
            location.extra.add("revisions", new JsonObject());
        }
        return location.extra.getAsJsonObject("revisions");
    }

    private static long revisionOf(BackendState.Location location, String document) {
        JsonObject revisions = revisionsOf(location);
        // A document that was never written reports revision 1, so its first bump gives 2.
        return revisions.has(document) ? revisions.get(document).getAsLong() : 1;
    }

    private static long bump(BackendState.Location location, String document) {
        // The new revision is stored before it is returned, so the caller can answer exactly the
        // number kept.
        long revision = revisionOf(location, document) + 1;
        revisionsOf(location).addProperty(document, revision);
        return revision;
    }

    /**
     * This is the full snapshot answered at the service root, with each document in the service's
     * document form.
     */
    private static JsonObject documents(BackendState.Location location) {
        JsonObject documents = new JsonObject();
        documents.add("activeMode", document(location.activeModeRevision, activeMode(location)));
        documents.add("modes", document(location.modesRevision, modes(location)));
        for (String[] pair : MODE_DOCUMENTS) {
            documents.add(pair[0], document(revisionOf(location, pair[0]), collection(location, pair[0])));
        }
        for (String single : SINGLE_DOCUMENTS) {
            documents.add(single, single(location, single));
        }
        documents.add("settings", settings(location));
        return documents;
    }

    private static JsonObject revisions(BackendState.Location location) {
        JsonObject revisions = new JsonObject();
        revisions.addProperty("activeMode", location.activeModeRevision);
        revisions.addProperty("modes", location.modesRevision);
        for (String[] pair : MODE_DOCUMENTS) {
            revisions.addProperty(pair[0], revisionOf(location, pair[0]));
        }
        for (String single : SINGLE_DOCUMENTS) {
            revisions.addProperty(single, revisionOf(location, single));
        }
        JsonObject settings = new JsonObject();
        // Only devices with an entry are listed. handle creates entries for the location's devices
        // before this runs.
        for (String device : collection(location, "settings").keySet()) {
            settings.addProperty(device, revisionOf(location, "settings/" + device));
        }
        revisions.add("settings", settings);
        return revisions;
    }

    private static JsonObject modes(BackendState.Location location) {
        JsonObject modes = new JsonObject();
        // The mode bodies are added as they are held, not copied, so the answer refers to the same
        // objects as the location.
        location.modes.forEach(modes::add);
        return modes;
    }

    private static JsonObject activeMode(BackendState.Location location) {
        JsonObject activeMode = new JsonObject();
        activeMode.addProperty("modeId", location.activeModeId);
        JsonElement exemptions = location.extra.get("exemptions");
        // Exemptions that were never set are answered as JSON null rather than left out.
        activeMode.add("exemptions", exemptions != null ? exemptions : JsonNull.INSTANCE);
        return activeMode;
    }

    /** The automation service's document form: {"schemaVersion", "revision", "properties"}. */
    private static JsonObject document(long revision, JsonElement properties) {
        JsonObject document = new JsonObject();
        // The schema version is always 1, whatever the document.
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
