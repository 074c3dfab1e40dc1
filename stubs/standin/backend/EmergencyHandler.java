// Stand-in for the cloud back end and sign-in service, for running the app on this machine: the
// emergency calls. Under /hmsguard the emergency service's locations (emergency response set-up:
// address, members, contacts, phone verification); under /hmsweb/users/emergency the E911
// locations and E911 call details. All of it is kept under the account seed's "emergency" key.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.UUID;

/**
 * The seed's "emergency" object holds "locations" (emergency service locations in the form the app
 * reads: locationId, ownerId, locationName, status, address, contactDetails, sharedWith...),
 * "contacts" (emergency contacts: contactId, firstName, lastName, phone, contactType, locations,
 * verificationStatus), "verificationCode" (the code that the phone verification text carries),
 * "e911Locations" (E911 addresses: emergencyId, name, phoneNumber, address1, address2, city,
 * state, postalCode, country), and "e911Calls" (emergencyId to call details). The
 * panic state and settings are the automation service's (AutomationHandler).
 */
final class EmergencyHandler implements HttpHandler {

    static final String E911_PATH = StandInBackend.API_PATH + "/users/emergency";

    private final BackendState state;

    EmergencyHandler(BackendState state) {
        this.state = state;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String context = exchange.getHttpContext().getPath();
        String path = String.join("/", Replies.parts(exchange, context));
        synchronized (state) {
            BackendState.Account account = state.accountFor(Replies.token(exchange));
            if (account == null) {
                Replies.failure(exchange, 401, "401", "Session expired");
                return;
            }
            JsonObject emergency = emergency(account);
            if (context.equals(StandInBackend.GUARD_PATH)) {
                guard(exchange, method, path, account, emergency);
            } else {
                e911(exchange, method, path, account, emergency);
            }
        }
    }

    /** The emergency service: emergency response locations and their contacts. */
    private void guard(HttpExchange exchange, String method, String path, BackendState.Account account,
                       JsonObject emergency) throws IOException {
        JsonArray locations = list(emergency, "locations");
        JsonArray contacts = list(emergency, "contacts");
        if ("GET".equals(method) && path.equals("user/emergency/location")) {
            JsonArray owned = new JsonArray();
            for (JsonElement element : locations) {
                owned.add(withContacts(element.getAsJsonObject(), contacts));
            }
            JsonObject data = new JsonObject();
            data.add("userLocations", owned);
            // Locations shared with the user always come back as an empty list here, whatever the
            // seed holds, whereas the real service lists the locations that other users share.
            data.add("sharedLocations", new JsonArray());
            Replies.success(exchange, data);
        } else if (("POST".equals(method) || "PUT".equals(method)) && path.equals("user/emergency/location")) {
            JsonObject body = Replies.body(exchange);
            // An existing emergency location is edited; a new one is made for one of the user's locations.
            JsonObject location = body.has("locationId") ? find(locations, "locationId", body.get("locationId").getAsString()) : null;
            if (location == null && (!body.has("locationId") || BackendState.location(account, body.get("locationId").getAsString()) == null)) {
                Replies.failure(exchange, 404, "404", "Unknown location");
                return;
            }
            if (location == null) {
                location = new JsonObject();
                location.addProperty("status", "ONBOARDING");
                locations.add(location);
            }
            for (String key : body.keySet()) {
                location.add(key, body.get(key));
            }
            location.addProperty("ownerId", account.userId);
            if (!location.has("locationIcon")) {
                location.addProperty("locationIcon", "home");
            }
            Replies.success(exchange, new JsonObject());
        } else if ("POST".equals(method) && path.equals("user/emergency/location/contact")) {
            JsonObject contact = Replies.body(exchange);
            contact.addProperty("contactId", UUID.randomUUID().toString());
            contact.addProperty("verificationStatus", "UNVERIFIED");
            contacts.add(contact);
            Replies.success(exchange, contactAnswer(contact));
        } else if ("PUT".equals(method) && path.matches("user/emergency/location/contact/[^/]+")) {
            JsonObject contact = find(contacts, "contactId", path.substring(path.lastIndexOf('/') + 1));
            if (contact == null) {
                Replies.failure(exchange, 404, "404", "Unknown contact");
                return;
            }
            JsonObject body = Replies.body(exchange);
            boolean phoneChanged = body.has("phone") && !body.get("phone").equals(contact.get("phone"));
            for (String key : body.keySet()) {
                contact.add(key, body.get(key));
            }
            if (phoneChanged) {
                contact.addProperty("verificationStatus", "UNVERIFIED");
            }
            Replies.success(exchange, contactAnswer(contact));
        } else if ("DELETE".equals(method) && path.matches("user/emergency/location/[^/]+/contact/[^/]+")) {
            String[] parts = path.split("/");
            JsonObject contact = find(contacts, "contactId", parts[5]);
            if (contact == null) {
                Replies.failure(exchange, 404, "404", "Unknown contact");
                return;
            }
            JsonArray contactLocations = list(contact, "locations");
            for (int i = contactLocations.size() - 1; i >= 0; i--) {
                if (contactLocations.get(i).getAsString().equals(parts[3])) {
                    contactLocations.remove(i);
                }
            }
            if (contactLocations.isEmpty()) {
                contacts.remove(contact);
            }
            Replies.success(exchange, new JsonObject());
        } else if ("PUT".equals(method) && path.matches("user/emergency/location/[^/]+/contact/[^/]+/resendverificationcode")) {
            JsonObject contact = find(contacts, "contactId", path.split("/")[5]);
            if (contact == null) {
                Replies.failure(exchange, 404, "404", "Unknown contact");
                return;
            }
            // The contact only has to exist here; no text is sent and the stored code stays the
            // same, unlike the real service, which sends the contact's phone a verification code.
            Replies.success(exchange, new JsonObject());
        } else if ("PUT".equals(method) && path.matches("user/emergency/location/contact/[^/]+/verifyphone")) {
            JsonObject contact = find(contacts, "contactId", path.split("/")[4]);
            JsonObject body = Replies.body(exchange);
            // The expected code is the seed's single fixed "verificationCode", the same for every
            // contact and every resend, whereas the real service checks the code it sent.
            String code = emergency.has("verificationCode") ? emergency.get("verificationCode").getAsString() : null;
            if (contact == null || code == null || !body.has("verificationCode")
                    || !code.equals(body.get("verificationCode").getAsString())) {
                Replies.failure(exchange, 400, "400", "Wrong verification code");
                return;
            }
            contact.addProperty("verificationStatus", "VERIFIED");
            JsonObject location = body.has("locationId") ? find(locations, "locationId", body.get("locationId").getAsString()) : null;
            if (location != null && location.has("address")) {
                location.addProperty("status", "ACTIVE");
            }
            Replies.success(exchange, new JsonObject());
        } else {
            Replies.notServed(exchange);
        }
    }

    /** A location as the service answers it: its owner's contact details and the contacts it is shared with. */
    private static JsonObject withContacts(JsonObject location, JsonArray contacts) {
        JsonObject answer = location.deepCopy();
        JsonArray sharedWith = new JsonArray();
        for (JsonElement element : contacts) {
            JsonObject contact = element.getAsJsonObject();
            if (!list(contact, "locations").contains(location.get("locationId"))) {
                continue;
            }
            JsonObject details = new JsonObject();
            details.add("userId", contact.get("contactId"));
            details.add("firstName", contact.get("firstName"));
            details.add("lastName", contact.get("lastName"));
            details.add("phone", contact.get("phone"));
            details.add("contactType", contact.get("contactType"));
            details.add("verificationStatus", contact.get("verificationStatus"));
            details.addProperty("verificationAttempts", 0);
            if (!answer.has("contactDetails") && "OWNER".equals(text(contact, "contactType"))) {
                answer.add("contactDetails", details);
            } else {
                sharedWith.add(details);
            }
        }
        answer.add("sharedWith", sharedWith);
        return answer;
    }

    private static JsonObject contactAnswer(JsonObject contact) {
        JsonArray statuses = new JsonArray();
        for (JsonElement locationId : list(contact, "locations")) {
            JsonObject status = new JsonObject();
            status.add("locationId", locationId);
            status.add("verificationStatus", contact.get("verificationStatus"));
            status.addProperty("verificationAttempts", "0");
            statuses.add(status);
        }
        JsonObject answer = new JsonObject();
        answer.add("contactId", contact.get("contactId"));
        answer.add("locationContactStatuses", statuses);
        return answer;
    }

    /** E911: the user's E911 addresses, and the details of an E911 call. */
    private void e911(HttpExchange exchange, String method, String path, BackendState.Account account,
                      JsonObject emergency) throws IOException {
        JsonArray e911Locations = list(emergency, "e911Locations");
        if ("GET".equals(method) && path.equals("locations")) {
            Replies.success(exchange, e911Locations);
        } else if ("POST".equals(method) && path.equals("locations")) {
            JsonObject location = Replies.body(exchange);
            location.addProperty("emergencyId", UUID.randomUUID().toString());
            location.addProperty("userId", account.userId);
            e911Locations.add(location);
            Replies.success(exchange, location);
        } else if ("PUT".equals(method) && path.matches("locations/[^/]+")) {
            JsonObject location = find(e911Locations, "emergencyId", path.substring("locations/".length()));
            if (location == null) {
                Replies.failure(exchange, 404, "404", "Unknown emergency location");
                return;
            }
            JsonObject body = Replies.body(exchange);
            for (String key : body.keySet()) {
                if (!key.equals("emergencyId") && !key.equals("userId")) {
                    location.add(key, body.get(key));
                }
            }
            Replies.success(exchange, location);
        } else if ("GET".equals(method) && path.matches("[^/]+/call")) {
            JsonObject calls = emergency.has("e911Calls") ? emergency.getAsJsonObject("e911Calls") : new JsonObject();
            String emergencyId = path.substring(0, path.indexOf('/'));
            if (!calls.has(emergencyId)) {
                Replies.failure(exchange, 404, "404", "Unknown emergency call");
                return;
            }
            Replies.success(exchange, calls.get(emergencyId));
        } else {
            Replies.notServed(exchange);
        }
    }

    private static JsonObject emergency(BackendState.Account account) {
        return object(account.json, "emergency");
    }

    private static JsonObject object(JsonObject parent, String key) {
        if (!parent.has(key) || !parent.get(key).isJsonObject()) {
            parent.add(key, new JsonObject());
        }
        return parent.getAsJsonObject(key);
    }

    private static JsonArray list(JsonObject parent, String key) {
        if (!parent.has(key) || !parent.get(key).isJsonArray()) {
            parent.add(key, new JsonArray());
        }
        return parent.getAsJsonArray(key);
    }

    private static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement element : array) {
            if (value.equals(text(element.getAsJsonObject(), key))) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static String text(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : null;
    }
}
