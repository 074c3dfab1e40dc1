// Stand-in for the cloud back end and sign-in service, for running the app on this machine: the
// recordings library under /hmsweb/users/library (a day's recordings, the per-day metadata that
// marks the calendar, favourite, delete, share links, the media count reset, smart feedback), the links
// service that finds a notification's recordings (/hmsweb/links/COLLAPSE_ID) and the recordings' media files
// (a small JPEG thumbnail and a small MP4 made for each recording), from the account's "library"
// seed object.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsExchange;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

/**
 * The seed's "library" object holds "recordings", each in the wire form of the day recordings'
 * parser (name, deviceId, uniqueId, ownerId, createdDate yyyyMMdd, utcCreatedDate, timeZone,
 * contentType, reason, mediaDuration, mediaDurationSecond, currentState, objCategory); the media
 * addresses are added as each answer is made, pointing at this server.
 */
final class LibraryHandler implements HttpHandler {

    static final String PATH = StandInBackend.API_PATH + "/users/library";
    static final String LINKS_PATH = StandInBackend.API_PATH + "/links";

    /** The metadata's trigger names, by recording reason. */
    private static final Map<String, String> TRIGGERS = Map.ofEntries(
            Map.entry("motionRecord", "motion"), Map.entry("motionSnapshot", "motion"),
            Map.entry("audioRecord", "audio"), Map.entry("audioSnapshot", "audio"),
            Map.entry("record", "manual"), Map.entry("snapshot", "manual"),
            Map.entry("iftttRecord", "ifttt"), Map.entry("iftttSnapshot", "ifttt"),
            Map.entry("missedCall", "missedCall"), Map.entry("acceptedCall", "acceptedCall"));

    private final BackendState state;

    LibraryHandler(BackendState state) {
        this.state = state;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        boolean linksPath = exchange.getHttpContext().getPath().equals(LINKS_PATH);
        String rest = String.join("/", Replies.parts(exchange, linksPath ? LINKS_PATH : PATH));
        if (!linksPath && "GET".equals(method) && rest.startsWith("media/")) {
            media(exchange, rest.substring("media/".length()));
            return;
        }
        synchronized (state) {
            BackendState.Account account = state.accountFor(Replies.token(exchange));
            if (account == null) {
                Replies.failure(exchange, 401, "401", "Session expired");
                return;
            }
            JsonArray recordings = recordings(account);
            if (linksPath && "POST".equals(method) && !rest.isEmpty()) {
                // The recordings that a notification (its collapse id) names, by recording name.
                JsonArray named = Replies.body(exchange).getAsJsonArray("recordings");
                JsonArray found = new JsonArray();
                for (JsonElement element : recordings) {
                    if (named != null && named.contains(element.getAsJsonObject().get("name"))) {
                        found.add(wire(exchange, element.getAsJsonObject()));
                    }
                }
                JsonObject data = new JsonObject();
                data.add("library", found);
                Replies.success(exchange, data);
            } else if (linksPath) {
                Replies.notServed(exchange);
            } else if ("POST".equals(method) && (rest.isEmpty() || rest.equals("v2"))) {
                JsonObject body = Replies.body(exchange);
                String from = text(body, "dateFrom");
                String to = text(body, "dateTo");
                JsonArray day = new JsonArray();
                for (JsonElement element : recordings) {
                    JsonObject recording = element.getAsJsonObject();
                    String date = text(recording, "createdDate");
                    if (from != null && to != null && date != null && date.compareTo(from) >= 0 && date.compareTo(to) <= 0) {
                        day.add(wire(exchange, recording));
                    }
                }
                Replies.success(exchange, day);
            } else if ("GET".equals(method) && (rest.equals("metadata/v2") || rest.equals("metadata/v3"))) {
                JsonObject data = new JsonObject();
                data.add("metaData", metadata(recordings));
                Replies.success(exchange, data);
            } else if (rest.equals("favorite") && ("POST".equals(method) || "PUT".equals(method))) {
                // POST keeps the recordings as favourites; PUT (the app's restore) makes them plain again.
                for (JsonObject recording : listed(recordings, Replies.body(exchange))) {
                    recording.addProperty("currentState", "POST".equals(method) ? "favorite" : "new");
                }
                Replies.success(exchange, new JsonObject());
            } else if (rest.equals("recycle") && "POST".equals(method)) {
                for (JsonObject recording : listed(recordings, Replies.body(exchange))) {
                    recordings.remove(recording);
                }
                Replies.success(exchange, new JsonObject());
            } else if (rest.equals("share") && "POST".equals(method)) {
                // A share link per shared recording (its media address), kept with the library's shares.
                JsonArray shared = new JsonArray();
                for (JsonElement element : Replies.body(exchange).getAsJsonArray("sharedMediaList")) {
                    JsonObject name = element.getAsJsonObject();
                    for (JsonElement candidate : recordings) {
                        JsonObject recording = candidate.getAsJsonObject();
                        if (java.util.Objects.equals(text(recording, "deviceId"), text(name, "deviceId"))
                                && recording.get("utcCreatedDate").getAsLong() == name.get("utcCreatedDate").getAsLong()) {
                            shared.add(wire(exchange, recording).get("presignedContentUrl"));
                        }
                    }
                }
                if (shared.isEmpty()) {
                    Replies.failure(exchange, 404, "404", "Unknown recording");
                    return;
                }
                account.json.getAsJsonObject("library").add("shares", shared);
                StringBuilder links = new StringBuilder();
                for (JsonElement link : shared) {
                    links.append(link.getAsString()).append(" \r\n");
                }
                JsonObject email = new JsonObject();
                email.addProperty("contentType", "text/plain");
                email.addProperty("subject", shared.size() + " recording(s) from " + account.firstName);
                email.addProperty("content", "Watch: " + links + "Enjoy");
                JsonObject data = new JsonObject();
                data.addProperty("copyLink", shared.get(0).getAsString());
                data.add("email", email);
                Replies.success(exchange, data);
            } else if (rest.endsWith("/feedback") && "PUT".equals(method)) {
                // Smart feedback: the recording (unique id, creation time) takes the category the user gave.
                String uniqueId = rest.substring(0, rest.length() - "/feedback".length());
                JsonObject body = Replies.body(exchange);
                for (JsonElement element : recordings) {
                    JsonObject recording = element.getAsJsonObject();
                    if (uniqueId.equals(text(recording, "uniqueId")) && body.has("utcCreatedDate")
                            && recording.get("utcCreatedDate").getAsLong() == body.get("utcCreatedDate").getAsLong()) {
                        recording.addProperty("objCategory", text(body, "category"));
                        recording.addProperty("objFeedback", false);
                        Replies.success(exchange, new JsonObject());
                        return;
                    }
                }
                Replies.failure(exchange, 404, "404", "Unknown recording");
            } else if (rest.equals("reset") && "GET".equals(method)) {
                String uniqueIds = Replies.query(exchange).get("uniqueId");
                for (JsonObject device : account.devices) {
                    if (device.has("mediaObjectCount") && (uniqueIds == null
                            || java.util.Arrays.asList(uniqueIds.split(",")).contains(text(device, "uniqueId")))) {
                        device.addProperty("mediaObjectCount", 0);
                    }
                }
                Replies.success(exchange, new JsonObject());
            } else {
                Replies.notServed(exchange);
            }
        }
    }

    /** The account's recordings (the state itself, so writes stay). */
    private static JsonArray recordings(BackendState.Account account) {
        if (!account.json.has("library")) {
            account.json.add("library", new JsonObject());
        }
        JsonObject library = account.json.getAsJsonObject("library");
        if (!library.has("recordings")) {
            library.add("recordings", new JsonArray());
        }
        return library.getAsJsonArray("recordings");
    }

    /** The recordings that a change's "data" names by device and creation time. */
    private static java.util.List<JsonObject> listed(JsonArray recordings, JsonObject body) {
        java.util.List<JsonObject> found = new java.util.ArrayList<>();
        JsonArray named = body.has("data") ? body.getAsJsonArray("data") : new JsonArray();
        for (JsonElement element : named) {
            JsonObject name = element.getAsJsonObject();
            for (JsonElement candidate : recordings) {
                JsonObject recording = candidate.getAsJsonObject();
                if (java.util.Objects.equals(text(recording, "deviceId"), text(name, "deviceId"))
                        && recording.get("utcCreatedDate").getAsLong() == name.get("utcCreatedDate").getAsLong()) {
                    found.add(recording);
                }
            }
        }
        return found;
    }

    /** A recording as the library answers it: the stored form with its media addresses. */
    private static JsonObject wire(HttpExchange exchange, JsonObject recording) {
        JsonObject wire = recording.deepCopy();
        String scheme = exchange instanceof HttpsExchange ? "https" : "http";
        String media = scheme + "://" + exchange.getRequestHeaders().getFirst("Host") + PATH + "/media/" + text(recording, "name");
        String extension = String.valueOf(text(recording, "contentType")).startsWith("image/") ? ".jpg" : ".mp4";
        wire.addProperty("presignedContentUrl", media + extension);
        wire.addProperty("presignedThumbnailUrl", media + ".jpg");
        return wire;
    }

    /**
     * Per day (yyyyMMdd) and camera unique id, per trigger, the counts of favourite and other
     * recordings by object category ("Other" for none).
     */
    private static JsonObject metadata(JsonArray recordings) {
        JsonObject days = new JsonObject();
        for (JsonElement element : recordings) {
            JsonObject recording = element.getAsJsonObject();
            String trigger = TRIGGERS.get(text(recording, "reason"));
            if (trigger == null) {
                continue;
            }
            JsonObject day = child(days, text(recording, "createdDate"));
            JsonObject camera = child(day, text(recording, "uniqueId"));
            JsonObject counts = child(child(camera, trigger),
                    "favorite".equalsIgnoreCase(text(recording, "currentState")) ? "favorite" : "nonFavorite");
            String category = recording.has("objCategory") ? text(recording, "objCategory") : "Other";
            counts.addProperty(category, (counts.has(category) ? counts.get(category).getAsInt() : 0) + 1);
        }
        return days;
    }

    private static JsonObject child(JsonObject parent, String name) {
        if (!parent.has(name)) {
            parent.add(name, new JsonObject());
        }
        return parent.getAsJsonObject(name);
    }

    /**
     * A recording's media as its presigned address serves it (no session): NAME.jpg a JPEG
     * thumbnail drawn for it, NAME.mp4 an MP4 file whose movie header holds its duration.
     */
    private void media(HttpExchange exchange, String file) throws IOException {
        int dot = file.lastIndexOf('.');
        String name = dot < 0 ? file : file.substring(0, dot);
        String extension = dot < 0 ? "" : file.substring(dot + 1);
        JsonObject recording = null;
        synchronized (state) {
            for (BackendState.Account account : state.accounts()) {
                for (JsonElement element : recordings(account)) {
                    if (name.equals(text(element.getAsJsonObject(), "name"))) {
                        recording = element.getAsJsonObject().deepCopy();
                    }
                }
            }
        }
        byte[] bytes;
        String type;
        if (recording == null || !(extension.equals("jpg") || extension.equals("mp4"))) {
            Replies.notServed(exchange);
            return;
        } else if (extension.equals("jpg")) {
            bytes = thumbnail(name, text(recording, "deviceId"));
            type = "image/jpeg";
        } else {
            bytes = movie(recording.has("mediaDurationSecond") ? recording.get("mediaDurationSecond").getAsInt() : 0);
            type = "video/mp4";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] thumbnail(String name, String deviceId) throws IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(320, 180, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D graphics = image.createGraphics();
        graphics.setColor(new java.awt.Color(Math.abs(name.hashCode()) & 0xFFFFFF));
        graphics.fillRect(0, 0, 320, 180);
        graphics.setColor(java.awt.Color.WHITE);
        graphics.drawString(deviceId + " " + name, 10, 20);
        graphics.dispose();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "jpg", bytes);
        return bytes.toByteArray();
    }

    /** An MP4 file (ISO base media): a file type box and a movie box whose header gives the duration; no tracks. */
    private static byte[] movie(int seconds) throws IOException {
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(file);
        out.writeInt(24);
        out.writeBytes("ftyp");
        out.writeBytes("isom");
        out.writeInt(512);
        out.writeBytes("isom");
        out.writeBytes("mp41");
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream mvhd = new DataOutputStream(header);
        mvhd.writeInt(0); // version and flags
        mvhd.writeInt(0); // creation time
        mvhd.writeInt(0); // modification time
        mvhd.writeInt(1000); // time scale
        mvhd.writeInt(seconds * 1000); // duration
        mvhd.writeInt(0x00010000); // rate 1.0
        mvhd.writeShort(0x0100); // volume 1.0
        mvhd.write(new byte[10]);
        int[] matrix = {0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000};
        for (int value : matrix) {
            mvhd.writeInt(value);
        }
        mvhd.write(new byte[24]);
        mvhd.writeInt(1); // next track id
        out.writeInt(8 + 8 + header.size());
        out.writeBytes("moov");
        out.writeInt(8 + header.size());
        out.writeBytes("mvhd");
        out.write(header.toByteArray());
        return file.toByteArray();
    }

    private static String text(JsonObject json, String name) {
        return json.has(name) && !json.get(name).isJsonNull() ? json.get(name).getAsString() : null;
    }
}
