// Stand-in for a base station's local storage service (the USB/SD recordings it keeps), reached by
// the phone over RA-TLS on the local network: HTTPS on 127.0.0.1 under /hmsls/ with a key and
// self-signed certificate made at start. It registers that certificate and its address with the
// cloud (the back end stand-in's /hmsweb/standin/ratls/register), which hands the certificate to
// the phone as the device certificate and gives back the cloud's ICA certificate; the service
// then takes only phones whose client certificate the ICA issued and whose bearer token the ICA
// signed and has not expired. It serves the recordings list for a range of days (optionally one
// camera's), the per-day metadata and each clip's media (download/NAME). Its recordings come from
// its device's "localRecordings" key in the seed: {"name", "deviceId", "utcCreatedDate" (seconds),
// "timeZone", "mediaDurationSecond", "reason"}; the media bytes are made at start. There is no
// hardware attestation here: the phone's trust rests on the certificate the cloud gave it.
package standin.devices;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.security.auth.x500.X500Principal;

@SuppressWarnings("deprecation")
public final class LocalStorageBaseStation implements AutoCloseable {

    /** The metadata's trigger names, by the recording's reason. */
    private static final Map<String, String> TRIGGERS = Map.of("motionRecord", "motion", "audioRecord", "audio", "record", "manual");

    private final String deviceId;
    private final JsonArray recordings;
    private final Map<String, byte[]> media = new LinkedHashMap<>();
    private final HttpsServer server;
    private final X509Certificate ica;
    private final String cloudOrigin;
    private final X509Certificate own;

    /**
     * Starts the service for the seed's device with this id and registers it with the cloud at
     * cloudOrigin (reached as the phone reaches it; its certificate is the run's own, so trusted as given).
     */
    public LocalStorageBaseStation(String cloudOrigin, String seedJson, String deviceId) throws Exception {
        this.deviceId = deviceId;
        this.recordings = recordings(JsonParser.parseString(seedJson).getAsJsonObject(), deviceId);
        for (JsonElement element : recordings) {
            String name = element.getAsJsonObject().get("name").getAsString();
            media.put(name + ".mp4", clip(name));
        }
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair key = generator.generateKeyPair();
        X509Certificate own = selfSigned(key, "CN=" + deviceId);

        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        this.cloudOrigin = cloudOrigin;
        this.own = own;
        ica = register(cloudOrigin, own, server.getAddress().getPort());

        KeyStore keys = KeyStore.getInstance("PKCS12");
        keys.load(null, null);
        keys.setKeyEntry("device", key.getPrivate(), new char[0], new X509Certificate[]{own});
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, new char[0]);
        KeyStore trusted = KeyStore.getInstance("PKCS12");
        trusted.load(null, null);
        trusted.setCertificateEntry("ica", ica);
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagers.init(trusted);
        SSLContext context = SSLContext.getInstance("TLSv1.2");
        context.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        server.setHttpsConfigurator(new HttpsConfigurator(context) {
            @Override
            public void configure(HttpsParameters parameters) {
                // The phone must show a certificate that the cloud's ICA issued.
                parameters.setNeedClientAuth(true);
            }
        });
        server.createContext("/hmsls/", this::handle);
        server.start();
    }

    /** Announces the base station to the cloud again (as after the cloud lost its state), with the same certificate and address. */
    public void announce() throws Exception {
        if (!register(cloudOrigin, own, port()).equals(ica)) {
            throw new IllegalStateException("The cloud's ICA changed");
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private static JsonArray recordings(JsonObject seed, String deviceId) {
        for (JsonElement account : seed.getAsJsonArray("accounts")) {
            JsonArray devices = account.getAsJsonObject().getAsJsonArray("devices");
            for (JsonElement device : devices == null ? new JsonArray() : devices) {
                JsonObject object = device.getAsJsonObject();
                if (deviceId.equals(object.get("deviceId").getAsString()) && object.has("localRecordings")) {
                    return object.getAsJsonArray("localRecordings");
                }
            }
        }
        return new JsonArray();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getRawPath().substring("/hmsls/".length()).split("/");
        if (!authorized(exchange.getRequestHeaders().getFirst("Authorization"))) {
            // The phone's token is missing, forged or expired: it asks the cloud for a new one on 404.
            send(exchange, 404, result(false, "msg", "token is invalid"));
            return;
        }
        if (!"GET".equals(exchange.getRequestMethod())) {
            send(exchange, 405, result(false, "msg", "method not allowed"));
        } else if (parts.length == 1 && "connectivity".equals(parts[0])) {
            send(exchange, 200, result(true, "msg", "ok"));
        } else if ((parts.length == 3 || parts.length == 4) && "list".equals(parts[0])) {
            JsonArray list = new JsonArray();
            for (JsonElement element : recordings) {
                JsonObject recording = element.getAsJsonObject();
                if (inRange(recording, parts[1], parts[2])
                        && (parts.length == 3 || parts[3].equals(recording.get("deviceId").getAsString()))) {
                    list.add(listed(recording));
                }
            }
            JsonObject body = new JsonObject();
            body.addProperty("success", true);
            body.add("data", list);
            send(exchange, 200, body);
        } else if (parts.length == 3 && "metadata".equals(parts[0])) {
            JsonObject days = new JsonObject();
            for (JsonElement element : recordings) {
                JsonObject recording = element.getAsJsonObject();
                if (!inRange(recording, parts[1], parts[2])) {
                    continue;
                }
                JsonObject day = object(days, day(recording));
                JsonObject camera = object(day, recording.get("deviceId").getAsString());
                JsonObject counts = object(object(camera, TRIGGERS.getOrDefault(recording.get("reason").getAsString(), "other")), "nonFavorite");
                counts.addProperty("Other", counts.has("Other") ? counts.get("Other").getAsInt() + 1 : 1);
            }
            JsonObject data = new JsonObject();
            data.add("metaData", days);
            JsonObject body = new JsonObject();
            body.addProperty("success", true);
            body.add("data", data);
            send(exchange, 200, body);
        } else if (parts.length == 2 && "download".equals(parts[0])
                && media.containsKey(URLDecoder.decode(parts[1], "UTF-8"))) {
            byte[] bytes = media.get(URLDecoder.decode(parts[1], "UTF-8"));
            exchange.getResponseHeaders().set("Content-Type", "video/mp4");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } else {
            send(exchange, 404, result(false, "msg", "not found"));
        }
    }

    /** A bearer JWT that the cloud's ICA signed (RS256) for this base station, not yet expired. */
    private boolean authorized(String header) {
        if (header == null || !header.startsWith("Bearer ")) {
            return false;
        }
        String[] jwt = header.substring("Bearer ".length()).split("\\.");
        if (jwt.length != 3) {
            return false;
        }
        try {
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initVerify(ica.getPublicKey());
            signature.update((jwt[0] + "." + jwt[1]).getBytes(StandardCharsets.US_ASCII));
            if (!signature.verify(Base64.getUrlDecoder().decode(jwt[2]))) {
                return false;
            }
            JsonObject claims = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(jwt[1]), StandardCharsets.UTF_8)).getAsJsonObject();
            return deviceId.equals(claims.get("aud").getAsString())
                    && claims.get("exp").getAsLong() > System.currentTimeMillis() / 1000;
        } catch (Exception e) {
            return false;
        }
    }

    /** The recording in the form the phone lists it. */
    private JsonObject listed(JsonObject recording) {
        String name = recording.get("name").getAsString();
        long utc = recording.get("utcCreatedDate").getAsLong();
        TimeZone zone = TimeZone.getTimeZone(recording.get("timeZone").getAsString());
        int seconds = recording.get("mediaDurationSecond").getAsInt();
        JsonObject listed = new JsonObject();
        listed.addProperty("ownerId", "");
        listed.addProperty("uniqueId", recording.get("deviceId").getAsString());
        listed.addProperty("presignedContentUrl", name + ".mp4");
        listed.addProperty("presignedThumbnailUrl", name + ".jpg");
        listed.addProperty("bsId", deviceId);
        listed.addProperty("name", name);
        listed.addProperty("deviceId", recording.get("deviceId").getAsString());
        listed.addProperty("createdBy", recording.get("deviceId").getAsString());
        listed.addProperty("createdDate", day(recording));
        listed.addProperty("localCreatedDate", utc + zone.getOffset(utc * 1000) / 1000);
        listed.addProperty("utcCreatedDate", utc);
        listed.addProperty("lastModified", utc + seconds);
        listed.addProperty("timeZone", zone.getID());
        listed.addProperty("codec", "H264");
        listed.addProperty("contentType", "video/mp4");
        listed.addProperty("mediaDuration", String.format(Locale.US, "00:%02d:%02d", seconds / 60, seconds % 60));
        listed.addProperty("mediaDurationSecond", seconds);
        listed.addProperty("storage", "usb");
        listed.addProperty("reason", recording.get("reason").getAsString());
        listed.addProperty("currentState", "new");
        listed.addProperty("donated", false);
        return listed;
    }

    /** The recording's day where it was made, yyyyMMdd. */
    private static String day(JsonObject recording) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone(recording.get("timeZone").getAsString()));
        return format.format(new Date(recording.get("utcCreatedDate").getAsLong() * 1000));
    }

    private static boolean inRange(JsonObject recording, String start, String end) {
        String day = day(recording);
        return day.compareTo(start) >= 0 && day.compareTo(end) <= 0;
    }

    private static JsonObject object(JsonObject parent, String key) {
        if (!parent.has(key)) {
            parent.add(key, new JsonObject());
        }
        return parent.getAsJsonObject(key);
    }

    private static JsonObject result(boolean success, String key, String value) {
        JsonObject body = new JsonObject();
        body.addProperty("success", success);
        body.addProperty(key, value);
        return body;
    }

    private static void send(HttpExchange exchange, int status, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The clip's media: an MP4 file type box and the clip's name as its payload. */
    private static byte[] clip(String name) {
        byte[] payload = name.getBytes(StandardCharsets.UTF_8);
        byte[] ftyp = {0, 0, 0, 20, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm'};
        byte[] bytes = new byte[ftyp.length + 8 + payload.length];
        System.arraycopy(ftyp, 0, bytes, 0, ftyp.length);
        int size = 8 + payload.length;
        bytes[ftyp.length] = (byte) (size >>> 24);
        bytes[ftyp.length + 1] = (byte) (size >>> 16);
        bytes[ftyp.length + 2] = (byte) (size >>> 8);
        bytes[ftyp.length + 3] = (byte) size;
        System.arraycopy("mdat".getBytes(StandardCharsets.US_ASCII), 0, bytes, ftyp.length + 4, 4);
        System.arraycopy(payload, 0, bytes, ftyp.length + 8, payload.length);
        return bytes;
    }

    private static X509Certificate selfSigned(KeyPair key, String subject) throws Exception {
        org.bouncycastle.x509.X509V3CertificateGenerator generator = new org.bouncycastle.x509.X509V3CertificateGenerator();
        long now = System.currentTimeMillis();
        generator.setSerialNumber(BigInteger.valueOf(now));
        generator.setIssuerDN(new X500Principal(subject));
        generator.setSubjectDN(new X500Principal(subject));
        generator.setNotBefore(new Date(now - 86_400_000L));
        generator.setNotAfter(new Date(now + 365L * 86_400_000L));
        generator.setPublicKey(key.getPublic());
        generator.setSignatureAlgorithm("SHA256withRSA");
        return generator.generate(key.getPrivate());
    }

    /** Gives the cloud this base station's certificate and address; answers the cloud's ICA certificate. */
    private X509Certificate register(String cloudOrigin, X509Certificate own, int port) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("deviceId", deviceId);
        body.addProperty("deviceCert", Base64.getEncoder().encodeToString(own.getEncoded()));
        body.addProperty("privateIP", "127.0.0.1");
        body.addProperty("port", port);
        HttpURLConnection connection = (HttpURLConnection) new URL(cloudOrigin + "/hmsweb/standin/ratls/register").openConnection();
        if (connection instanceof HttpsURLConnection) {
            // The cloud stand-in's certificate is made for the run; the device is given its address only.
            SSLContext trustAll = SSLContext.getInstance("TLS");
            trustAll.init(null, new javax.net.ssl.TrustManager[]{new javax.net.ssl.X509TrustManager() {
                public void checkClientTrusted(X509Certificate[] chain, String type) { }
                public void checkServerTrusted(X509Certificate[] chain, String type) { }
                public X509Certificate[] getAcceptedIssuers() { return new X509Certificate[0]; }
            }}, null);
            ((HttpsURLConnection) connection).setSSLSocketFactory(trustAll.getSocketFactory());
            ((HttpsURLConnection) connection).setHostnameVerifier((host, session) -> true);
        }
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        if (connection.getResponseCode() != 200) {
            throw new IOException("The cloud did not take the base station: " + connection.getResponseCode());
        }
        try (InputStream in = connection.getInputStream()) {
            JsonObject answer = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            byte[] der = Base64.getDecoder().decode(answer.getAsJsonObject("data").get("icaCert").getAsString());
            return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der));
        }
    }
}
