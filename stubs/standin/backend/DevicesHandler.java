// Stand-in for the cloud back end and its devices, for running the app on this machine: the calls
// under /hmsweb/users/devices that reach a device through the back end (notify, startStream,
// fullFrameSnapshot). The stand-in answers for the device as the device would: a get answers the
// device's state, a set changes it, and the answer comes back on the events stream ("is" with the
// request's transId), published to every stream of the account when the request asks for it.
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
    /** Where the stand-in's stream address points: the device side of live media on this machine. */
    static final String STREAM_ORIGIN = "rtsp://127.0.0.1:554/";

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
        for (String path : new String[]{"notify", "startStream", "fullFrameSnapshot"}) {
            server.createContext(PATH + "/" + path, handler);
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String[] parts = Replies.parts(exchange, PATH);
        List<JsonObject> events = new ArrayList<>();
        BackendState.Account account;
        synchronized (state) {
            account = state.accountFor(Replies.token(exchange));
            if (account == null) {
                Replies.failure(exchange, 401, "401", "Session expired");
                return;
            }
            if (!"POST".equals(exchange.getRequestMethod()) || parts.length == 0) {
                Replies.notServed(exchange);
                return;
            }
            JsonObject request = Replies.body(exchange);
            System.err.println("TRACE devices " + exchange.getRequestURI() + " " + request);
            JsonObject gateway = BackendState.device(account, text(request, "to"));
            if (gateway == null) {
                Replies.failure(exchange, 400, "2059", "Device does not exist");
                return;
            }
            switch (parts[0]) {
                case "notify":
                    events.addAll(notify(account, gateway, request));
                    Replies.success(exchange, new JsonObject());
                    break;
                case "startStream":
                    JsonObject camera = addressed(account, gateway, text(request, "resource"));
                    if (camera == null || !available(camera)) {
                        Replies.failure(exchange, 200, "4019", "Device is offline");
                        return;
                    }
                    events.addAll(set(account, gateway, camera, request));
                    JsonObject stream = new JsonObject();
                    stream.addProperty("url", STREAM_ORIGIN + camera.get("deviceId").getAsString()
                            + "?egressToken=" + request.get("transId").getAsString());
                    Replies.success(exchange, stream);
                    break;
                case "fullFrameSnapshot":
                    JsonObject snapshotCamera = addressed(account, gateway, text(request, "resource"));
                    if (snapshotCamera == null || !available(snapshotCamera)) {
                        Replies.failure(exchange, 200, "4019", "Device is offline");
                        return;
                    }
                    events.addAll(set(account, gateway, snapshotCamera, request));
                    Replies.success(exchange, new JsonObject());
                    break;
                default:
                    Replies.notServed(exchange);
                    return;
            }
        }
        // The device answers once the back end has taken the request, as its answer travels on the stream.
        for (JsonObject event : events) {
            state.publish(account, event);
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
            target.add(entry.getKey(), entry.getValue());
            changed.add(entry.getKey(), entry.getValue());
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
            // Published to the account's streams as a state change, no longer an answer to one request.
            JsonObject published = answer.deepCopy();
            published.remove("transId");
            events.add(published);
        }
        return events;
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
            default:
                return "cameras/" + id;
        }
    }

    /** What the device is, for its resource name: camera (video doorbells and floodlights too), light, chime, sensor, doorbell, gateway. */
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

    /** The device's siren state (off until a set turns it on). */
    private static JsonObject siren(JsonObject device) {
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
