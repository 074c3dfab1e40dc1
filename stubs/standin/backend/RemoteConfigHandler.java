// Stand-in for the remote config server, for running the app on this machine: its fetch call
// (POST /v1/projects/<project>/namespaces/firebase:fetch), which answers the values that the
// server holds (the seed's "remoteConfig" object) as {"entries": {key: value as text}, "state"}.
package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Map;

final class RemoteConfigHandler implements HttpHandler {

    static final String PATH = "/v1/projects/";

    private final BackendState state;

    RemoteConfigHandler(BackendState state) {
        this.state = state;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod()) || !exchange.getRequestURI().getPath().endsWith("/namespaces/firebase:fetch")) {
            Replies.notServed(exchange);
            return;
        }
        JsonObject entries = new JsonObject();
        synchronized (state) {
            for (Map.Entry<String, JsonElement> value : state.remoteConfig.entrySet()) {
                // The server keeps every value as text; a list's value is its JSON.
                JsonElement element = value.getValue();
                entries.addProperty(value.getKey(), element.isJsonPrimitive() ? element.getAsString() : element.toString());
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("entries", entries);
        answer.addProperty("state", entries.size() == 0 ? "NO_TEMPLATE" : "UPDATE");
        Replies.send(exchange, 200, answer);
    }
}
