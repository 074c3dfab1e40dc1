// Stand-in for the cloud back end, for running the app on this machine: the device setup calls
// under /hmsweb (device support descriptions, locating the devices that wait to be claimed, the
// claim calls, reading a claimed device back, the plan
// that setup reloads at its end; the smart features it reloads are PrivacyHandler's), and the call a device makes when it comes online on the user's network. The
// account's seed key "setup" holds the device support document, the home network the devices
// can join, and the devices that wait to be claimed (as a device would announce itself).
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

final class SetupHandler implements HttpHandler {

    /** The paths under /hmsweb that this handler serves (each registered as its own context). */
    static final String[] PATHS = {
            StandInBackend.API_PATH + "/devicesupport",
            StandInBackend.API_PATH + "/locateDevice",
            StandInBackend.API_PATH + "/users/devices/claimDevice",
            StandInBackend.API_PATH + "/v2/users/devices/",
            StandInBackend.API_PATH + "/users/serviceLevel/v4",
            StandInBackend.API_PATH + "/standin/setup"};

    private final BackendState state;

    SetupHandler(BackendState state) {
        this.state = state;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = String.join("/", Replies.parts(exchange, StandInBackend.API_PATH));
        synchronized (state) {
            if ("POST".equals(method) && path.equals("standin/setup/online")) {
                online(exchange, Replies.body(exchange));
                return;
            }
            BackendState.Account account = state.accountFor(Replies.token(exchange));
            if (account == null) {
                Replies.failure(exchange, 401, "401", "Session expired");
                return;
            }
            JsonObject setup = setup(account);
            if ("GET".equals(method) && path.equals("devicesupport/v3")) {
                Replies.success(exchange, setup.has("deviceSupport") ? setup.get("deviceSupport") : new JsonObject());
            } else if ("GET".equals(method) && path.equals("locateDevice/v2")) {
                JsonArray items = new JsonArray();
                for (JsonElement element : waiting(setup)) {
                    JsonObject device = element.getAsJsonObject();
                    if (isOnline(device)) {
                        items.add(locateItem(device));
                    }
                }
                JsonObject data = new JsonObject();
                data.add("items", items);
                Replies.success(exchange, data);
            } else if ("GET".equals(method) && path.equals("users/serviceLevel/v4")) {
                // The account's plan as setup reloads it at its end: a plan without a code, which
                // the app reads as the free plan (never paid or trial), with no devices enabled.
                JsonObject plan = new JsonObject();
                plan.add("devicesEnabled", new JsonArray());
                plan.add("addonsAdded", new JsonArray());
                JsonObject data = new JsonObject();
                data.add("planDetails", plan);
                Replies.success(exchange, data);
            } else if ("GET".equals(method) && path.startsWith("v2/users/devices/")) {
                // One device of the account by its unique id, as the app reads it back after a claim.
                String uniqueId = path.substring("v2/users/devices/".length());
                for (JsonObject device : account.devices) {
                    if (uniqueId.equals(text(device, "uniqueId"))) {
                        Replies.success(exchange, device);
                        return;
                    }
                }
                Replies.failure(exchange, 404, "404", "Unknown device");
            } else if ("POST".equals(method) && (path.equals("users/devices/claimDevice")
                    || path.equals("users/devices/claimDevice/v2"))) {
                claim(exchange, account, setup, Replies.body(exchange));
            } else {
                Replies.notServed(exchange);
            }
        }
    }

    /**
     * A device that waits to be claimed joins the home network with the credentials it was given
     * (its QR code, access point or Bluetooth provisioning): with the seed network's name and
     * password it comes online and the locate call finds it; otherwise it stays offline.
     */
    private void online(HttpExchange exchange, JsonObject body) throws IOException {
        String hardwareId = text(body, "hardwareId");
        for (BackendState.Account account : state.accounts()) {
            JsonObject setup = setup(account);
            for (JsonElement element : waiting(setup)) {
                JsonObject device = element.getAsJsonObject();
                if (!device.get("hardwareId").getAsString().equals(hardwareId)) {
                    continue;
                }
                JsonObject network = setup.has("network") ? setup.getAsJsonObject("network") : new JsonObject();
                boolean joined = text(network, "ssid").equals(text(body, "ssid"))
                        && text(network, "password").equals(text(body, "password"));
                device.addProperty("online", joined);
                JsonObject data = new JsonObject();
                data.addProperty("online", joined);
                Replies.success(exchange, data);
                return;
            }
        }
        Replies.failure(exchange, 404, "404", "Unknown device");
    }

    /** The back end adds a found device to the account: it shows in the next device list. */
    private void claim(HttpExchange exchange, BackendState.Account account, JsonObject setup, JsonObject body)
            throws IOException {
        String deviceId = text(body, "deviceId");
        JsonArray waiting = waiting(setup);
        for (int i = 0; i < waiting.size(); i++) {
            JsonObject found = waiting.get(i).getAsJsonObject();
            if (!found.get("hardwareId").getAsString().equals(deviceId) || !isOnline(found)) {
                continue;
            }
            waiting.remove(i);
            JsonObject device = new JsonObject();
            device.addProperty("deviceId", deviceId);
            device.addProperty("uniqueId", account.userId + "_" + deviceId);
            device.addProperty("userId", account.userId);
            device.addProperty("xCloudId", found.get("_id").getAsString());
            device.addProperty("deviceName", body.has("deviceName") && !body.get("deviceName").isJsonNull()
                    ? body.get("deviceName").getAsString() : deviceId);
            device.addProperty("deviceType", found.get("deviceType").getAsString());
            device.addProperty("modelId", found.get("model").getAsString());
            device.addProperty("parentId", found.has("parentId") ? found.get("parentId").getAsString() : deviceId);
            device.addProperty("state", "provisioned");
            device.addProperty("userRole", "OWNER");
            device.addProperty("firmwareVersion", text(found, "firmwareVersion"));
            device.addProperty("interfaceVersion", found.has("interfaceVersion") ? found.get("interfaceVersion").getAsString() : "1");
            device.addProperty("interfaceSchemaVer", found.has("interfaceSchemaVer") ? found.get("interfaceSchemaVer").getAsString() : "1");
            device.addProperty("dateCreated", System.currentTimeMillis());
            if (body.has("locationId")) {
                device.addProperty("locationId", body.get("locationId").getAsString());
                // A claimed gateway (base station, or a camera that is its own) joins its location's gateways.
                BackendState.Location location = BackendState.location(account, body.get("locationId").getAsString());
                if (location != null && deviceId.equals(device.get("parentId").getAsString())) {
                    if (!location.extra.has("gatewayDeviceIds")) {
                        location.extra.add("gatewayDeviceIds", new JsonArray());
                    }
                    location.extra.getAsJsonArray("gatewayDeviceIds").add(device.get("uniqueId"));
                }
            }
            if (body.has("timeZone")) {
                device.add("timeZone", body.get("timeZone"));
            }
            JsonObject owner = new JsonObject();
            owner.addProperty("firstName", account.firstName);
            owner.addProperty("lastName", account.lastName);
            owner.addProperty("ownerId", account.userId);
            device.add("owner", owner);
            JsonObject properties = new JsonObject();
            properties.addProperty("modelId", found.get("model").getAsString());
            properties.addProperty("hwVersion", text(found, "hwVersion"));
            device.add("properties", properties);
            account.devices.add(device);
            Replies.success(exchange, new JsonObject());
            return;
        }
        Replies.failure(exchange, 400, "2066", "Device not found");
    }

    private static JsonObject locateItem(JsonObject device) {
        JsonObject item = new JsonObject();
        item.add("_id", device.get("_id"));
        item.add("hardwareId", device.get("hardwareId"));
        item.add("registrationToken", device.get("registrationToken"));
        item.add("model", device.get("model"));
        item.add("deviceType", device.get("deviceType"));
        return item;
    }

    /** Wired devices (no "network" to join) are online as soon as they are plugged in. */
    private static boolean isOnline(JsonObject device) {
        return !device.has("online") || device.get("online").getAsBoolean();
    }

    private static JsonObject setup(BackendState.Account account) {
        return account.json.has("setup") ? account.json.getAsJsonObject("setup") : new JsonObject();
    }

    private static JsonArray waiting(JsonObject setup) {
        if (!setup.has("waiting")) {
            setup.add("waiting", new JsonArray());
        }
        return setup.getAsJsonArray("waiting");
    }

    private static String text(JsonObject json, String name) {
        return json.has(name) && !json.get(name).isJsonNull() ? json.get(name).getAsString() : "";
    }
}
