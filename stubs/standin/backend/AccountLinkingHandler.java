// Stand-in for the cloud back end, for running the app on this machine: linking the account to the
// voice assistant's (the seed's "accountLinking": the assistant as a partner, and the app's redirect
// address that its linking knows) and the account's partner links. The account linking service
// (/hmsalexaapi): the app's configuration for a link (GET v3/app/config?state=: the addresses of
// the assistant's authorization page for that state, {"alexaAppUrl", "lwaFallBackUrl"}) and the link
// (POST v3/account/linking {"amazonAuthCode"}: a code that the page issued links the assistant to
// the signed-in account, {"status": "LINKED"}; any other code is refused). The assistant's
// authorization page (GET /oauth/authorize?client_id&redirect_uri&state, which the phone's browser
// opens): the user allows the link, and the page sends the browser on to the app's redirect address
// with a new code and the state. The account's partner links (/hmsweb/user/{userId}/partners: the
// list; partners/close?partnerId: the link ends, with nothing left to undo on the assistant's side),
// kept under the account's "partners" key in the form the list gives them.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsExchange;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

final class AccountLinkingHandler implements HttpHandler {

    /** The account linking service, which the app reaches at its API base with /hmsweb swapped. */
    static final String PATH = "/hmsalexaapi";

    /** The assistant's authorization page. */
    static final String AUTHORIZE_PATH = "/oauth/authorize";

    private final BackendState state;

    AccountLinkingHandler(BackendState state) {
        this.state = state;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath().replaceAll("/+$", "");
        Map<String, String> query = Replies.query(exchange);
        synchronized (state) {
            JsonObject partner = state.accountLinking.getAsJsonObject("partner");
            String redirect = state.accountLinking.has("redirectUri") ? state.accountLinking.get("redirectUri").getAsString() : null;
            if ("GET".equals(method) && path.equals(AUTHORIZE_PATH)) {
                if (partner == null || !partner.get("applicationId").getAsString().equals(query.get("client_id"))
                        || !redirect.equals(query.get("redirect_uri")) || query.get("state") == null) {
                    Replies.failure(exchange, 400, "invalid_request", "Unknown client or redirect address");
                    return;
                }
                String code = UUID.randomUUID().toString();
                state.linkingCodes.add(code);
                exchange.getResponseHeaders().set("Location", redirect + "?code=" + encode(code) + "&state=" + encode(query.get("state")));
                exchange.sendResponseHeaders(302, -1);
                exchange.close();
                return;
            }
            BackendState.Account account = state.accountFor(Replies.token(exchange));
            if (account == null) {
                Replies.failure(exchange, 401, "401", "Session expired");
                return;
            }
            String partners = StandInBackend.API_PATH + "/user/" + account.userId + "/partners";
            if ("GET".equals(method) && path.equals(PATH + "/v3/app/config")) {
                if (partner == null || query.get("state") == null) {
                    Replies.failure(exchange, 400, "400", "No partner to link, or no state");
                    return;
                }
                String scheme = exchange instanceof HttpsExchange ? "https" : "http";
                String page = scheme + "://" + exchange.getRequestHeaders().getFirst("Host") + AUTHORIZE_PATH
                        + "?client_id=" + encode(partner.get("applicationId").getAsString()) + "&response_type=code"
                        + "&redirect_uri=" + encode(redirect) + "&state=" + encode(query.get("state"));
                JsonObject urls = new JsonObject();
                urls.addProperty("alexaAppUrl", page);
                urls.addProperty("lwaFallBackUrl", page);
                Replies.success(exchange, urls);
            } else if ("POST".equals(method) && path.equals(PATH + "/v3/account/linking")) {
                JsonObject body = Replies.body(exchange);
                String code = body.has("amazonAuthCode") ? body.get("amazonAuthCode").getAsString() : null;
                if (partner == null || code == null || !state.linkingCodes.remove(code)) {
                    Replies.failure(exchange, 400, "invalid_grant", "Unknown authorization code");
                    return;
                }
                JsonArray links = links(account);
                if (find(links, partner.get("id").getAsLong()) == null) {
                    JsonObject link = partner.deepCopy();
                    long now = System.currentTimeMillis();
                    link.addProperty("created", now);
                    link.addProperty("lastAccessed", now);
                    links.add(link);
                }
                JsonObject status = new JsonObject();
                status.addProperty("status", "LINKED");
                Replies.success(exchange, status);
            } else if ("GET".equals(method) && path.equals(partners)) {
                Replies.success(exchange, links(account).deepCopy());
            } else if ("DELETE".equals(method) && path.equals(partners + "/close")) {
                String partnerId = query.get("partnerId");
                JsonElement link = partnerId == null ? null : find(links(account), Long.parseLong(partnerId));
                if (link == null) {
                    Replies.failure(exchange, 404, "404", "No such partner link");
                    return;
                }
                links(account).remove(link);
                JsonObject closed = new JsonObject();
                closed.addProperty("appToAppLinked", false);
                Replies.success(exchange, closed);
            } else {
                Replies.notServed(exchange);
            }
        }
    }

    /** The account's partner links, as kept (changes stay in the account's state). */
    private static JsonArray links(BackendState.Account account) {
        if (!account.json.has("partners")) {
            account.json.add("partners", new JsonArray());
        }
        return account.json.getAsJsonArray("partners");
    }

    private static JsonElement find(JsonArray links, long id) {
        for (JsonElement link : links) {
            if (link.getAsJsonObject().get("id").getAsLong() == id) {
                return link;
            }
        }
        return null;
    }

    private static String encode(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }
}
