// Stand-in for the help center's web extension service, for running the app on this machine: its
// token call (POST /auth/jwt, with the app's session token), which answers a token made for the
// signed-in account (its user id, the help center's resource id and the app's fingerprint id) in
// the service's envelope {"meta": {"code"}, "data": {"jwt"}}; an unknown session is refused. It is
// served on the back end's address, whose key also names the service's host (see VideoSiteHandler's
// proxy).
package standin.backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

final class HelpCenterAuthHandler implements HttpHandler {

    static final String PATH = "/auth/jwt";

    private final BackendState state;

    HelpCenterAuthHandler(BackendState state) {
        this.state = state;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        JsonObject request = Replies.body(exchange);
        JsonObject meta = new JsonObject();
        JsonObject answer = new JsonObject();
        answer.add("meta", meta);
        synchronized (state) {
            BackendState.Account account = state.accountFor(Replies.token(exchange));
            if (account == null) {
                meta.addProperty("code", 401);
                Replies.send(exchange, 401, answer);
                return;
            }
            JsonObject claims = new JsonObject();
            claims.addProperty("sub", account.userId);
            claims.addProperty("email", account.email);
            claims.add("aud", request.get("resourceId"));
            claims.add("fingerprintId", request.get("fingerprintId"));
            // An unsigned token: the stand-in's pages read it, nothing checks its signature.
            JsonObject data = new JsonObject();
            data.addProperty("jwt", part("{\"alg\":\"none\",\"typ\":\"JWT\"}") + "." + part(claims.toString()) + ".");
            meta.addProperty("code", 200);
            answer.add("data", data);
        }
        Replies.send(exchange, 200, answer);
    }

    private static String part(String json) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(json.getBytes(StandardCharsets.UTF_8));
    }
}
