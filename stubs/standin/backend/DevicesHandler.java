// Stand-in for the cloud back end and its devices, for running the app on this machine: the calls
// under /hmsweb/users/devices that reach a device through the back end (notify, startStream,
// fullFrameSnapshot, takeSnapshot, startRecord, stopRecord), the media images those make, the
// devices' cloud activity zones and the doorbells' audio files, the user's SIP registration, and the per-model
// capability documents (/resources/capabilities). The stand-in answers for the device as
// the device would: a get answers the device's state, a set changes it, and the answer comes back
// on the events stream ("is" with the request's transId), published to every stream of the account
// when the request asks for it; an offline device does not answer.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class DevicesHandler implements HttpHandler {

    static final String PATH = StandInBackend.API_PATH + "/users/devices";
    /** The service's per-model capability documents, at the origin: /resources/capabilities/MODEL/MODEL_VERSION.json. */
    static final String CAPABILITIES_PATH = "/resources/capabilities";
    /** Where the stand-in's stream address points: the device side of live media on this machine. */
    static final String STREAM_ORIGIN = "rtsp://127.0.0.1:554/";
    /** The port of the device side's SIP host (calls and talk), on this machine. */
    static final int SIP_PORT = 5060;

    /** The resources by which a device's own state is read and set ("cameras/ID", "siren"...). */
    private static final List<String> DEVICE_RESOURCES =
            List.of("basestation", "cameras", "lights", "chimes", "doorbells", "sensors", "siren");

    private final BackendState state;

    private DevicesHandler(BackendState state) {
        this.state = state;
    }

    /** The handler's paths, each a context of its own so that the other /users/devices calls stay where they are. */
    static void register(HttpServer server, BackendState state) {
        DevicesHandler handler = new DevicesHandler(state);
        for (String path : new String[]{"notify", "startStream", "fullFrameSnapshot", "takeSnapshot", "startRecord", "stopRecord", "media", "sipInfo"}) {
            server.createContext(PATH + "/" + path, handler);
        }
        server.createContext(CAPABILITIES_PATH, handler);
        // The doorbells' audio files and their languages (a device's activity zones are DeviceSettingsHandler's).
        server.createContext(PATH + "/doorbell/audiofiles", handler);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (exchange.getHttpContext().getPath().equals(CAPABILITIES_PATH)) {
            capabilities(exchange);
            return;
        }
        String[] parts = Replies.parts(exchange, PATH);
        if (parts.length == 3 && parts[0].equals("media")) {
            media(exchange, parts[1], parts[2]);
            return;
        }
        List<JsonObject> events = new ArrayList<>();
        BackendState.Account account;
        synchronized (state) {
            account = state.accountFor(Replies.token(exchange));
            if (account == null) {
                Replies.failure(exchange, 401, "401", "Session expired");
                return;
            }
            if ("GET".equals(exchange.getRequestMethod()) && parts.length == 1 && parts[0].equals("sipInfo")) {
                sipInfo(exchange, account);
                return;
            }
            if ("GET".equals(exchange.getRequestMethod()) && String.join("/", parts).startsWith("doorbell/audiofiles")) {
                audioFiles(exchange, account, parts.length == 4 && parts[3].equals("languages"));
                return;
            }
            if (!"POST".equals(exchange.getRequestMethod()) || parts.length == 0) {
                Replies.notServed(exchange);
                return;
            }
            JsonObject request = Replies.body(exchange);
            switch (parts[0]) {
                case "notify":
                case "startStream":
                case "fullFrameSnapshot":
                    throughGateway(exchange, parts[0], account, request, events);
                    break;
                default:
                    cameraCommand(exchange, parts[0], account, request, events);
                    break;
            }
        }
        // The device answers once the back end has taken the request, as its answer travels on the stream.
        for (JsonObject event : events) {
            state.publish(account, event);
        }
    }

    /** A request that the back end hands to the gateway named by "to" (the base station, or the device itself). */
    private void throughGateway(HttpExchange exchange, String call, BackendState.Account account, JsonObject request,
                                List<JsonObject> events) throws IOException {
        JsonObject gateway = BackendState.device(account, text(request, "to"));
        if (gateway == null) {
            Replies.failure(exchange, 400, "2059", "Device does not exist");
            return;
        }
        if (call.equals("notify")) {
            events.addAll(notify(account, gateway, request));
            Replies.success(exchange, new JsonObject());
            return;
        }
        JsonObject camera = addressed(account, gateway, text(request, "resource"));
        if (camera == null || !available(camera)) {
            Replies.failure(exchange, 200, "4019", "Device is offline");
            return;
        }
        events.addAll(set(account, gateway, camera, request));
        JsonObject answer = new JsonObject();
        if (call.equals("startStream")) {
            // The stream declares its video size, the camera's resolution, in its address.
            JsonObject resolution = properties(camera).has("resolution") ? properties(camera).getAsJsonObject("resolution") : null;
            answer.addProperty("url", STREAM_ORIGIN + camera.get("deviceId").getAsString()
                    + "?egressToken=" + text(request, "transId")
                    + (resolution == null ? "" : "&width=" + resolution.get("width").getAsInt() + "&height=" + resolution.get("height").getAsInt()));
        }
        Replies.success(exchange, answer);
    }

    /**
     * A camera command by device id (takeSnapshot, startRecord, stopRecord): a snapshot, or a
     * recording when it stops, becomes the camera's new media.
     */
    private void cameraCommand(HttpExchange exchange, String call, BackendState.Account account, JsonObject request,
                               List<JsonObject> events) throws IOException {
        JsonObject camera = BackendState.device(account, text(request, "deviceId"));
        if (camera == null || !available(camera)) {
            Replies.failure(exchange, 200, "4019", "Device is offline");
            return;
        }
        boolean wasRecording = camera.has("recording") && camera.get("recording").getAsBoolean();
        camera.addProperty("recording", call.equals("startRecord"));
        if (call.equals("takeSnapshot") || (call.equals("stopRecord") && wasRecording)) {
            events.add(mediaUploaded(account, exchange, camera, call.equals("stopRecord")));
        }
        Replies.success(exchange, new JsonObject());
    }

    /**
     * The camera's new media (a snapshot, or the recording just stopped): the back end counts it,
     * keeps its image as the camera's last image and tells the app with a media upload notification.
     */
    private static JsonObject mediaUploaded(BackendState.Account account, HttpExchange exchange, JsonObject camera, boolean recordingStopped) {
        int count = (camera.has("mediaObjectCount") ? camera.get("mediaObjectCount").getAsInt() : 0) + 1;
        String deviceId = camera.get("deviceId").getAsString();
        String scheme = exchange instanceof com.sun.net.httpserver.HttpsExchange ? "https" : "http";
        String url = scheme + "://" + exchange.getRequestHeaders().getFirst("Host") + PATH + "/media/" + deviceId + "/" + count + ".jpg";
        camera.addProperty("mediaObjectCount", count);
        camera.addProperty("presignedLastImageUrl", url);
        JsonObject event = new JsonObject();
        event.addProperty("from", deviceId);
        event.addProperty("to", account.userId);
        event.addProperty("action", "is");
        event.addProperty("resource", "mediaUploadNotification");
        event.addProperty("deviceId", deviceId);
        event.addProperty("mediaObjectCount", count);
        event.addProperty("presignedLastImageUrl", url);
        event.addProperty("recordingStopped", recordingStopped);
        return event;
    }

    /**
     * A camera's media image as its presigned address serves it (no session): a JPEG drawn for
     * that camera and number, for media the camera has taken.
     */
    private void media(HttpExchange exchange, String deviceId, String file) throws IOException {
        int number;
        try {
            number = Integer.parseInt(file.replace(".jpg", ""));
        } catch (NumberFormatException notMedia) {
            Replies.notServed(exchange);
            return;
        }
        boolean taken = false;
        synchronized (state) {
            JsonObject camera = state.deviceAnywhere(deviceId);
            taken = camera != null && camera.has("mediaObjectCount") && camera.get("mediaObjectCount").getAsInt() >= number && number > 0;
        }
        if (!taken) {
            Replies.notServed(exchange);
            return;
        }
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(320, 180, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D graphics = image.createGraphics();
        graphics.setColor(new java.awt.Color(Math.abs((deviceId + number).hashCode()) & 0xFFFFFF));
        graphics.fillRect(0, 0, 320, 180);
        graphics.setColor(java.awt.Color.WHITE);
        graphics.drawString(deviceId + " #" + number, 10, 20);
        graphics.dispose();
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "jpg", bytes);
        exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
        exchange.sendResponseHeaders(200, bytes.size());
        try (java.io.OutputStream out = exchange.getResponseBody()) {
            bytes.writeTo(out);
        }
    }

    /**
     * The account's SIP registration for calls and talk with its devices (those whose capability
     * names SIP signaling): the user's SIP id and secret at the device side's SIP host on this
     * machine, and the address that a call goes to.
     */
    private static void sipInfo(HttpExchange exchange, BackendState.Account account) throws IOException {
        JsonObject info = new JsonObject();
        info.addProperty("id", account.userId);
        info.addProperty("password", Integer.toHexString((account.userId + account.json.get("password")).hashCode()));
        info.addProperty("domain", "127.0.0.1");
        info.addProperty("port", SIP_PORT);
        info.addProperty("calleeUri", "sip:devices@127.0.0.1:" + SIP_PORT);
        JsonObject data = new JsonObject();
        data.add("sipCallInfo", info);
        Replies.success(exchange, data);
    }

    /**
     * The account's doorbells' audio files (each doorbell's seed "audioFiles"): their languages
     * (by language tag), or the files of the asked type and language as the doorbell's playlist.
     */
    private static void audioFiles(HttpExchange exchange, BackendState.Account account, boolean languagesOnly) throws IOException {
        Map<String, String> query = Replies.query(exchange);
        JsonObject languages = new JsonObject();
        JsonArray files = new JsonArray();
        for (JsonObject device : account.devices) {
            if (!device.has("audioFiles")) {
                continue;
            }
            for (JsonElement element : device.getAsJsonArray("audioFiles")) {
                JsonObject file = element.getAsJsonObject();
                languages.addProperty(text(file, "language"), text(file, "language"));
                if (java.util.Objects.equals(text(file, "language"), query.get("language")) && java.util.Objects.equals(text(file, "type"), query.get("type"))) {
                    files.add(file);
                }
            }
        }
        JsonObject data = new JsonObject();
        if (languagesOnly) {
            data.add("languages", languages);
        } else {
            JsonObject playList = new JsonObject();
            playList.add(query.get("type") + "s", files);
            data.add("playList", playList);
        }
        Replies.success(exchange, data);
    }

    /** Static content, served without a session: the model's capability document as the seed gives it. */
    private void capabilities(HttpExchange exchange) throws IOException {
        String[] parts = Replies.parts(exchange, CAPABILITIES_PATH);
        JsonObject document;
        synchronized (state) {
            document = parts.length == 2 && "GET".equals(exchange.getRequestMethod()) ? state.capabilities(parts[0]) : null;
        }
        if (document == null) {
            Replies.notServed(exchange);
        } else {
            Replies.send(exchange, 200, document);
        }
    }

    /** A device request: the addressed device answers a get with its state and a set with its changed state. */
    private List<JsonObject> notify(BackendState.Account account, JsonObject gateway, JsonObject request) {
        String resource = text(request, "resource");
        String action = text(request, "action");
        List<JsonObject> events = new ArrayList<>();
        if (resource == null || action == null || !available(gateway)) {
            // An unreachable device does not answer; the app's own wait runs out.
            return events;
        }
        if ("subscriptions".equals(base(resource))) {
            // The gateway keeps the app subscribed and says so.
            events.add(answer(account, gateway, request, request.has("properties")
                    ? request.get("properties") : new JsonObject()));
            return events;
        }
        if ("cameras".equals(resource) && "get".equals(action)) {
            JsonArray cameras = new JsonArray();
            for (JsonObject device : account.devices) {
                if (gateway.get("deviceId").equals(device.get("parentId")) && "camera".equals(kind(device))) {
                    cameras.add(properties(device));
                }
            }
            events.add(answer(account, gateway, request, cameras));
            return events;
        }
        if ("devices".equals(resource) && "get".equals(action)) {
            // The gateway's devices by id, itself among them, each with its properties.
            JsonObject devices = new JsonObject();
            for (JsonObject device : account.devices) {
                if (device == gateway || gateway.get("deviceId").equals(device.get("parentId"))) {
                    JsonObject entry = new JsonObject();
                    entry.add("properties", properties(device));
                    devices.add(device.get("deviceId").getAsString(), entry);
                }
            }
            JsonObject answer = answer(account, gateway, request, new JsonObject());
            answer.add("devices", devices);
            events.add(answer);
            return events;
        }
        if (LocalStorageHandler.isStorage(request)) {
            // A base station's local storage access answers through the local storage stand-in.
            return LocalStorageHandler.storage(account, gateway, request);
        }
        if (BaseStationStorage.isStorage(request)) {
            // A base station's storage devices answer through the storage stand-in.
            return BaseStationStorage.storage(account, gateway, request);
        }
        if (SetupHandler.isPairing(request)) {
            // A base station pairing devices in setup, or a gateway installing its firmware update, answers through the setup stand-in.
            return SetupHandler.pairing(account, gateway, request);
        }
        if (HubNfcKeys.isNfcKeys(request)) {
            // A security hub's NFC passes answer through the hub's NFC stand-in.
            return HubNfcKeys.nfcKeys(state, account, gateway, request);
        }
        if (CameraSoundPlayer.isSoundPlayer(request)) {
            // A baby camera's sound player answers through the sound player stand-in.
            return CameraSoundPlayer.soundPlayer(account, gateway, request);
        }
        if (CameraPrivacyZones.isPrivacyZones(request)) {
            // A camera's privacy zones answer through the privacy zones stand-in.
            return CameraPrivacyZones.privacyZones(account, gateway, request);
        }
        JsonObject device = DEVICE_RESOURCES.contains(base(resource)) ? addressed(account, gateway, resource) : null;
        if (device == null) {
            // A resource that the stand-in's devices do not keep (modes, rules, storage...): logged,
            // so that a missing answer shows in the stand-in's output; the app's own wait runs out.
            System.err.println("stand-in back end: not answered by the device: " + action + " " + resource);
            return events;
        }
        if ("set".equals(action)) {
            return set(account, gateway, device, request);
        }
        events.add(answer(account, gateway, request, "siren".equals(base(resource)) ? siren(device) : properties(device)));
        return events;
    }

    /** Applies a set's properties to the device and gives its answer (and the published copy, when asked for). */
    private List<JsonObject> set(BackendState.Account account, JsonObject gateway, JsonObject device, JsonObject request) {
        String resource = text(request, "resource");
        JsonObject target = "siren".equals(base(resource)) ? siren(device) : properties(device);
        JsonObject given = request.has("properties") && request.get("properties").isJsonObject()
                ? request.getAsJsonObject("properties") : new JsonObject();
        JsonObject changed = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : given.entrySet()) {
            JsonElement kept = target.get(entry.getKey());
            JsonElement value = entry.getValue();
            if (kept != null && kept.isJsonObject() && value.isJsonObject()) {
                // A property that is an object (spotlight...) keeps the fields that the set leaves out.
                JsonObject merged = kept.getAsJsonObject().deepCopy();
                for (Map.Entry<String, JsonElement> field : value.getAsJsonObject().entrySet()) {
                    merged.add(field.getKey(), field.getValue());
                }
                value = merged;
            }
            target.add(entry.getKey(), value);
            changed.add(entry.getKey(), value);
        }
        if ("activityState".equals(first(given)) && given.get("activityState").getAsString().startsWith("start")) {
            // A stream asked for becomes an active stream.
            target.addProperty("activityState", "userStreamActive");
            changed.addProperty("activityState", "userStreamActive");
        }
        List<JsonObject> events = new ArrayList<>();
        JsonObject answer = answer(account, gateway, request, changed);
        events.add(answer);
        if (request.has("publishResponse") && request.get("publishResponse").getAsBoolean()) {
            events.add(published(answer));
        }
        return events;
    }

    /** The answer published to the account's streams as a state change, no longer an answer to one request. */
    static JsonObject published(JsonObject answer) {
        JsonObject published = answer.deepCopy();
        published.remove("transId");
        return published;
    }

    /** The device's answer on the stream, in the form the app's DeviceNotification reads. */
    static JsonObject answer(BackendState.Account account, JsonObject gateway, JsonObject request, JsonElement properties) {
        JsonObject event = new JsonObject();
        event.addProperty("from", gateway.get("deviceId").getAsString());
        event.addProperty("to", account.userId);
        event.addProperty("action", "is");
        event.addProperty("resource", text(request, "resource"));
        if (request.has("transId")) {
            event.add("transId", request.get("transId"));
        }
        event.add("properties", properties);
        return event;
    }

    /**
     * A device's state change as the back end publishes it: "is" from the device's gateway for its
     * resource ("cameras/ID", "lights/ID", "doorbells/ID", "chimes/ID", "sensors/ID", or the
     * gateway's "basestation"), with the properties that changed.
     */
    static JsonObject stateChange(BackendState.Account account, JsonObject device, JsonObject properties) {
        String parentId = device.has("parentId") ? device.get("parentId").getAsString() : null;
        JsonObject gateway = parentId == null ? device : BackendState.device(account, parentId);
        JsonObject request = new JsonObject();
        request.addProperty("resource", gateway == device && !"camera".equals(kind(device))
                ? "basestation" : resourceOf(device));
        return answer(account, gateway == null ? device : gateway, request, properties);
    }

    private static String resourceOf(JsonObject device) {
        String kind = kind(device);
        String id = device.get("deviceId").getAsString();
        switch (kind) {
            case "light":
                return "lights/" + id;
            case "chime":
                return "chimes/" + id;
            case "sensor":
                return "sensors/" + id;
            case "doorbell":
                return "doorbells/" + id;
            case "siren":
                return "siren/" + id;
            default:
                return "cameras/" + id;
        }
    }

    /** What the device is, for its resource name: camera (video doorbells and floodlights too), light, chime, sensor, siren, doorbell, gateway. */
    private static String kind(JsonObject device) {
        String type = text(device, "deviceType");
        String model = text(device, "modelId");
        if (type == null) {
            return "gateway";
        }
        switch (type) {
            case "camera":
            case "arloq":
            case "arloqs":
            case "lteCamera":
            case "VideoFloodlight":
                return "camera";
            case "doorbell":
                return model != null && model.toUpperCase().startsWith("AVD") ? "camera" : "doorbell";
            case "lights":
                return "light";
            case "chime":
                return "chime";
            case "sensors":
                return "sensor";
            case "securitySiren":
                return "siren";
            default:
                return "gateway";
        }
    }

    /** The device a resource names ("cameras/ID", "siren/ID"...), or the gateway itself for a bare resource. */
    private static JsonObject addressed(BackendState.Account account, JsonObject gateway, String resource) {
        if (resource == null) {
            return null;
        }
        String[] parts = resource.split("/");
        if (parts.length < 2) {
            return gateway;
        }
        return BackendState.device(account, parts[1]);
    }

    private static String base(String resource) {
        int slash = resource.indexOf('/');
        return slash < 0 ? resource : resource.substring(0, slash);
    }

    private static String first(JsonObject object) {
        return object.keySet().isEmpty() ? null : object.keySet().iterator().next();
    }

    /** The device's properties object, made when the seed gives none. */
    static JsonObject properties(JsonObject device) {
        if (!device.has("properties")) {
            device.add("properties", new JsonObject());
        }
        JsonObject properties = device.getAsJsonObject("properties");
        if (!properties.has("serialNumber")) {
            properties.addProperty("serialNumber", device.get("deviceId").getAsString());
        }
        return properties;
    }

    /** The device's siren state: a siren's own properties, else its siren's (off until a set turns it on). */
    private static JsonObject siren(JsonObject device) {
        if ("securitySiren".equals(text(device, "deviceType"))) {
            return properties(device);
        }
        if (!device.has("siren")) {
            JsonObject siren = new JsonObject();
            siren.addProperty("sirenState", "off");
            device.add("siren", siren);
        }
        return device.getAsJsonObject("siren");
    }

    /** A device reachable by the back end: not marked unavailable in its connection state. */
    static boolean available(JsonObject device) {
        JsonObject properties = properties(device);
        return !properties.has("connectionState")
                || !"unavailable".equals(properties.get("connectionState").getAsString());
    }

    private static String text(JsonObject json, String name) {
        return json.has(name) && !json.get(name).isJsonNull() ? json.get(name).getAsString() : null;
    }
}
