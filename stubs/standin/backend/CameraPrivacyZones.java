// Stand-in for a camera's privacy zones, as the camera keeps them in its firmware and answers the
// device requests that the back end hands on (DevicesHandler's notify) on
// "cameras/ID/privacyZones[/ZONE_ID]". The zones are kept in the seed device's "privacyZones", each
// as the app sends it ({"id", "name", "coords", "color"}). A get answers {"privacyZones": [...]},
// an add keeps the zone and answers it, a set replaces the zone of that id, a delete removes it; a
// zone id that the camera does not hold is answered with an "error".
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

final class CameraPrivacyZones {

    private CameraPrivacyZones() {
    }

    static boolean isPrivacyZones(JsonObject request) {
        if (!request.has("resource")) {
            return false;
        }
        String[] parts = request.get("resource").getAsString().split("/");
        return parts.length >= 3 && parts[0].equals("cameras") && parts[2].equals("privacyZones");
    }

    /** The camera's answer (and the published copy, when asked for), in the form the app's DeviceNotification reads. */
    static List<JsonObject> privacyZones(BackendState.Account account, JsonObject gateway, JsonObject request) {
        List<JsonObject> events = new ArrayList<>();
        String[] parts = request.get("resource").getAsString().split("/");
        JsonObject camera = BackendState.device(account, parts[1]);
        if (camera == null || !DevicesHandler.available(camera)) {
            // An unreachable camera does not answer; the app's own wait runs out.
            return events;
        }
        if (!camera.has("privacyZones")) {
            camera.add("privacyZones", new JsonArray());
        }
        JsonArray zones = camera.getAsJsonArray("privacyZones");
        String action = request.get("action").getAsString();
        JsonObject given = request.has("properties") && request.get("properties").isJsonObject()
                ? request.getAsJsonObject("properties").deepCopy() : new JsonObject();
        JsonObject answered;
        if (parts.length == 3 && action.equals("get")) {
            answered = new JsonObject();
            answered.add("privacyZones", zones.deepCopy());
        } else if (parts.length == 3 && action.equals("add")) {
            if (!given.has("id")) {
                given.addProperty("id", UUID.randomUUID().toString());
            }
            zones.add(given);
            answered = given.deepCopy();
        } else if (parts.length == 4 && (action.equals("set") || action.equals("delete"))) {
            int index = indexOf(zones, parts[3]);
            if (index < 0) {
                JsonObject answer = DevicesHandler.answer(account, gateway, request, new JsonObject());
                JsonObject error = new JsonObject();
                error.addProperty("code", 404);
                error.addProperty("message", "No privacy zone " + parts[3]);
                answer.add("error", error);
                events.add(answer);
                return events;
            }
            if (action.equals("set")) {
                given.addProperty("id", parts[3]);
                zones.set(index, given);
                answered = given.deepCopy();
            } else {
                zones.remove(index);
                answered = new JsonObject();
            }
        } else {
            System.err.println("stand-in back end: not answered by the camera: " + action + " " + request.get("resource").getAsString());
            return events;
        }
        JsonObject answer = DevicesHandler.answer(account, gateway, request, answered);
        events.add(answer);
        if (request.has("publishResponse") && request.get("publishResponse").getAsBoolean()) {
            events.add(DevicesHandler.published(answer));
        }
        return events;
    }

    private static int indexOf(JsonArray zones, String id) {
        for (int i = 0; i < zones.size(); i++) {
            JsonElement zoneId = zones.get(i).getAsJsonObject().get("id");
            if (zoneId != null && zoneId.getAsString().equals(id)) {
                return i;
            }
        }
        return -1;
    }
}
