// Stand-in for the cloud back end, for running the app on this machine: the device setup calls
// under /hmsweb (device support descriptions, locating the devices that wait to be claimed, the
// claim calls, reading a claimed device back, the plan
// that setup reloads at its end; the smart features it reloads are PrivacyHandler's), and the
// call a device makes when it comes online on the user's network or when its sync button is
// pressed near a base station. For a base station in setup it answers the pairing requests (listen
// for a device's sync button, the newly paired devices, add them to the account), which
// DevicesHandler hands on, and a security hub's list of the devices paired with it (sku/config);
// a bridge adds a blinking light with the codes of its label. A device's certificate, as its maker records it, and
// its public key, which the app fetches by the certificate id that the device tells it over Bluetooth.
// A camera already on the account that joins a network by its QR code (its network changed)
// reports the network on the events stream. A device in setup is asked for its onboarding
// capabilities (softap/onboardingCapabilities), answered from its entry. The account's seed key
// "setup" holds the device support document, the home network the devices can join, and the
// devices that wait to be claimed or paired (as a device would announce itself).
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class SetupHandler implements HttpHandler {

    /** The paths under /hmsweb that this handler serves (each registered as its own context). */
    static final String[] PATHS = {
            StandInBackend.API_PATH + "/devicesupport",
            StandInBackend.API_PATH + "/locateDevice",
            StandInBackend.API_PATH + "/users/devices/claimDevice",
            StandInBackend.API_PATH + "/v2/users/devices/",
            StandInBackend.API_PATH + "/users/serviceLevel/v4",
            StandInBackend.API_PATH + "/sku/config",
            StandInBackend.API_PATH + "/softap/onboardingCapabilities",
            StandInBackend.API_PATH + "/standin/setup",
            StandInBackend.DEVICE_MANAGEMENT_PATH + "/users/devices/v2/security/cert/data"};

    private final BackendState state;

    SetupHandler(BackendState state) {
        this.state = state;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = String.join("/", Replies.parts(exchange, StandInBackend.API_PATH));
        List<JsonObject> events = new ArrayList<>();
        BackendState.Account paired = null;
        synchronized (state) {
            if ("POST".equals(method) && path.equals("standin/setup/online")) {
                paired = online(exchange, Replies.body(exchange), events);
                if (paired == null) {
                    return;
                }
            }
            if ("POST".equals(method) && path.equals("standin/setup/sync")) {
                paired = sync(exchange, Replies.body(exchange), events);
            }
            if ("POST".equals(method) && path.equals("standin/setup/certificate")) {
                certificate(exchange, Replies.body(exchange));
            }
        }
        // The base station's announcement travels on the stream once the device has its answer.
        for (JsonObject event : events) {
            state.publish(paired, event);
        }
        if (paired != null || ("POST".equals(method) && path.startsWith("standin/setup/"))) {
            return;
        }
        synchronized (state) {
            BackendState.Account account = state.accountFor(Replies.token(exchange));
            if (account == null) {
                Replies.failure(exchange, 401, "401", "Session expired");
                return;
            }
            JsonObject setup = setup(account);
            if ("POST".equals(method) && exchange.getRequestURI().getPath().endsWith("/security/cert/data")) {
                publicKey(exchange, setup, Replies.body(exchange));
            } else if ("GET".equals(method) && path.equals("devicesupport/v3")) {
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
            } else if ("GET".equals(method) && path.equals("sku/config")) {
                // The devices paired with a security hub and not yet added, as the hub lists them.
                String hubId = Replies.query(exchange).get("hubid");
                JsonArray pairedDevices = new JsonArray();
                for (JsonElement element : paired(setup, hubId)) {
                    JsonObject item = new JsonObject();
                    item.add("deviceId", element.getAsJsonObject().get("serialNumber"));
                    item.add("modelId", element.getAsJsonObject().get("modelId"));
                    pairedDevices.add(item);
                }
                JsonObject data = new JsonObject();
                data.addProperty("hubId", hubId);
                data.add("pairedDevices", pairedDevices);
                Replies.success(exchange, data);
            } else if ("GET".equals(method) && path.equals("softap/onboardingCapabilities")) {
                onboardingCapabilities(exchange, setup, Replies.query(exchange));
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
                JsonObject device = BackendState.deviceByUniqueId(account, path.substring("v2/users/devices/".length()));
                if (device != null) {
                    Replies.success(exchange, device);
                } else {
                    Replies.failure(exchange, 404, "404", "Unknown device");
                }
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
     * password it comes online and the locate call finds it; otherwise it stays offline. A camera
     * already on the account (its network changed) reports the network it is now on, on the
     * events stream; gives that account, or null.
     */
    private BackendState.Account online(HttpExchange exchange, JsonObject body, List<JsonObject> events) throws IOException {
        String hardwareId = text(body, "hardwareId");
        for (BackendState.Account account : state.accounts()) {
            JsonObject setup = setup(account);
            JsonObject network = setup.has("network") ? setup.getAsJsonObject("network") : new JsonObject();
            boolean known = text(network, "ssid").equals(text(body, "ssid"))
                    && text(network, "password").equals(text(body, "password"));
            JsonObject claimed = BackendState.device(account, hardwareId);
            if (claimed != null) {
                if (known) {
                    JsonObject wifi = new JsonObject();
                    wifi.addProperty("type", "wifi");
                    wifi.addProperty("connected", true);
                    wifi.addProperty("onboarded", true);
                    wifi.addProperty("ssid", text(body, "ssid"));
                    wifi.addProperty("signalStrength", 4);
                    JsonArray connectivity = new JsonArray();
                    connectivity.add(wifi);
                    claimed.getAsJsonObject("properties").add("connectivity", connectivity);
                    JsonObject changed = new JsonObject();
                    changed.add("connectivity", connectivity.deepCopy());
                    events.add(DevicesHandler.stateChange(account, claimed, changed));
                }
                JsonObject data = new JsonObject();
                data.addProperty("online", known);
                Replies.success(exchange, data);
                return known ? account : null;
            }
            for (JsonElement element : waiting(setup)) {
                JsonObject device = element.getAsJsonObject();
                if (!device.get("hardwareId").getAsString().equals(hardwareId)) {
                    continue;
                }
                device.addProperty("online", known);
                JsonObject data = new JsonObject();
                data.addProperty("online", known);
                Replies.success(exchange, data);
                return null;
            }
        }
        Replies.failure(exchange, 404, "404", "Unknown device");
        return null;
    }

    /**
     * A device's certificate as its maker records it (the device's id, the certificate's id, its
     * public key in X.509 form, Base64, and the key's algorithm and version): kept with the device
     * that waits to be claimed.
     */
    private void certificate(HttpExchange exchange, JsonObject body) throws IOException {
        String hardwareId = text(body, "hardwareId");
        for (BackendState.Account account : state.accounts()) {
            for (JsonElement element : waiting(setup(account))) {
                JsonObject device = element.getAsJsonObject();
                if (device.get("hardwareId").getAsString().equals(hardwareId)) {
                    JsonObject certificate = new JsonObject();
                    for (String name : new String[]{"certificateId", "publicKey", "keyAlgo", "keyVersion"}) {
                        certificate.addProperty(name, text(body, name));
                    }
                    device.add("certificate", certificate);
                    Replies.success(exchange, new JsonObject());
                    return;
                }
            }
        }
        Replies.failure(exchange, 404, "404", "Unknown device");
    }

    /** The public key of the certificate that a device in setup names (its id, the device's id). */
    private static void publicKey(HttpExchange exchange, JsonObject setup, JsonObject body) throws IOException {
        for (JsonElement element : waiting(setup)) {
            JsonObject device = element.getAsJsonObject();
            JsonObject certificate = device.has("certificate") ? device.getAsJsonObject("certificate") : new JsonObject();
            if (device.get("hardwareId").getAsString().equals(text(body, "deviceId"))
                    && text(certificate, "certificateId").equalsIgnoreCase(text(body, "certificateId"))) {
                JsonObject data = new JsonObject();
                data.add("publicKey", certificate.get("publicKey"));
                data.add("keyAlgo", certificate.get("keyAlgo"));
                data.add("keyVersion", certificate.get("keyVersion"));
                Replies.success(exchange, data);
                return;
            }
        }
        Replies.failure(exchange, 404, "404", "Unknown certificate");
    }

    /**
     * The ways a device that waits to be set up can be onboarded (its access point, a base
     * station, its QR code), as its maker registered them, asked by its serial number and its model
     * family (the start of its model id); an unknown device is refused.
     */
    private static void onboardingCapabilities(HttpExchange exchange, JsonObject setup, Map<String, String> query)
            throws IOException {
        String serial = query.getOrDefault("serialNumber", "");
        String family = query.getOrDefault("modelId", "");
        for (JsonElement element : waiting(setup)) {
            JsonObject device = element.getAsJsonObject();
            if (device.get("hardwareId").getAsString().equals(serial) && !family.isEmpty()
                    && text(device, "model").startsWith(family) && device.has("onboardingCapabilities")) {
                Replies.success(exchange, device.get("onboardingCapabilities"));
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
            JsonObject device = accountDevice(account, found, body.has("deviceName") && !body.get("deviceName").isJsonNull()
                    ? body.get("deviceName").getAsString() : deviceId,
                    found.has("parentId") ? found.get("parentId").getAsString() : deviceId, found.get("_id").getAsString());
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
            account.devices.add(device);
            Replies.success(exchange, new JsonObject());
            return;
        }
        Replies.failure(exchange, 400, "2066", "Device not found");
    }

    /** A device that joins the account: owned by it, provisioned, with its own announced state. */
    private static JsonObject accountDevice(BackendState.Account account, JsonObject found, String name, String parentId,
                                            String xCloudId) {
        String deviceId = found.get("hardwareId").getAsString();
        JsonObject device = new JsonObject();
        device.addProperty("deviceId", deviceId);
        device.addProperty("uniqueId", account.userId + "_" + deviceId);
        device.addProperty("userId", account.userId);
        device.addProperty("xCloudId", xCloudId);
        device.addProperty("deviceName", name);
        device.addProperty("deviceType", found.get("deviceType").getAsString());
        device.addProperty("modelId", found.get("model").getAsString());
        device.addProperty("parentId", parentId);
        device.addProperty("state", "provisioned");
        device.addProperty("userRole", "OWNER");
        device.addProperty("firmwareVersion", text(found, "firmwareVersion"));
        device.addProperty("interfaceVersion", found.has("interfaceVersion") ? found.get("interfaceVersion").getAsString() : "1");
        device.addProperty("interfaceSchemaVer", found.has("interfaceSchemaVer") ? found.get("interfaceSchemaVer").getAsString() : "1");
        device.addProperty("dateCreated", System.currentTimeMillis());
        JsonObject owner = new JsonObject();
        owner.addProperty("firstName", account.firstName);
        owner.addProperty("lastName", account.lastName);
        owner.addProperty("ownerId", account.userId);
        device.add("owner", owner);
        // The device's own state as it announced itself (a base station: online and idle).
        JsonObject properties = found.has("properties") ? found.getAsJsonObject("properties").deepCopy() : new JsonObject();
        properties.addProperty("modelId", found.get("model").getAsString());
        properties.addProperty("hwVersion", text(found, "hwVersion"));
        device.add("properties", properties);
        if (found.has("capabilities")) {
            // The model's capability document, which the back end serves once the device is on the account.
            device.add("capabilities", found.get("capabilities"));
        }
        return device;
    }

    /**
     * A base station's request in setup (handed on by DevicesHandler's notify): a gateway installs a
     * firmware update ("manualUpgrade", also from its device settings), and in pairing it listens for
     * the sync button of a device of the named kind ("startWPSListener" on "wifi/camera"; a
     * security hub: "initiatePairing" on the model, "sensors/MS1001"), lists
     * the devices paired with it and not yet added (get "newDevices"), and adds paired devices to
     * the account under itself (add "newDevices"). Its answer is the device's "is" on the stream.
     */
    static boolean isPairing(JsonObject request) {
        return "startWPSListener".equals(text(request, "action")) || "initiatePairing".equals(text(request, "action")) || "newDevices".equals(text(request, "resource"))
                || ("manualUpgrade".equals(text(request, "action")) && "basestation".equals(text(request, "resource")))
                || ("add".equals(text(request, "action")) && "lights".equals(text(request, "resource")));
    }

    static List<JsonObject> pairing(BackendState.Account account, JsonObject gateway, JsonObject request) {
        JsonObject setup = setup(account);
        String gatewayId = gateway.get("deviceId").getAsString();
        String action = text(request, "action");
        JsonElement answer;
        if ("manualUpgrade".equals(action)) {
            // The base station installs the firmware version it is given (the update it offered),
            // and says so on the stream: the new version, no update left, as the answer and then
            // to the whole account (a camera that is its own base station takes it too).
            JsonObject properties = gateway.getAsJsonObject("properties");
            JsonObject version = request.has("properties") ? request.getAsJsonObject("properties") : new JsonObject();
            properties.addProperty("swVersion", text(version, "version"));
            properties.remove("updateAvailable");
            gateway.addProperty("firmwareVersion", text(version, "version"));
            JsonObject changed = new JsonObject();
            changed.addProperty("swVersion", text(version, "version"));
            changed.add("updateAvailable", com.google.gson.JsonNull.INSTANCE);
            List<JsonObject> events = new ArrayList<>();
            events.add(DevicesHandler.answer(account, gateway, request, changed));
            events.add(DevicesHandler.published(events.get(0)));
            return events;
        }
        if ("add".equals(action) && "lights".equals(text(request, "resource"))) {
            return addLight(account, gateway, request);
        }
        if ("startWPSListener".equals(action) || "initiatePairing".equals(action)) {
            String resource = text(request, "resource");
            JsonObject listening = new JsonObject();
            listening.addProperty("gatewayId", gatewayId);
            listening.addProperty("deviceType", resource.substring(resource.indexOf('/') + 1));
            setup.add("listening", listening);
            answer = new JsonObject();
        } else if ("add".equals(action)) {
            JsonObject properties = request.has("properties") ? request.getAsJsonObject("properties") : new JsonObject();
            JsonArray asked = properties.has("devices") ? properties.getAsJsonArray("devices") : new JsonArray();
            JsonArray added = new JsonArray();
            JsonArray waiting = waiting(setup);
            for (JsonElement element : asked) {
                String serial = text(element.getAsJsonObject(), "serialNumber");
                for (int i = 0; i < waiting.size(); i++) {
                    JsonObject found = waiting.get(i).getAsJsonObject();
                    if (found.get("hardwareId").getAsString().equals(serial) && gatewayId.equals(text(found, "pairedTo"))) {
                        waiting.remove(i);
                        JsonObject device = accountDevice(account, found, serial, gatewayId, text(gateway, "xCloudId"));
                        if (gateway.has("locationId")) {
                            device.add("locationId", gateway.get("locationId"));
                        }
                        account.devices.add(device);
                        added.add(element);
                        break;
                    }
                }
            }
            JsonObject data = new JsonObject();
            data.add("devices", added);
            answer = data;
        } else {
            answer = paired(setup, gatewayId);
        }
        List<JsonObject> events = new ArrayList<>();
        events.add(DevicesHandler.answer(account, gateway, request, answer));
        return events;
    }

    /**
     * A bridge adds a light ("add" on "lights", with the serial number, radio id and pairing code
     * of the light's label): a blinking light of the account whose codes they are pairs with it and
     * joins the account under the bridge, announced by the bridge as "NEW" on "lights/SERIAL".
     * Either way the bridge answers the request; a light that is not blinking, or other codes, pair
     * nothing.
     */
    private static List<JsonObject> addLight(BackendState.Account account, JsonObject bridge, JsonObject request) {
        JsonObject asked = request.has("properties") ? request.getAsJsonObject("properties") : new JsonObject();
        String bridgeId = bridge.get("deviceId").getAsString();
        List<JsonObject> events = new ArrayList<>();
        events.add(DevicesHandler.answer(account, bridge, request, new JsonObject()));
        JsonArray waiting = waiting(setup(account));
        for (int i = 0; i < waiting.size(); i++) {
            JsonObject found = waiting.get(i).getAsJsonObject();
            if (!found.get("hardwareId").getAsString().equals(text(asked, "serialNumber")) || !text(found, "uuid").equals(text(asked, "uuid"))
                    || !text(found, "authCode").equals(text(asked, "authCode")) || !found.has("blinking")) {
                continue;
            }
            waiting.remove(i);
            JsonObject light = accountDevice(account, found, text(found, "hardwareId"), bridgeId, text(bridge, "xCloudId"));
            if (bridge.has("locationId")) {
                light.add("locationId", bridge.get("locationId"));
            }
            account.devices.add(light);
            JsonObject properties = light.getAsJsonObject("properties").deepCopy();
            properties.addProperty("serialNumber", text(found, "hardwareId"));
            JsonObject event = new JsonObject();
            event.addProperty("from", bridgeId);
            event.addProperty("to", account.userId);
            event.addProperty("action", "NEW");
            event.addProperty("resource", "lights/" + text(found, "hardwareId"));
            event.add("properties", properties);
            events.add(event);
            break;
        }
        return events;
    }

    /** The devices paired with this base station and not yet added, as it lists them. */
    private static JsonArray paired(JsonObject setup, String gatewayId) {
        JsonArray paired = new JsonArray();
        for (JsonElement element : waiting(setup)) {
            JsonObject device = element.getAsJsonObject();
            if (gatewayId.equals(text(device, "pairedTo"))) {
                JsonObject item = new JsonObject();
                item.add("serialNumber", device.get("hardwareId"));
                item.add("modelId", device.get("model"));
                paired.add(item);
            }
        }
        return paired;
    }

    /**
     * A device's sync button is pressed: a base station of its account that listens for its kind
     * pairs with it and announces it ("NEW" on "newDevices"); otherwise it stays unpaired. A light
     * that a bridge pairs blinks, waiting for the bridge's add. Gives the account whose streams get
     * the announcement, or null.
     */
    private BackendState.Account sync(HttpExchange exchange, JsonObject body, List<JsonObject> events) throws IOException {
        String hardwareId = text(body, "hardwareId");
        for (BackendState.Account account : state.accounts()) {
            JsonObject setup = setup(account);
            for (JsonElement element : waiting(setup)) {
                JsonObject device = element.getAsJsonObject();
                if (!device.get("hardwareId").getAsString().equals(hardwareId)) {
                    continue;
                }
                if ("bridge".equals(text(device, "pairsAs"))) {
                    // A light blinks until a bridge adds it (its add request names the light).
                    device.addProperty("blinking", true);
                    JsonObject data = new JsonObject();
                    data.addProperty("paired", false);
                    Replies.success(exchange, data);
                    return null;
                }
                JsonObject listening = setup.has("listening") ? setup.getAsJsonObject("listening") : null;
                boolean joined = listening != null && text(listening, "deviceType").equals(text(device, "pairsAs"));
                if (joined) {
                    String gatewayId = text(listening, "gatewayId");
                    device.addProperty("pairedTo", gatewayId);
                    JsonObject event = new JsonObject();
                    event.addProperty("from", gatewayId);
                    event.addProperty("to", account.userId);
                    event.addProperty("action", "NEW");
                    event.addProperty("resource", "newDevices");
                    event.add("properties", paired(setup, gatewayId));
                    events.add(event);
                }
                JsonObject data = new JsonObject();
                data.addProperty("paired", joined);
                Replies.success(exchange, data);
                return joined ? account : null;
            }
        }
        Replies.failure(exchange, 404, "404", "Unknown device");
        return null;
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
