// Stand-in for the cloud back end and sign-in service, for running the app on this machine: the
// feed service under /hmsfeeds (a location's or a device's events, newest first, paged and narrowed
// by the location's feed preferences; an event's data; favourite, delete, read counts per day and
// unread counts, and their reset), from the account's "feed" seed object.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * The seed's "feed" object holds "events" (each in the wire form of the feed's metadata, plus the
 * stand-in's own "read" flag; "locationId" defaults to the account's first location) and, per
 * location id, "preferences" in the form the preference call answers.
 */
final class FeedHandler implements HttpHandler {

    static final String PATH = "/hmsfeeds";

    /** Filter ids by event type, for events without an object category. */
    private static final Map<String, String> TYPE_FILTERS = Map.ofEntries(
            Map.entry("motion", "motion"), Map.entry("motionSnapshot", "motion"),
            Map.entry("audio", "audio"), Map.entry("audioSnapshot", "audio"),
            Map.entry("record", "manual"), Map.entry("snapshot", "manual"),
            Map.entry("modeChange", "modechange"), Map.entry("sirenOn", "siren"), Map.entry("sirenOff", "siren"),
            Map.entry("accessOpen", "access"), Map.entry("accessClose", "access"),
            Map.entry("doorOpen", "access"), Map.entry("doorClose", "access"),
            Map.entry("windowOpen", "access"), Map.entry("windowClose", "access"),
            Map.entry("smokeAlarmOn", "smokecoalarm"), Map.entry("coAlarmOn", "smokecoalarm"),
            Map.entry("waterPresenceOn", "waterpresence"),
            Map.entry("temperatureHigh", "temperaturechange"), Map.entry("temperatureLow", "temperaturechange"),
            Map.entry("lightBright", "lightchange"), Map.entry("lightDark", "lightchange"));

    private final BackendState state;

    FeedHandler(BackendState state) {
        this.state = state;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String[] parts = Replies.parts(exchange, PATH);
        synchronized (state) {
            BackendState.Account account = state.accountFor(Replies.token(exchange));
            if (account == null) {
                Replies.failure(exchange, 401, "401", "Session expired");
                return;
            }
            // users/{ownerId}/{locationId}/... ; the owner is the signed-in account here.
            if (parts.length < 4 || !parts[0].equals("users") || !parts[1].equals(account.userId)
                    || BackendState.location(account, parts[2]) == null) {
                Replies.notServed(exchange);
                return;
            }
            String locationId = parts[2];
            String rest = String.join("/", java.util.Arrays.copyOfRange(parts, 3, parts.length));
            JsonObject feed = feed(account);
            if ("POST".equals(method) && rest.matches("([^/]+/)?metadata")) {
                String deviceId = rest.contains("/") ? rest.substring(0, rest.indexOf('/')) : null;
                Replies.success(exchange, metadata(feed, account, locationId, deviceId, Replies.body(exchange)));
            } else if ("GET".equals(method) && rest.equals("data")) {
                JsonObject event = find(feed, account, locationId, Replies.query(exchange).get("feedId"));
                if (event == null) {
                    Replies.failure(exchange, 404, "404", "Unknown event");
                    return;
                }
                JsonArray events = new JsonArray();
                events.add(wire(event));
                JsonObject data = new JsonObject();
                data.add("deviceEvents", events);
                Replies.success(exchange, data);
            } else if ("PUT".equals(method) && rest.equals("data")) {
                JsonObject body = Replies.body(exchange);
                JsonObject event = find(feed, account, locationId, text(body, "feedId"));
                if (event == null) {
                    Replies.failure(exchange, 404, "404", "Unknown event");
                    return;
                }
                if (body.has("state")) {
                    event.add("state", body.get("state"));
                }
                if (body.has("hideForMe")) {
                    event.add("hideForMe", body.get("hideForMe"));
                }
                Replies.success(exchange, new JsonObject());
            } else if ("PUT".equals(method) && rest.equals("data/updatefeeds")) {
                JsonObject body = Replies.body(exchange);
                for (JsonObject event : listed(feed, account, locationId, body.getAsJsonArray("feedIds"))) {
                    event.add("state", body.get("state"));
                }
                Replies.success(exchange, new JsonObject());
            } else if ("DELETE".equals(method) && (rest.equals("data/remove") || rest.equals("data/removefeeds"))) {
                JsonObject body = Replies.body(exchange);
                JsonArray ids = body.has("feedIds") ? body.getAsJsonArray("feedIds") : new JsonArray();
                if (body.has("feedId")) {
                    ids.add(body.get("feedId"));
                }
                List<JsonObject> gone = listed(feed, account, locationId, ids);
                JsonArray kept = new JsonArray();
                for (JsonElement event : events(feed)) {
                    if (!gone.contains(event.getAsJsonObject())) {
                        kept.add(event);
                    }
                }
                feed.add("events", kept);
                Replies.success(exchange, new JsonObject());
            } else if ("GET".equals(method) && rest.equals("feed/preference")) {
                Replies.success(exchange, preferences(feed, locationId));
            } else if ("PUT".equals(method) && rest.equals("feed/preference")) {
                if (!feed.has("preferences")) {
                    feed.add("preferences", new JsonObject());
                }
                feed.getAsJsonObject("preferences").add(locationId, Replies.body(exchange));
                Replies.success(exchange, new JsonObject());
            } else if ("GET".equals(method) && rest.matches("([^/]+/)?calendar/metacount")) {
                String deviceId = rest.startsWith("calendar/") ? null : rest.substring(0, rest.indexOf('/'));
                Replies.success(exchange, calendar(feed, account, locationId, deviceId));
            } else if ("PUT".equals(method) && rest.matches("([^/]+/)?reset/feedcount")) {
                String deviceId = rest.startsWith("reset/") ? null : rest.substring(0, rest.indexOf('/'));
                for (JsonObject event : ofLocation(feed, account, locationId)) {
                    if (deviceId == null || deviceId.equals(text(event, "deviceId"))) {
                        event.addProperty("read", true);
                    }
                }
                Replies.success(exchange, new JsonObject());
            } else {
                Replies.notServed(exchange);
            }
        }
    }

    private static JsonObject feed(BackendState.Account account) {
        if (!account.json.has("feed")) {
            account.json.add("feed", new JsonObject());
        }
        return account.json.getAsJsonObject("feed");
    }

    private static JsonArray events(JsonObject feed) {
        if (!feed.has("events")) {
            feed.add("events", new JsonArray());
        }
        return feed.getAsJsonArray("events");
    }

    private static String text(JsonObject json, String name) {
        return json.has(name) && !json.get(name).isJsonNull() ? json.get(name).getAsString() : null;
    }

    private static String locationOf(JsonObject event, BackendState.Account account) {
        String locationId = text(event, "locationId");
        return locationId != null ? locationId
                : account.locations.isEmpty() ? null : account.locations.get(0).locationId;
    }

    /** The location's events, newest first. */
    private static List<JsonObject> ofLocation(JsonObject feed, BackendState.Account account, String locationId) {
        List<JsonObject> events = new ArrayList<>();
        for (JsonElement element : events(feed)) {
            JsonObject event = element.getAsJsonObject();
            if (locationId.equals(locationOf(event, account))) {
                events.add(event);
            }
        }
        events.sort((a, b) -> Long.compare(b.get("utcCreatedDate").getAsLong(), a.get("utcCreatedDate").getAsLong()));
        return events;
    }

    private static JsonObject find(JsonObject feed, BackendState.Account account, String locationId, String feedId) {
        for (JsonObject event : ofLocation(feed, account, locationId)) {
            if (feedId != null && feedId.equals(text(event, "feedId"))) {
                return event;
            }
        }
        return null;
    }

    private static List<JsonObject> listed(JsonObject feed, BackendState.Account account, String locationId, JsonArray ids) {
        List<JsonObject> events = new ArrayList<>();
        if (ids != null) {
            for (JsonElement id : ids) {
                JsonObject event = find(feed, account, locationId, id.getAsString());
                if (event != null) {
                    events.add(event);
                }
            }
        }
        return events;
    }

    /** The event as the feed service sends it: its seed fields less the stand-in's read flag. */
    private static JsonObject wire(JsonObject event) {
        JsonObject wire = event.deepCopy();
        wire.remove("read");
        return wire;
    }

    /** The location's saved preferences; with none saved, every event type and no device is named. */
    private static JsonObject preferences(JsonObject feed, String locationId) {
        JsonObject saved = feed.has("preferences") ? feed.getAsJsonObject("preferences") : null;
        if (saved != null && saved.has(locationId)) {
            return saved.getAsJsonObject(locationId);
        }
        JsonObject data = new JsonObject();
        data.add("events", new JsonArray());
        data.add("devices", new JsonArray());
        data.addProperty("thumbnailSize", "Medium");
        return data;
    }

    /** The filter id an event falls under: its object category, else its type's; null when none. */
    static String filterId(JsonObject event) {
        String category = text(event, "objCategory");
        if (category != null) {
            return category.toLowerCase(Locale.ROOT);
        }
        String type = text(event, "type");
        return type == null ? null : TYPE_FILTERS.get(type);
    }

    /**
     * Whether the location's preferences let the event through: a disabled device hides its events;
     * when any event type is disabled, only the enabled ones show ("favorites" lets favourites
     * through); an event of no named type is then hidden too.
     */
    private static boolean shown(JsonObject event, JsonObject preferences) {
        Set<String> enabledTypes = new HashSet<>();
        boolean narrowed = false;
        for (JsonElement element : preferences.getAsJsonArray("events")) {
            JsonObject type = element.getAsJsonObject();
            if (type.get("enabled").getAsBoolean()) {
                enabledTypes.add(type.get("id").getAsString());
            } else {
                narrowed = true;
            }
        }
        for (JsonElement element : preferences.getAsJsonArray("devices")) {
            JsonObject device = element.getAsJsonObject();
            if (!device.get("enabled").getAsBoolean() && device.get("deviceId").getAsString().equals(text(event, "deviceId"))) {
                return false;
            }
        }
        if (!narrowed) {
            return true;
        }
        if (enabledTypes.contains("favorites") && "favorite".equals(text(event, "state"))) {
            return true;
        }
        String filterId = filterId(event);
        return filterId != null && enabledTypes.contains(filterId);
    }

    /**
     * One page of the location's (or a device's) shown events, grouped by event id and device as the
     * app's metadata parser reads them; "nextPage" is the offset of the next page, null at the end.
     */
    private static JsonObject metadata(JsonObject feed, BackendState.Account account, String locationId,
                                       String deviceId, JsonObject request) {
        JsonObject preferences = preferences(feed, locationId);
        List<JsonObject> events = new ArrayList<>();
        String fromDate = text(request, "fromDate");
        for (JsonObject event : ofLocation(feed, account, locationId)) {
            if ((deviceId == null || deviceId.equals(text(event, "deviceId"))) && shown(event, preferences)
                    && (fromDate == null || day(event) <= Integer.parseInt(fromDate))) {
                events.add(event);
            }
        }
        if (request.has("asc") && request.get("asc").getAsBoolean()) {
            java.util.Collections.reverse(events);
        }
        int offset = request.has("nextPage") ? Integer.parseInt(request.get("nextPage").getAsString()) : 0;
        int limit = request.has("limit") ? request.get("limit").getAsInt() : 50;
        int end = Math.min(events.size(), offset + limit);
        Map<String, Map<String, JsonArray>> grouped = new LinkedHashMap<>();
        for (JsonObject event : events.subList(Math.min(offset, end), end)) {
            grouped.computeIfAbsent(event.get("eventId").getAsString(), id -> new LinkedHashMap<>())
                    .computeIfAbsent(text(event, "deviceId"), id -> new JsonArray()).add(wire(event));
        }
        JsonObject byEvents = new JsonObject();
        grouped.forEach((eventId, devices) -> {
            JsonArray list = new JsonArray();
            devices.forEach((device, metas) -> {
                JsonObject byDevice = new JsonObject();
                byDevice.add(device, metas);
                list.add(byDevice);
            });
            byEvents.add(eventId, list);
        });
        JsonObject data = new JsonObject();
        data.add("groupByEvents", byEvents);
        if (end < events.size()) {
            data.addProperty("nextPage", String.valueOf(end));
        }
        return data;
    }

    /** The event's day (yyyyMMdd) in its time zone, or UTC. */
    private static int day(JsonObject event) {
        if (event.has("date")) {
            return event.get("date").getAsInt();
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        String zone = text(event, "timeZone");
        format.setTimeZone(TimeZone.getTimeZone(zone == null ? "UTC" : zone));
        return Integer.parseInt(format.format(new Date(event.get("utcCreatedDate").getAsLong())));
    }

    /** Shown events per day and the count of unread ones, for the location or one device. */
    private static JsonObject calendar(JsonObject feed, BackendState.Account account, String locationId, String deviceId) {
        JsonObject preferences = preferences(feed, locationId);
        Map<String, Integer> days = new LinkedHashMap<>();
        int unread = 0;
        for (JsonObject event : ofLocation(feed, account, locationId)) {
            if ((deviceId == null || deviceId.equals(text(event, "deviceId"))) && shown(event, preferences)) {
                days.merge(String.valueOf(day(event)), 1, Integer::sum);
                if (!event.has("read") || !event.get("read").getAsBoolean()) {
                    unread++;
                }
            }
        }
        JsonObject counts = new JsonObject();
        days.forEach(counts::addProperty);
        JsonObject data = new JsonObject();
        data.add("calendarMetaCount", counts);
        data.addProperty("feedCount", unread);
        return data;
    }
}
