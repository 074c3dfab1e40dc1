// Stand-in for the web extension service of the help center and of the emergency response set-up,
// for running the app on this machine: its token call (POST /auth/jwt, with the app's session
// token), which answers a token made for the signed-in account (its user id, the page's resource id
// and the app's fingerprint id) in the service's envelope {"meta": {"code"}, "data": {"jwt"}}; an
// unknown session is refused. The back end takes the token on the page's own calls (the emergency
// response page's /hmsguard calls) as the account's session. It is served on the back end's
// address, whose key also names both services' hosts (see VideoSiteHandler's proxy).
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
            String jwt = part("{\"alg\":\"none\",\"typ\":\"JWT\"}") + "." + part(claims.toString()) + ".";
            state.openSession(jwt, account);
            data.addProperty("jwt", jwt);
            meta.addProperty("code", 200);
            answer.add("data", data);
        }
        Replies.send(exchange, 200, answer);
    }

    private static String part(String json) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(json.getBytes(StandardCharsets.UTF_8));
    }
}
