// Stand-in for the cloud back end and sign-in service, for running the app on this machine: the
// server-sent events subscription (/hmsweb/client/subscribe, /hmsweb/v2/subscribe/<userId>), held
// open; the events that the other handlers publish (device answers and state changes) go to the
// account's open streams, one "event:" and one "data:" line each, closed by two empty lines, which
// is when the app's SseEvent takes an event as complete.
package standin.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonObject;

final class EventStreamHandler implements HttpHandler {

    private final BackendState state;
    private final List<HttpExchange> open = new ArrayList<>();
    private final Map<HttpExchange, BackendState.Account> owners = new HashMap<>();

    EventStreamHandler(BackendState state) {
        this.state = state;
        state.events(this);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        BackendState.Account account;
        synchronized (state) {
            account = state.accountFor(Replies.token(exchange));
        }
        if (account == null) {
            Replies.failure(exchange, 401, "401", "Session expired");
            return;
        }
        if (!exchange.getRequestURI().getPath().contains("subscribe")) {
            Replies.notServed(exchange);
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "text/event-stream");
        exchange.sendResponseHeaders(200, 0);
        OutputStream out = exchange.getResponseBody();
        // The stream opens with the status event whose line tells the app that it is subscribed; the
        // connection stays open until the stand-in stops.
        JsonObject status = new JsonObject();
        status.addProperty("status", "connected");
        out.write(frame(status));
        out.flush();
        synchronized (open) {
            open.add(exchange);
            owners.put(exchange, account);
        }
    }

    /** One event in the stream's form: its event and data lines, then the two empty lines that end it. */
    private static byte[] frame(JsonObject event) {
        return ("event: message\ndata: " + event + "\n\n\n").getBytes(StandardCharsets.UTF_8);
    }

    /** Writes the event to each open stream of the account; a closed stream is dropped. */
    void publish(BackendState.Account account, JsonObject event) {
        byte[] line = frame(event);
        synchronized (open) {
            for (HttpExchange exchange : new ArrayList<>(open)) {
                if (owners.get(exchange) != account) {
                    continue;
                }
                try {
                    OutputStream out = exchange.getResponseBody();
                    out.write(line);
                    out.flush();
                } catch (IOException closed) {
                    open.remove(exchange);
                    owners.remove(exchange);
                }
            }
        }
    }

    void closeAll() {
        synchronized (open) {
            open.forEach(HttpExchange::close);
            open.clear();
            owners.clear();
        }
    }
}
