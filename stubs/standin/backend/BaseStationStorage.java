// Stand-in for a base station's storage devices (USB drives, SD cards), as the base station answers
// the device requests that the back end hands on (DevicesHandler's notify): the storage devices it
// holds (get "storage": the seed device's "storageDevices", each {"deviceId", "type" USB or SD,
// "status", "size", "free"}, with its recording policies: the seed's "policyTable", each {"type",
// "enabled", "recycle", "primaryUuid", "bestLocalRecording"}), a policy's change (set
// "storage/policyTable": the policy of the given type takes the given values), which devices have
// recordings on them (get "storage/media" with checkDevices: the devices of the seed's
// "localRecordings"), and a storage device's erase (erase
// "storage/media": its recordings of the given subdevices, or all, go; the base station reports
// the command's result on the events stream, "cmdResult" with the storage device's id and result 0),
// and a storage device's format or eject (format or unmount "storage/media": all its space free and
// the recordings gone, or its status NotMounted; the base station reports the device on the events
// stream, "status" on "storage").
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class BaseStationStorage {

    private BaseStationStorage() {
    }

    static boolean isStorage(JsonObject request) {
        String resource = request.has("resource") ? request.get("resource").getAsString() : "";
        return resource.equals("storage") || resource.equals("storage/media") || resource.equals("storage/policyTable");
    }

    /** The base station's answer, then (for an erase) the command's result, in the form the app's DeviceNotification reads. */
    static List<JsonObject> storage(BackendState.Account account, JsonObject gateway, JsonObject request) {
        List<JsonObject> events = new ArrayList<>();
        String action = request.get("action").getAsString();
        JsonObject given = request.has("properties") && request.get("properties").isJsonObject()
                ? request.getAsJsonObject("properties") : new JsonObject();
        JsonArray storages = gateway.has("storageDevices") ? gateway.getAsJsonArray("storageDevices") : new JsonArray();
        JsonArray recordings = gateway.has("localRecordings") ? gateway.getAsJsonArray("localRecordings") : new JsonArray();
        JsonArray policies = gateway.has("policyTable") ? gateway.getAsJsonArray("policyTable") : new JsonArray();
        JsonObject properties = new JsonObject();
        if ("get".equals(action) && request.get("resource").getAsString().equals("storage")) {
            properties.add("media", storages.deepCopy());
            properties.add("policyTable", policies.deepCopy());
        } else if ("set".equals(action) && request.get("resource").getAsString().equals("storage/policyTable")) {
            JsonArray changed = new JsonArray();
            for (JsonElement policy : policies) {
                if (policy.getAsJsonObject().get("type").equals(given.get("type"))) {
                    for (Map.Entry<String, JsonElement> value : given.entrySet()) {
                        policy.getAsJsonObject().add(value.getKey(), value.getValue());
                    }
                    changed.add(policy.deepCopy());
                }
            }
            properties.add("policyTable", changed);
        } else if ("get".equals(action)) {
            // Each storage device with the devices whose recordings it holds.
            JsonArray media = new JsonArray();
            for (JsonElement storage : storages) {
                JsonArray devices = new JsonArray();
                for (JsonElement recording : recordings) {
                    JsonElement deviceId = recording.getAsJsonObject().get("deviceId");
                    if (!devices.contains(deviceId)) {
                        devices.add(deviceId);
                    }
                }
                JsonObject entry = new JsonObject();
                entry.add("deviceId", storage.getAsJsonObject().get("deviceId"));
                entry.add("devices", devices);
                media.add(entry);
            }
            properties.add("media", media);
        } else if ("erase".equals(action)) {
            String storageId = given.has("deviceId") ? given.get("deviceId").getAsString() : "";
            boolean known = false;
            for (JsonElement storage : storages) {
                known |= storage.getAsJsonObject().get("deviceId").getAsString().equals(storageId);
            }
            JsonArray subdevices = given.has("subdevices") ? given.getAsJsonArray("subdevices") : null;
            for (Iterator<JsonElement> it = recordings.iterator(); known && it.hasNext(); ) {
                JsonElement deviceId = it.next().getAsJsonObject().get("deviceId");
                if (subdevices == null || subdevices.contains(deviceId)) {
                    it.remove();
                }
            }
            events.add(DevicesHandler.answer(account, gateway, request, new JsonObject()));
            JsonObject result = new JsonObject();
            result.addProperty("deviceId", storageId);
            result.addProperty("result", known ? 0 : 1);
            JsonObject done = DevicesHandler.answer(account, gateway, request, result);
            done.remove("transId");
            done.addProperty("action", "cmdResult");
            events.add(done);
            return events;
        } else if ("format".equals(action) || "unmount".equals(action)) {
            // The base station answers with its storage devices, then reports the changed one.
            for (JsonElement storage : storages) {
                JsonObject device = storage.getAsJsonObject();
                if (device.get("deviceId").equals(given.get("deviceId"))) {
                    if ("format".equals(action)) {
                        device.add("free", device.get("size"));
                        while (recordings.size() > 0) {
                            recordings.remove(0);
                        }
                    } else {
                        device.addProperty("status", "NotMounted");
                    }
                    JsonObject status = DevicesHandler.published(DevicesHandler.answer(account, gateway, request, device.deepCopy()));
                    status.addProperty("action", "status");
                    status.addProperty("resource", "storage");
                    events.add(status);
                }
            }
            properties.add("media", storages.deepCopy());
            events.add(0, DevicesHandler.answer(account, gateway, request, properties));
            return events;
        } else {
            return events;
        }
        events.add(DevicesHandler.answer(account, gateway, request, properties));
        return events;
    }
}
