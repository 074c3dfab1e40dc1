// Stand-in for the video site's upload service, for running the app on this machine: its resumable
// upload under /upload/ (the video's metadata, then its bytes), which refuses nothing and keeps only
// a note of each upload (its metadata and size); and a proxy on loopback that takes the phone's HTTPS
// connections (CONNECT) to this back end, whose key also names the site's host.
package standin.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

final class VideoSiteHandler implements HttpHandler {

    static final String PATH = "/upload/";

    private final BackendState state;
    /** The started uploads' metadata, by upload id, until their bytes come. */
    private final Map<String, JsonObject> started = new HashMap<>();
    private int uploads;

    VideoSiteHandler(BackendState state) {
        this.state = state;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        InputStream raw = exchange.getRequestBody();
        // The metadata comes compressed.
        try (InputStream in = "gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding")) ? new GZIPInputStream(raw) : raw) {
            body = in.readAllBytes();
        }
        String uploadId = Replies.query(exchange).get("upload_id");
        synchronized (state) {
            if (uploadId == null) {
                // The start: the answer gives the address that takes the bytes.
                uploadId = String.valueOf(++uploads);
                started.put(uploadId, JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject());
                exchange.getResponseHeaders().set("Location", "https://" + exchange.getRequestHeaders().getFirst("Host")
                        + exchange.getRequestURI().getPath() + "?uploadType=resumable&upload_id=" + uploadId);
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
                return;
            }
            JsonObject video = started.remove(uploadId);
            video.addProperty("id", uploadId);
            JsonObject note = video.deepCopy();
            note.addProperty("size", body.length);
            state.siteUploads.add(note);
            Replies.send(exchange, 200, video);
        }
    }

    /** Starts the proxy on a free port of 127.0.0.1; gives its port. */
    static int tunnel(int backendPort) throws IOException {
        ServerSocket proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accepting = new Thread(() -> {
            while (true) {
                try {
                    Socket client = proxy.accept();
                    new Thread(() -> relay(client, backendPort)).start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "video site tunnel");
        accepting.setDaemon(true);
        accepting.start();
        return proxy.getLocalPort();
    }

    /** Reads the CONNECT request to its blank line, answers it, then passes the bytes both ways. */
    private static void relay(Socket client, int backendPort) {
        try (client; Socket site = new Socket(InetAddress.getLoopbackAddress(), backendPort)) {
            InputStream in = client.getInputStream();
            for (int matched = 0; matched < 4; ) {
                int b = in.read();
                if (b < 0) {
                    return;
                }
                matched = b == "\r\n\r\n".charAt(matched) ? matched + 1 : (b == '\r' ? 1 : 0);
            }
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            Thread up = new Thread(() -> pipe(in, site));
            up.setDaemon(true);
            up.start();
            pipe(site.getInputStream(), client);
        } catch (IOException ignored) {
            // The phone or the back end closed the connection.
        }
    }

    private static void pipe(InputStream from, Socket to) {
        try {
            from.transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException ignored) {
            // The other side closed.
        }
    }
}
