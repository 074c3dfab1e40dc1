// Stand-in for the cloud back end and sign-in service, for running the app on this machine: the
// sign-in service's calls (POST /login, GET /users/session; the profile's are AccountHandler's).
package standin.backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

final class SignInHandler implements HttpHandler {

    private final BackendState state;

    SignInHandler(BackendState state) {
        this.state = state;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        synchronized (state) {
            if ("POST".equals(method) && path.equals("/login")) {
                login(exchange);
            } else if ("GET".equals(method) && path.equals("/users/session")) {
                if (state.accountFor(Replies.token(exchange)) != null) {
                    Replies.success(exchange, new JsonObject());
                } else {
                    Replies.failure(exchange, 401, "401", "Session expired");
                }
            } else {
                Replies.notServed(exchange);
            }
        }
    }

    /** A wrong e-mail or password is refused in the envelope, with the message the login form shows. */
    private void login(HttpExchange exchange) throws IOException {
        JsonObject body = Replies.body(exchange);
        String email = body.has("email") ? body.get("email").getAsString() : "";
        String password = body.has("password") ? body.get("password").getAsString() : "";
        BackendState.Account account = state.checkPassword(email, password);
        if (account == null) {
            Replies.failure(exchange, 400, "400", "Incorrect email or password.");
            return;
        }
        JsonObject data = UsersHandler.profile(account);
        data.addProperty("token", state.openSession(account));
        data.addProperty("mfa", false);
        Replies.success(exchange, data);
    }
}
