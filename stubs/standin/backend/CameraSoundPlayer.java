// Stand-in for a baby camera's sound player, as the camera answers the device requests that the
// back end hands on (DevicesHandler's notify). Its state is the seed device's "audioPlayback":
// "playlist" (the sounds, each {"id", "title", "size", "duration"}), "config" ({"loopbackMode",
// "shuffleActive", "sleepTime"}) and "status" ({"status", "trackId", "position"}). A get
// "audioPlayback" answers the whole player; a set "audioPlayback/config" or "audioPlayback/playlist"
// keeps the given part and answers the whole player. The sleep timer is kept as its end
// ("sleepTime", in seconds) and told as the seconds left ("sleepTimeRel"), as the app reads it.
package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class CameraSoundPlayer {

    private CameraSoundPlayer() {
    }

    static boolean isSoundPlayer(JsonObject request) {
        return request.has("resource") && request.get("resource").getAsString().startsWith("audioPlayback");
    }

    /** The camera's answer (and the published copy, when asked for), in the form the app's DeviceNotification reads. */
    static List<JsonObject> soundPlayer(BackendState.Account account, JsonObject gateway, JsonObject request) {
        List<JsonObject> events = new ArrayList<>();
        if (!gateway.has("audioPlayback")) {
            System.err.println("stand-in back end: no sound player on " + gateway.get("deviceId"));
            return events;
        }
        JsonObject player = gateway.getAsJsonObject("audioPlayback");
        long now = System.currentTimeMillis() / 1000;
        if ("set".equals(request.get("action").getAsString()) && request.has("properties")) {
            for (Map.Entry<String, JsonElement> part : request.getAsJsonObject("properties").entrySet()) {
                if (part.getValue().isJsonObject() && player.has(part.getKey())) {
                    // The config keeps the fields that the set leaves out.
                    for (Map.Entry<String, JsonElement> field : part.getValue().getAsJsonObject().entrySet()) {
                        player.getAsJsonObject(part.getKey()).add(field.getKey(), field.getValue());
                    }
                } else {
                    player.add(part.getKey(), part.getValue());
                }
            }
            JsonObject config = player.getAsJsonObject("config");
            if (config.has("sleepTimeRel")) {
                long left = config.remove("sleepTimeRel").getAsLong();
                config.addProperty("sleepTime", left > 0 ? now + left : 0);
            }
        }
        JsonObject answered = player.deepCopy();
        JsonObject config = answered.getAsJsonObject("config");
        long end = config.has("sleepTime") ? config.remove("sleepTime").getAsLong() : 0;
        config.addProperty("sleepTimeRel", Math.max(0, end - now));
        JsonObject answer = DevicesHandler.answer(account, gateway, request, answered);
        events.add(answer);
        if (request.has("publishResponse") && request.get("publishResponse").getAsBoolean()) {
            events.add(DevicesHandler.published(answer));
        }
        return events;
    }
}
