// Stand-in for the cloud back end and sign-in service, for running the app on this machine: the
// transactional log endpoint (POST /log at the origin), which takes a protobuf Logs message and
// keeps each log entry it holds in the account's "push" seed object, under "logs".
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

final class TransactionalLogHandler implements HttpHandler {

    static final String PATH = "/log";

    /** The string fields of the Log message, by field number (logging.proto's Log). */
    private static final String[] LOG_TEXT_FIELDS = new String[22];

    static {
        LOG_TEXT_FIELDS[4] = "TransactionID";
        LOG_TEXT_FIELDS[5] = "SoftwareVersion";
        LOG_TEXT_FIELDS[9] = "ThreadName";
        LOG_TEXT_FIELDS[10] = "CustomerID";
        LOG_TEXT_FIELDS[11] = "SerialNumber";
        LOG_TEXT_FIELDS[12] = "EventType";
        LOG_TEXT_FIELDS[19] = "Message";
        LOG_TEXT_FIELDS[20] = "DeviceID";
    }

    private final BackendState state;
    /** Serves the other paths that start with /log (the sign-in service's /login). */
    private final HttpHandler others;

    TransactionalLogHandler(BackendState state, HttpHandler others) {
        this.state = state;
        this.others = others;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!PATH.equals(exchange.getRequestURI().getPath())) {
            others.handle(exchange);
            return;
        }
        if (!"POST".equals(exchange.getRequestMethod())) {
            Replies.notServed(exchange);
            return;
        }
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            body = out.toByteArray();
        }
        synchronized (state) {
            BackendState.Account account = state.accountFor(Replies.token(exchange));
            if (account == null) {
                Replies.failure(exchange, 401, "401", "Session expired");
                return;
            }
            JsonArray logs;
            try {
                logs = logs(ByteBuffer.wrap(body));
            } catch (RuntimeException e) {
                Replies.failure(exchange, 400, "400", "Not a Logs message");
                return;
            }
            JsonObject push = account.json.has("push") ? account.json.getAsJsonObject("push") : new JsonObject();
            account.json.add("push", push);
            if (!push.has("logs")) {
                push.add("logs", new JsonArray());
            }
            push.getAsJsonArray("logs").addAll(logs);
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        }
    }

    /** Logs { repeated Log logs = 1; }: each Log's level and text fields. */
    private static JsonArray logs(ByteBuffer message) {
        JsonArray logs = new JsonArray();
        while (message.hasRemaining()) {
            long key = varint(message);
            if (key >>> 3 == 1 && (key & 7) == 2) {
                logs.add(log(slice(message)));
            } else {
                skip(message, (int) (key & 7));
            }
        }
        return logs;
    }

    private static JsonObject log(ByteBuffer message) {
        JsonObject log = new JsonObject();
        while (message.hasRemaining()) {
            long key = varint(message);
            int field = (int) (key >>> 3);
            int type = (int) (key & 7);
            if (type == 2 && field < LOG_TEXT_FIELDS.length && LOG_TEXT_FIELDS[field] != null) {
                ByteBuffer text = slice(message);
                byte[] bytes = new byte[text.remaining()];
                text.get(bytes);
                log.addProperty(LOG_TEXT_FIELDS[field], new String(bytes, StandardCharsets.UTF_8));
            } else if (type == 0 && field == 2) {
                log.addProperty("LogLevel", varint(message));
            } else {
                skip(message, type);
            }
        }
        return log;
    }

    private static long varint(ByteBuffer buffer) {
        long value = 0;
        for (int shift = 0; ; shift += 7) {
            byte b = buffer.get();
            value |= (long) (b & 0x7f) << shift;
            if ((b & 0x80) == 0) {
                return value;
            }
        }
    }

    private static ByteBuffer slice(ByteBuffer buffer) {
        int length = (int) varint(buffer);
        ByteBuffer slice = buffer.slice();
        slice.limit(length);
        buffer.position(buffer.position() + length);
        return slice;
    }

    private static void skip(ByteBuffer buffer, int type) {
        switch (type) {
            case 0: varint(buffer); break;
            case 1: buffer.position(buffer.position() + 8); break;
            case 2: slice(buffer); break;
            case 5: buffer.position(buffer.position() + 4); break;
            default: throw new IllegalArgumentException("wire type " + type);
        }
    }
}
