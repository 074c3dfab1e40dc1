// Stand-in for the cloud back end and sign-in service, for running the app on this machine: the
// REST calls under /hmsweb that the session start and the main tabs make (session, devices,
// locations, preference, service plan, base station automation (modes, schedules), emergency alarms,
// time zones, logout), and the owner's locations under /hmsdevicemanagement (its dashboards:
// DashboardHandler).
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

final class UsersHandler implements HttpHandler {

    /**
     * The service's time zone list (static content): IANA name, POSIX rule for the base station,
     * and the label the app shows and reads the offset from.
     */
    private static final String[][] TIME_ZONES = {
            {"Pacific/Honolulu", "HST10", "(GMT-10:00) Hawaii"},
            {"America/Anchorage", "AKST9AKDT,M3.2.0,M11.1.0", "(GMT-09:00) Alaska"},
            {"America/Los_Angeles", "PST8PDT,M3.2.0,M11.1.0", "(GMT-08:00) Pacific Time (US & Canada)"},
            {"America/Phoenix", "MST7", "(GMT-07:00) Arizona"},
            {"America/Denver", "MST7MDT,M3.2.0,M11.1.0", "(GMT-07:00) Mountain Time (US & Canada)"},
            {"America/Chicago", "CST6CDT,M3.2.0,M11.1.0", "(GMT-06:00) Central Time (US & Canada)"},
            {"America/New_York", "EST5EDT,M3.2.0,M11.1.0", "(GMT-05:00) Eastern Time (US & Canada)"},
            {"Etc/UTC", "UTC0", "(GMT+00:00) Coordinated Universal Time"},
            {"Europe/London", "GMT0BST,M3.5.0/1,M10.5.0", "(GMT+00:00) London"},
            {"Europe/Berlin", "CET-1CEST,M3.5.0,M10.5.0/3", "(GMT+01:00) Berlin"},
            {"Asia/Tokyo", "JST-9", "(GMT+09:00) Tokyo"},
            {"Australia/Sydney", "AEST-10AEDT,M10.1.0,M4.1.0/3", "(GMT+10:00) Sydney"}};

    private final BackendState state;

    UsersHandler(BackendState state) {
        this.state = state;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String context = exchange.getHttpContext().getPath();
        // Its contexts: /hmsweb (and the base station automation under users/devices/, which DeviceSettingsHandler's context would take) and /hmsdevicemanagement.
        String[] parts = Replies.parts(exchange, context.startsWith(StandInBackend.API_PATH) ? StandInBackend.API_PATH : context);
        String token = Replies.token(exchange);
        if ("GET".equals(method) && context.equals(StandInBackend.API_PATH)
                && String.join("/", parts).equals("static/timezones")) {
            // Static content is served without a session.
            Replies.success(exchange, timeZones());
            return;
        }
        synchronized (state) {
            BackendState.Account account = state.accountFor(token);
            if (account == null) {
                Replies.failure(exchange, 401, "401", "Session expired");
                return;
            }
            String path = String.join("/", parts);
            if (context.equals(StandInBackend.DEVICE_MANAGEMENT_PATH)) {
                // The device management service answers the owner's locations and dashboards here.
                if ("GET".equals(method) && path.equals("users/" + account.userId + "/locations")) {
                    Replies.success(exchange, locations(account));
                } else if (LocationsHandler.serves(account, method, path)) {
                    LocationsHandler.handle(exchange, account, method, path);
                } else if (!DashboardHandler.serve(exchange, account, method, path)) {
                    Replies.notServed(exchange);
                }
                return;
            }
            if ("GET".equals(method) && path.matches("users/session/v[23]")) {
                JsonObject data = profile(account);
                data.addProperty("token", token);
                Replies.success(exchange, data);
            } else if ("GET".equals(method) && path.equals("v2/users/devices")) {
                JsonArray devices = new JsonArray();
                account.devices.forEach(devices::add);
                devices.addAll(AccountHandler.sharedDevices(account));
                Replies.success(exchange, devices);
            } else if ("GET".equals(method) && path.equals("users/" + account.userId + "/locations")) {
                Replies.success(exchange, locations(account));
            } else if (path.equals("users/" + account.userId + "/preference")) {
                AccountHandler.preference(exchange, account, method);
            } else if (path.equals("user/alarm")) {
                alarm(exchange, account, method);
            } else if ("GET".equals(method) && path.equals("users/serviceLevel/v5")) {
                Replies.success(exchange, servicePlans(account));
            } else if ("GET".equals(method) && path.equals("users/automation/definitions")) {
                Replies.success(exchange, automationDefinitions(account, Replies.query(exchange).get("uniqueIds")));
            } else if ("GET".equals(method) && path.equals("users/devices/automation/active")) {
                Replies.success(exchange, activeAutomations(account));
            } else if ("PUT".equals(method) && path.equals("logout")) {
                state.closeSession(token);
                Replies.success(exchange, new JsonObject());
            } else {
                Replies.notServed(exchange);
            }
        }
    }

    /**
     * The emergency response (dispatch) alarms, each kept with the account that raised it (its
     * seed's "account" key, "alarms"): a POST raises one for a location (locationId, ownerId,
     * serviceTypes, triggeredBy) and answers its alarmId; a DELETE cancels one (alarmId); a GET
     * answers the alarms of the account's own locations and of the locations shared with it.
     */
    private void alarm(HttpExchange exchange, BackendState.Account account, String method) throws IOException {
        if ("GET".equals(method)) {
            java.util.Set<String> shared = new java.util.HashSet<>();
            for (JsonElement location : AccountHandler.sharedLocations(account)) {
                shared.add(location.getAsJsonObject().get("locationId").getAsString());
            }
            JsonArray userAlarms = new JsonArray();
            JsonArray sharedAlarms = new JsonArray();
            for (BackendState.Account raiser : state.accounts()) {
                for (JsonElement alarm : alarms(raiser)) {
                    JsonObject json = alarm.getAsJsonObject();
                    if (json.get("ownerId").getAsString().equals(account.userId)) {
                        userAlarms.add(json);
                    } else if (shared.contains(json.get("locationId").getAsString())) {
                        sharedAlarms.add(json);
                    }
                }
            }
            JsonObject data = new JsonObject();
            data.add("userAlarms", userAlarms);
            data.add("sharedAlarms", sharedAlarms);
            Replies.success(exchange, data);
        } else if ("POST".equals(method)) {
            JsonObject alarm = Replies.body(exchange);
            alarm.addProperty("alarmId", java.util.UUID.randomUUID().toString());
            alarm.addProperty("alarmStatus", "ACTIVE");
            alarm.addProperty("statusUpdatedOn", System.currentTimeMillis());
            alarms(account).add(alarm);
            JsonObject data = new JsonObject();
            data.add("alarmId", alarm.get("alarmId"));
            Replies.success(exchange, data);
        } else if ("DELETE".equals(method)) {
            JsonElement alarmId = Replies.body(exchange).get("alarmId");
            for (BackendState.Account raiser : state.accounts()) {
                for (JsonElement alarm : alarms(raiser)) {
                    if (alarm.getAsJsonObject().get("alarmId").equals(alarmId)) {
                        alarm.getAsJsonObject().addProperty("alarmStatus", "CANCELLED");
                        alarm.getAsJsonObject().addProperty("statusUpdatedOn", System.currentTimeMillis());
                        Replies.success(exchange, new JsonObject());
                        return;
                    }
                }
            }
            Replies.failure(exchange, 404, "404", "No such alarm");
        } else {
            Replies.notServed(exchange);
        }
    }

    private static JsonArray alarms(BackendState.Account account) {
        JsonObject data = AccountHandler.data(account);
        if (!data.has("alarms")) {
            data.add("alarms", new JsonArray());
        }
        return data.getAsJsonArray("alarms");
    }

    /** The account fields that the sign-in answer and the session answer share. */
    static JsonObject profile(BackendState.Account account) {
        JsonObject data = new JsonObject();
        data.addProperty("userId", account.userId);
        data.addProperty("email", account.email);
        data.addProperty("firstName", account.firstName);
        data.addProperty("lastName", account.lastName);
        data.addProperty("countryCode", account.countryCode);
        data.addProperty("validEmail", true);
        data.addProperty("dateCreated", account.dateCreated);
        data.addProperty("supportsMultiLocation", !account.locations.isEmpty());
        data.addProperty("canUserMigrate", MigrationHandler.canMigrate(account));
        return data;
    }

    /** The owner's locations in the fields the app's location converter reads. */
    private static JsonObject locations(BackendState.Account account) {
        JsonArray owned = new JsonArray();
        for (BackendState.Location location : account.locations) {
            JsonObject json = new JsonObject();
            json.addProperty("ownerId", account.userId);
            json.addProperty("firstName", account.firstName);
            json.addProperty("lastName", account.lastName);
            json.addProperty("locationId", location.locationId);
            json.addProperty("locationName", location.locationName);
            json.addProperty("locationIcon", location.extra.has("locationIcon")
                    ? location.extra.get("locationIcon").getAsString() : "home");
            json.addProperty("propertyType", location.extra.has("propertyType")
                    ? location.extra.get("propertyType").getAsString() : "RESIDENTIAL");
            json.addProperty("isDefault", location.isDefault);
            json.addProperty("createdDate", location.createdDate);
            json.add("gatewayDeviceIds", gateways(account, location));
            json.add("locationGroups", locationGroups(account, location));
            if (location.extra.has("address")) {
                json.add("address", location.extra.get("address"));
            }
            if (location.extra.has("timeZone")) {
                json.add("timeZone", location.extra.get("timeZone"));
            }
            owned.add(json);
        }
        JsonObject data = new JsonObject();
        data.add("userLocations", owned);
        data.add("sharedLocations", AccountHandler.sharedLocations(account));
        return data;
    }

    private static JsonArray timeZones() {
        JsonArray zones = new JsonArray();
        for (String[] zone : TIME_ZONES) {
            JsonObject json = new JsonObject();
            json.addProperty("location", zone[0]);
            json.addProperty("id", zone[1]);
            json.addProperty("ui", zone[2]);
            zones.add(json);
        }
        return zones;
    }

    /**
     * The seed's gateway ids of the location, and the unique ids of its devices that stand on no
     * other device (base stations, hubs, cameras and doorbells with their own connection).
     */
    private static JsonArray gateways(BackendState.Account account, BackendState.Location location) {
        JsonArray gateways = location.extra.has("gatewayDeviceIds")
                ? location.extra.getAsJsonArray("gatewayDeviceIds").deepCopy() : new JsonArray();
        for (JsonObject device : BackendState.devices(account, location.locationId)) {
            String parentId = device.has("parentId") ? device.get("parentId").getAsString() : null;
            if ((parentId == null || parentId.equals(device.get("deviceId").getAsString()))
                    && !gateways.contains(device.get("uniqueId"))) {
                gateways.add(device.get("uniqueId"));
            }
        }
        return gateways;
    }

    /** One group that holds the location's devices by unique id, in their display order. */
    private static JsonArray locationGroups(BackendState.Account account, BackendState.Location location) {
        JsonObject deviceOrder = new JsonObject();
        for (JsonObject device : BackendState.devices(account, location.locationId)) {
            deviceOrder.addProperty(device.get("uniqueId").getAsString(),
                    device.has("displayOrder") ? device.get("displayOrder").getAsInt() : deviceOrder.size());
        }
        JsonObject group = new JsonObject();
        group.addProperty("groupName", location.locationName);
        group.addProperty("groupId", location.locationId + "-devices");
        group.addProperty("groupOrder", 0);
        group.add("deviceOrder", deviceOrder);
        JsonArray groups = new JsonArray();
        groups.add(group);
        return groups;
    }

    /**
     * One plan per owned location with no plan code, no add-ons and no enabled devices: the app
     * reads a plan without a code as basic, never paid or trial.
     */
    private static JsonObject servicePlans(BackendState.Account account) {
        JsonArray plans = new JsonArray();
        for (BackendState.Location location : account.locations) {
            JsonObject plan = new JsonObject();
            plan.addProperty("locationId", location.locationId);
            plan.add("devicesEnabled", new JsonArray());
            plan.add("addonsAdded", new JsonArray());
            plans.add(plan);
        }
        JsonObject data = new JsonObject();
        data.add("planDetails", plans);
        return data;
    }

    /**
     * Automation definitions keyed by base station unique id (each base station of a location has
     * that location's modes), for the ids asked for or for all.
     */
    private static JsonObject automationDefinitions(BackendState.Account account, String uniqueIds) {
        List<String> asked = uniqueIds == null ? List.of() : Arrays.asList(uniqueIds.split(","));
        JsonObject definitions = new JsonObject();
        for (BackendState.Location location : account.locations) {
            JsonArray modes = new JsonArray();
            location.modes.forEach((type, body) -> {
                JsonObject mode = new JsonObject();
                mode.addProperty("id", type);
                mode.addProperty("name", body.has("name") ? body.get("name").getAsString() : type);
                mode.addProperty("type", type);
                modes.add(mode);
            });
            for (JsonElement gateway : gateways(account, location)) {
                if (asked.contains("all") || asked.contains(gateway.getAsString())) {
                    JsonObject definition = new JsonObject();
                    definition.add("modes", modes);
                    definition.add("schedules", schedules(location));
                    definitions.add(gateway.getAsString(), definition);
                }
            }
        }
        return definitions;
    }

    /**
     * The location's schedules (the automation service's, kept in its seed entry: id to body) in
     * the per-base-station form: id, name, enabled, and a weekly mode change as the entry that
     * starts its mode on its days at its time of day.
     */
    private static JsonArray schedules(BackendState.Location location) {
        JsonArray schedules = new JsonArray();
        JsonElement kept = location.extra.get("schedules");
        if (kept == null || !kept.isJsonObject()) {
            return schedules;
        }
        kept.getAsJsonObject().entrySet().forEach(entry -> {
            JsonObject body = entry.getValue().getAsJsonObject();
            JsonObject schedule = new JsonObject();
            schedule.addProperty("id", entry.getKey());
            schedule.add("name", body.get("name"));
            schedule.addProperty("enabled", enabled(body));
            JsonArray entries = new JsonArray();
            if (body.has("days") && body.has("timeOfDay") && body.has("actions") && body.getAsJsonObject("actions").has("changeMode")) {
                JsonObject start = new JsonObject();
                JsonArray modes = new JsonArray();
                modes.add(body.getAsJsonObject("actions").get("changeMode"));
                start.add("enableModes", modes);
                JsonObject info = new JsonObject();
                info.add("days", body.get("days"));
                info.add("startTime", body.get("timeOfDay"));
                info.add("startActions", start);
                entries.add(info);
            }
            schedule.add("schedule", entries);
            schedules.add(schedule);
        });
        return schedules;
    }

    /** The enabled schedules that the location's active mode lists: those that run it now. */
    private static JsonArray activeSchedules(BackendState.Location location) {
        JsonArray active = new JsonArray();
        JsonObject mode = location.modes.get(location.activeModeId);
        JsonElement kept = location.extra.get("schedules");
        if (mode == null || !mode.has("schedules") || kept == null || !kept.isJsonObject()) {
            return active;
        }
        for (JsonElement id : mode.getAsJsonArray("schedules")) {
            JsonElement body = kept.getAsJsonObject().get(id.getAsString());
            if (body != null && body.isJsonObject() && enabled(body.getAsJsonObject())) {
                active.add(id);
            }
        }
        return active;
    }

    private static boolean enabled(JsonObject schedule) {
        return !schedule.has("enabled") || schedule.get("enabled").getAsBoolean();
    }

    /** Each base station's active mode: its location's. */
    private static JsonArray activeAutomations(BackendState.Account account) {
        JsonArray active = new JsonArray();
        for (BackendState.Location location : account.locations) {
            for (JsonElement gateway : gateways(account, location)) {
                JsonObject automation = new JsonObject();
                automation.add("uniqueId", gateway);
                JsonArray activeModes = new JsonArray();
                activeModes.add(location.activeModeId);
                automation.add("activeModes", activeModes);
                automation.add("activeSchedules", activeSchedules(location));
                active.add(automation);
            }
        }
        return active;
    }
}
