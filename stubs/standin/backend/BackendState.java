// Stand-in for the cloud back end and sign-in service, for running the app on this machine: the
// accounts, sign-in tokens, locations, devices and modes that the stand-in holds in memory.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Everything the stand-in serves, seeded from a JSON document and changed by the app's calls.
 * Callers hold the instance's lock while they read or change it.
 */
final class BackendState {

    /** The mode types the automation service knows, with the name each gets when the seed gives none. */
    private static final String[][] DEFAULT_MODES = {
            {"standby", "Standby"}, {"armAway", "Arm Away"}, {"armHome", "Arm Home"}};

    static final class Account {
        String email;
        String password;
        String userId;
        String firstName;
        String lastName;
        String countryCode;
        long dateCreated;
        final List<Location> locations = new ArrayList<>();
        /** Device objects in the form the devices list returns them. */
        final List<JsonObject> devices = new ArrayList<>();
        /** The account's seed object: each area keeps its own data under its own keys of it. */
        JsonObject json;
    }

    static final class Location {
        String locationId;
        String locationName;
        long createdDate;
        boolean isDefault;
        JsonObject extra;
        String activeModeId;
        long activeModeRevision = 1;
        /** Mode type ("standby", "armAway", "armHome") to its wire body. */
        final Map<String, JsonObject> modes = new LinkedHashMap<>();
        long modesRevision = 1;
        /** The location's dashboard (its widgets: the seed's, else none until the app saves some). */
        final String dashboardId = UUID.randomUUID().toString();
    }

    private final List<Account> accounts = new ArrayList<>();
    private final Map<String, Account> sessions = new HashMap<>();
    /** The video site's stand-in: a note of each upload that it took (the video's metadata and size). */
    final List<JsonObject> siteUploads = new ArrayList<>();
    /** The remote config server's values, by key. */
    JsonObject remoteConfig = new JsonObject();
    /** The voice assistant's account linking: the assistant as a partner, and the app's redirect address. */
    JsonObject accountLinking = new JsonObject();
    /** The codes that the assistant's authorization page issued and no link has used yet. */
    final java.util.Set<String> linkingCodes = new java.util.HashSet<>();
    /** The pass issuer's wallet service: its issuers' public keys, the pass objects it keeps, the access tokens it gave. */
    JsonObject wallet = new JsonObject();
    /** Where events go to the app's open event streams; set by the server. */
    private EventStreamHandler events;

    BackendState(String seedJson) {
        load(seedJson);
    }

    /** Forgets every account and session, and takes the seed's accounts anew. */
    void load(String seedJson) {
        accounts.clear();
        sessions.clear();
        siteUploads.clear();
        JsonObject seed = JsonParser.parseString(seedJson).getAsJsonObject();
        remoteConfig = seed.has("remoteConfig") ? seed.getAsJsonObject("remoteConfig").deepCopy() : new JsonObject();
        accountLinking = seed.has("accountLinking") ? seed.getAsJsonObject("accountLinking").deepCopy() : new JsonObject();
        linkingCodes.clear();
        wallet = seed.has("wallet") ? seed.getAsJsonObject("wallet").deepCopy() : new JsonObject();
        wallet.add("tokens", new JsonObject());
        long now = System.currentTimeMillis();
        for (JsonElement element : seed.getAsJsonArray("accounts")) {
            JsonObject json = element.getAsJsonObject();
            Account account = new Account();
            account.json = json.deepCopy();
            account.email = json.get("email").getAsString();
            account.password = json.get("password").getAsString();
            account.userId = json.get("userId").getAsString();
            account.firstName = text(json, "firstName", "");
            account.lastName = text(json, "lastName", "");
            account.countryCode = text(json, "countryCode", "US");
            account.dateCreated = now;
            if (json.has("locations")) {
                for (JsonElement locationElement : json.getAsJsonArray("locations")) {
                    account.locations.add(location(locationElement.getAsJsonObject(), account.locations.isEmpty(), now));
                }
            }
            if (json.has("devices")) {
                for (JsonElement device : json.getAsJsonArray("devices")) {
                    JsonObject deviceJson = device.getAsJsonObject().deepCopy();
                    if (!deviceJson.has("userId")) {
                        deviceJson.addProperty("userId", account.userId);
                    }
                    account.devices.add(deviceJson);
                }
            }
            accounts.add(account);
        }
    }

    static Location location(JsonObject json, boolean first, long now) {
        Location location = new Location();
        location.locationId = json.get("locationId").getAsString();
        location.locationName = text(json, "locationName", location.locationId);
        location.createdDate = now;
        location.isDefault = json.has("isDefault") ? json.get("isDefault").getAsBoolean() : first;
        location.extra = json;
        JsonObject modes = json.has("modes") ? json.getAsJsonObject("modes") : null;
        if (modes != null) {
            for (Map.Entry<String, JsonElement> mode : modes.entrySet()) {
                location.modes.put(mode.getKey(), modeBody(mode.getValue().getAsJsonObject()));
            }
        } else {
            for (String[] mode : DEFAULT_MODES) {
                JsonObject body = new JsonObject();
                body.addProperty("name", mode[1]);
                location.modes.put(mode[0], modeBody(body));
            }
        }
        location.activeModeId = text(json, "activeMode", "standby");
        return location;
    }

    /** A mode body with every list the app's Mode reads; missing ones are empty. */
    static JsonObject modeBody(JsonObject given) {
        JsonObject body = given.deepCopy();
        if (!body.has("exitDelay")) {
            body.addProperty("exitDelay", 0);
        }
        for (String list : new String[]{"automations", "schedules", "geofences", "shortcuts", "rules"}) {
            if (!body.has(list)) {
                body.add(list, new JsonArray());
            }
        }
        return body;
    }

    private static String text(JsonObject json, String name, String fallback) {
        return json.has(name) && !json.get(name).isJsonNull() ? json.get(name).getAsString() : fallback;
    }

    /** Whether the account owns the device (a device whose seed names no owner is its account's own). */
    static boolean owns(Account account, JsonObject device) {
        JsonObject owner = device.has("owner") ? device.getAsJsonObject("owner") : null;
        return owner == null || !owner.has("ownerId") || account.userId.equals(owner.get("ownerId").getAsString());
    }

    /** The account with this e-mail (case-insensitive) and password, or null. */
    Account checkPassword(String email, String password) {
        for (Account account : accounts) {
            if (account.email.equalsIgnoreCase(email) && account.password.equals(password)) {
                return account;
            }
        }
        return null;
    }

    String openSession(Account account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, account);
        return token;
    }

    /** Takes a token that the back end made for the account (a web page's) as one of the account's sessions. */
    void openSession(String token, Account account) {
        sessions.put(token, account);
    }

    void closeSession(String token) {
        sessions.remove(token);
    }

    /** The account a token was given to, or null for an unknown token. */
    Account accountFor(String token) {
        return token == null ? null : sessions.get(token);
    }

    /** Every account, for calls that come from a device rather than a signed-in user. */
    List<Account> accounts() {
        return accounts;
    }

    void events(EventStreamHandler events) {
        this.events = events;
    }

    /** Sends an event to the account's open event streams, as the back end does when a device's state changes. */
    void publish(Account account, JsonObject event) {
        if (events != null) {
            events.publish(account, event);
        }
    }

    /** The account's devices that the seed places at this location. */
    static List<JsonObject> devices(Account account, String locationId) {
        List<JsonObject> devices = new ArrayList<>();
        for (JsonObject device : account.devices) {
            if (device.has("locationId") && device.get("locationId").getAsString().equals(locationId)) {
                devices.add(device);
            }
        }
        return devices;
    }

    /** The capabilities document that the seed gives with a device of this model (in any account), or null. */
    JsonObject capabilities(String modelId) {
        for (Account account : accounts) {
            for (JsonObject device : account.devices) {
                if (device.has("capabilities") && device.get("modelId").getAsString().equalsIgnoreCase(modelId)) {
                    return device.getAsJsonObject("capabilities");
                }
            }
        }
        return null;
    }

    /** The device with this device id in any account, or null. */
    JsonObject deviceAnywhere(String deviceId) {
        for (Account account : accounts) {
            JsonObject device = device(account, deviceId);
            if (device != null) {
                return device;
            }
        }
        return null;
    }

    /** The account's device with this device id, or null. */
    static JsonObject device(Account account, String deviceId) {
        for (JsonObject device : account.devices) {
            if (device.get("deviceId").getAsString().equals(deviceId)) {
                return device;
            }
        }
        return null;
    }

    /** The account's device with this unique id, or null. */
    static JsonObject deviceByUniqueId(Account account, String uniqueId) {
        for (JsonObject device : account.devices) {
            if (device.has("uniqueId") && device.get("uniqueId").getAsString().equals(uniqueId)) {
                return device;
            }
        }
        return null;
    }

    static Location location(Account account, String locationId) {
        for (Location location : account.locations) {
            if (location.locationId.equals(locationId)) {
                return location;
            }
        }
        return null;
    }
}
