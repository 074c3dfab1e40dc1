// Stand-in for the cloud back end and sign-in service, for running the app on this machine: the
// server-sent events subscription (/hmsweb/client/...subscribe...), held open with no events.
package standin.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

final class EventStreamHandler implements HttpHandler {

    private final BackendState state;
    private final List<HttpExchange> open = new ArrayList<>();

    EventStreamHandler(BackendState state) {
        this.state = state;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        boolean known;
        synchronized (state) {
            known = state.accountFor(Replies.token(exchange)) != null;
        }
        if (!known) {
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
        // A comment line opens the stream; the connection stays open until the stand-in stops.
        out.write(": connected\n\n".getBytes(StandardCharsets.UTF_8));
        out.flush();
        synchronized (open) {
            open.add(exchange);
        }
    }

    void closeAll() {
        synchronized (open) {
            open.forEach(HttpExchange::close);
            open.clear();
        }
    }
}
