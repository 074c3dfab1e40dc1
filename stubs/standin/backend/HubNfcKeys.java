// Stand-in for a security hub's NFC passes (the passes whose tap on the hub's reader disarms it), as
// the hub answers the device requests that the back end hands on (DevicesHandler's notify) on
// "nfcKeys" or "nfcKeys/ID": get lists the passes (or the one named), add keeps a new pass under an
// id of the hub's making, set changes a pass, delete removes it. Each request carries the account's
// token, which the hub checks against the account that owns it. The passes are kept on the hub's
// device as "nfcKeys" ({"id", "data", "name", "arloUserId", "status"} each).
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class HubNfcKeys {

    private HubNfcKeys() {
    }

    static boolean isNfcKeys(JsonObject request) {
        return request.has("resource") && request.get("resource").getAsString().startsWith("nfcKeys");
    }

    /** The hub's answer, in the form the app's NFC pass store reads ("pass": a list, or the one set). */
    static List<JsonObject> nfcKeys(BackendState state, BackendState.Account account, JsonObject hub, JsonObject request) {
        List<JsonObject> events = new ArrayList<>();
        JsonObject properties = request.has("properties") ? request.getAsJsonObject("properties") : new JsonObject();
        if (properties.has("authToken") && state.accountFor(properties.get("authToken").getAsString()) != account) {
            System.err.println("stand-in back end: the hub refused an NFC pass request with another account's token");
            return events;
        }
        if (!hub.has("nfcKeys")) {
            hub.add("nfcKeys", new JsonArray());
        }
        JsonArray passes = hub.getAsJsonArray("nfcKeys");
        String resource = request.get("resource").getAsString();
        String id = resource.startsWith("nfcKeys/") ? resource.substring("nfcKeys/".length()) : null;
        String action = request.get("action").getAsString();
        JsonObject answer = new JsonObject();
        if ("add".equals(action)) {
            JsonObject pass = properties.getAsJsonObject("pass").deepCopy();
            pass.addProperty("id", "NFC" + (passes.size() + 1));
            passes.add(pass);
            JsonArray added = new JsonArray();
            added.add(pass);
            answer.add("pass", added);
        } else if ("set".equals(action) && find(passes, id) != null) {
            JsonObject pass = find(passes, id);
            properties.getAsJsonObject("pass").entrySet().forEach(field -> pass.add(field.getKey(), field.getValue()));
            answer.add("pass", pass);
        } else if ("delete".equals(action)) {
            JsonObject pass = find(passes, id);
            if (pass != null) {
                passes.remove(pass);
            }
        } else if ("get".equals(action)) {
            JsonArray listed = new JsonArray();
            for (JsonElement pass : passes) {
                if (id == null || id.equals(pass.getAsJsonObject().get("id").getAsString())) {
                    listed.add(pass);
                }
            }
            answer.add("pass", listed);
        } else {
            System.err.println("stand-in back end: not answered by the hub: " + action + " " + resource);
            return events;
        }
        events.add(DevicesHandler.answer(account, hub, request, answer));
        return events;
    }

    private static JsonObject find(JsonArray passes, String id) {
        for (JsonElement pass : passes) {
            if (pass.getAsJsonObject().get("id").getAsString().equals(id)) {
                return pass.getAsJsonObject();
            }
        }
        return null;
    }
}
