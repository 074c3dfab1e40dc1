// Stand-in for the cloud's part in a base station's local storage over RA-TLS: the cloud's PKI (an
// issuing CA, "ICA", made for the run) certifies the phone's public key for each device it asks for
// (POST /hmsweb/users/devices/v2/security/cert/create: "icaCert", and per device its "peerCert" and
// the "deviceCert" that the device registered), says whether a base station's local access is on
// (GET /hmsweb/users/device/ratls/status/ID, from the device's "ratls" seed key) and gives the
// phone an access token for it (GET .../ratls/token/ID: a JWT signed by the ICA); and the base
// station's side (POST /hmsweb/standin/ratls/register: a base station stand-in on loopback gives
// its certificate and local address, kept under the account's "localStorage" key, and gets the ICA
// certificate it checks the phone's certificate and tokens with). The device's "storage/ratls"
// resource answers with that address; its "open" action is answered as done.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.time.Instant;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import javax.security.auth.x500.X500Principal;

@SuppressWarnings("deprecation")
final class LocalStorageHandler implements HttpHandler {

    static final String CERT_PATH = StandInBackend.API_PATH + "/users/devices/v2/security/cert/create";
    static final String RATLS_PATH = StandInBackend.API_PATH + "/users/device/ratls";
    static final String REGISTER_PATH = StandInBackend.API_PATH + "/standin/ratls/register";
    static final String RESOURCE = "storage/ratls";
    private static final String NOT_FOUND = "NOT FOUND";
    private static final long TOKEN_SECONDS = 3600;

    private static final AtomicLong SERIALS = new AtomicLong();
    private static KeyPair icaKey;
    private static X509Certificate icaCertificate;

    private final BackendState state;

    LocalStorageHandler(BackendState state) {
        this.state = state;
    }

    static void register(HttpServer server, BackendState state) {
        LocalStorageHandler handler = new LocalStorageHandler(state);
        server.createContext(CERT_PATH, handler);
        server.createContext(RATLS_PATH, handler);
        server.createContext(REGISTER_PATH, handler);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        try {
            synchronized (state) {
                if ("POST".equals(method) && path.equals(REGISTER_PATH)) {
                    registerDevice(exchange);
                    return;
                }
                BackendState.Account account = state.accountFor(Replies.token(exchange));
                if (account == null) {
                    Replies.failure(exchange, 401, "401", "Session expired");
                } else if ("POST".equals(method) && path.equals(CERT_PATH)) {
                    certificates(exchange, account);
                } else if ("GET".equals(method) && path.startsWith(RATLS_PATH + "/status/")) {
                    JsonObject ratls = ratls(account, path.substring((RATLS_PATH + "/status/").length()));
                    if (ratls == null) {
                        Replies.failure(exchange, 404, "404", "No such base station");
                    } else {
                        Replies.success(exchange, ratls.deepCopy());
                    }
                } else if ("GET".equals(method) && path.startsWith(RATLS_PATH + "/token/")) {
                    String deviceId = path.substring((RATLS_PATH + "/token/").length());
                    JsonObject ratls = ratls(account, deviceId);
                    if (ratls == null || !ratls.get("ratlsEnabled").getAsBoolean()) {
                        Replies.failure(exchange, 403, "403", "Local access is off");
                    } else {
                        JsonObject data = new JsonObject();
                        data.addProperty("ratlsToken", token(account.userId, deviceId));
                        Replies.success(exchange, data);
                    }
                } else {
                    Replies.notServed(exchange);
                }
            }
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** A base station's "ratls" seed key ({"ratlsEnabled", "remoteAccessEnabled"}), or null. */
    private static JsonObject ratls(BackendState.Account account, String deviceId) {
        JsonObject device = BackendState.device(account, deviceId);
        return device == null || !device.has("ratls") ? null : device.getAsJsonObject("ratls");
    }

    /** The account's registered base stations: deviceId -> {deviceCert, privateIP, port}. */
    private static JsonObject registered(BackendState.Account account) {
        if (!account.json.has("localStorage")) {
            account.json.add("localStorage", new JsonObject());
        }
        return account.json.getAsJsonObject("localStorage");
    }

    private void registerDevice(HttpExchange exchange) throws IOException, GeneralSecurityException {
        JsonObject body = Replies.body(exchange);
        String deviceId = body.has("deviceId") ? body.get("deviceId").getAsString() : "";
        boolean known = false;
        for (BackendState.Account account : state.accounts()) {
            if (BackendState.device(account, deviceId) != null) {
                // Each account that has the base station reaches it there.
                JsonObject entry = new JsonObject();
                entry.add("deviceCert", body.get("deviceCert"));
                entry.add("privateIP", body.get("privateIP"));
                entry.add("port", body.get("port"));
                registered(account).add(deviceId, entry);
                known = true;
            }
        }
        if (!known) {
            Replies.failure(exchange, 404, "404", "No such device");
            return;
        }
        JsonObject data = new JsonObject();
        data.addProperty("icaCert", base64(ica().getEncoded()));
        Replies.success(exchange, data);
    }

    /** The phone's certificate for each asked device, issued by the ICA, with the device's own. */
    private void certificates(HttpExchange exchange, BackendState.Account account) throws IOException, GeneralSecurityException {
        JsonObject body = Replies.body(exchange);
        String pem = body.has("publicKey") ? body.get("publicKey").getAsString() : null;
        if (pem == null || !body.has("uniqueIds")) {
            Replies.failure(exchange, 400, "400", "publicKey and uniqueIds are required");
            return;
        }
        PublicKey phoneKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getMimeDecoder()
                .decode(pem.replace("-----BEGIN PUBLIC KEY-----", "").replace("-----END PUBLIC KEY-----", "").trim())));
        String uuid = body.has("uuid") ? body.get("uuid").getAsString() : "phone";
        JsonArray certs = new JsonArray();
        for (JsonElement id : body.getAsJsonArray("uniqueIds")) {
            JsonObject device = null;
            for (JsonObject candidate : account.devices) {
                if (id.getAsString().equals(candidate.get("uniqueId").getAsString())) {
                    device = candidate;
                }
            }
            if (device == null) {
                continue;
            }
            JsonObject entry = registered(account).getAsJsonObject(device.get("deviceId").getAsString());
            JsonObject cert = new JsonObject();
            cert.addProperty("uniqueId", id.getAsString());
            cert.addProperty("peerCert", base64(issue(phoneKey, "CN=" + uuid).getEncoded()));
            cert.addProperty("deviceCert", entry == null ? NOT_FOUND : entry.get("deviceCert").getAsString());
            certs.add(cert);
        }
        JsonObject data = new JsonObject();
        data.addProperty("icaCert", base64(ica().getEncoded()));
        data.add("certsData", certs);
        Replies.success(exchange, data);
    }

    /** Whether the device request is for a base station's local storage access. */
    static boolean isStorage(JsonObject request) {
        return request.has("resource") && RESOURCE.equals(request.get("resource").getAsString());
    }

    /** The base station's local storage access: its registered address on get, done on open/close. */
    static List<JsonObject> storage(BackendState.Account account, JsonObject gateway, JsonObject request) {
        List<JsonObject> events = new ArrayList<>();
        JsonObject entry = registered(account).getAsJsonObject(gateway.get("deviceId").getAsString());
        if (entry == null) {
            // No base station stand-in listens for this device: it does not answer.
            return events;
        }
        JsonObject properties = new JsonObject();
        properties.add("privateIP", entry.get("privateIP"));
        properties.addProperty("publicIP", "0.0.0.0");
        properties.add("port", entry.get("port"));
        events.add(DevicesHandler.answer(account, gateway, request, properties));
        return events;
    }

    private static synchronized X509Certificate ica() throws GeneralSecurityException {
        if (icaCertificate == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            icaKey = generator.generateKeyPair();
            icaCertificate = certificate(icaKey.getPublic(), "CN=Stand-in ICA", icaKey.getPrivate(), "CN=Stand-in ICA", true);
        }
        return icaCertificate;
    }

    private static X509Certificate issue(PublicKey key, String subject) throws GeneralSecurityException {
        ica();
        return certificate(key, subject, icaKey.getPrivate(), "CN=Stand-in ICA", false);
    }

    /** An X.509 v3 certificate for the key, valid from a day ago for a year. */
    static X509Certificate certificate(PublicKey key, String subject, PrivateKey issuerKey, String issuer, boolean ca)
            throws GeneralSecurityException {
        org.bouncycastle.x509.X509V3CertificateGenerator generator = new org.bouncycastle.x509.X509V3CertificateGenerator();
        // The wall clock: the app's tests run this class under a simulated clock, the device does not.
        long now = Instant.now().toEpochMilli();
        generator.setSerialNumber(BigInteger.valueOf(now).add(BigInteger.valueOf(SERIALS.incrementAndGet())));
        generator.setIssuerDN(new X500Principal(issuer));
        generator.setSubjectDN(new X500Principal(subject));
        generator.setNotBefore(new Date(now - 86_400_000L));
        generator.setNotAfter(new Date(now + 365L * 86_400_000L));
        generator.setPublicKey(key);
        generator.setSignatureAlgorithm("SHA256withRSA");
        if (ca) {
            generator.addExtension(org.bouncycastle.asn1.x509.Extension.basicConstraints, true,
                    new org.bouncycastle.asn1.x509.BasicConstraints(true));
        }
        return generator.generate(issuerKey);
    }

    /** A JWT (RS256, signed by the ICA) naming the user and the base station, for an hour. */
    private static String token(String userId, String deviceId) throws GeneralSecurityException {
        ica();
        long now = Instant.now().getEpochSecond();
        JsonObject claims = new JsonObject();
        claims.addProperty("sub", userId);
        claims.addProperty("aud", deviceId);
        claims.addProperty("iat", now);
        claims.addProperty("exp", now + TOKEN_SECONDS);
        Base64.Encoder url = Base64.getUrlEncoder().withoutPadding();
        String signed = url.encodeToString("{\"alg\":\"RS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8))
                + "." + url.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8));
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(icaKey.getPrivate());
        signature.update(signed.getBytes(StandardCharsets.US_ASCII));
        return signed + "." + url.encodeToString(signature.sign());
    }

    private static String base64(byte[] der) {
        return Base64.getEncoder().encodeToString(der);
    }
}
