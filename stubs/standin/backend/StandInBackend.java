// Stand-in for the cloud back end and sign-in service, for running the app on this machine: a
// loopback HTTP(S) server that holds accounts, devices, locations and modes in memory and answers
// the calls of the app's start path and main tabs.
package standin.backend;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The REST API is served under /hmsweb (the app's base API URL is {@code <origin>/hmsweb}); the
 * sign-in service's calls are served at the root ({@code <origin>/login}) and the device management
 * service's under /hmsdevicemanagement and the emergency service's under /hmsguard.
 */
public final class StandInBackend {

    static final String API_PATH = "/hmsweb";
    /** The device management service, which the app reaches at its API base with /hmsweb swapped. */
    static final String DEVICE_MANAGEMENT_PATH = "/hmsdevicemanagement";
    /** The emergency service, which the app reaches at the API origin. */
    static final String GUARD_PATH = "/hmsguard";

    private final HttpServer server;
    private final BackendState state;
    private final ExecutorService executor;
    private final EventStreamHandler events;

    private StandInBackend(HttpServer server, BackendState state) {
        this.server = server;
        this.state = state;
        this.executor = Executors.newCachedThreadPool();
        this.events = new EventStreamHandler(state);
        SignInHandler signIn = new SignInHandler(state);
        server.createContext("/", signIn);
        server.createContext(API_PATH, new UsersHandler(state));
        server.createContext(API_PATH + "/users/devices/automation", new UsersHandler(state));
        server.createContext(DEVICE_MANAGEMENT_PATH, new UsersHandler(state));
        EmergencyHandler emergency = new EmergencyHandler(state);
        server.createContext(GUARD_PATH, emergency);
        server.createContext(EmergencyHandler.E911_PATH, emergency);
        server.createContext(AutomationHandler.PATH, new AutomationHandler(state));
        server.createContext(GeofencingHandler.SMART_DEVICES_PATH, new GeofencingHandler(state));
        server.createContext(GeofencingHandler.LOCATIONS_PATH, new GeofencingHandler(state));
        server.createContext(FeedHandler.PATH, new FeedHandler(state));
        server.createContext(LibraryHandler.PATH, new LibraryHandler(state));
        server.createContext(LibraryHandler.LINKS_PATH, new LibraryHandler(state));
        for (String path : SetupHandler.PATHS) server.createContext(path, new SetupHandler(state));
        server.createContext(TransactionalLogHandler.PATH, new TransactionalLogHandler(state, signIn));
        server.createContext(API_PATH + "/client", events);
        PrivacyHandler.register(server, state);
        server.createContext(API_PATH + "/user/alarm", new UsersHandler(state));
        server.createContext(MigrationHandler.PATH, new MigrationHandler(state));
        server.createContext(API_PATH + "/v2/subscribe", events);
        DevicesHandler.register(server, state);
        DeviceSettingsHandler.register(server, state);
        LocalStorageHandler.register(server, state);
        server.createContext(AccountHandler.PROFILE_PATH, new AccountHandler(state));
        server.createContext(AccountHandler.SECRET_PATH, new AccountHandler(state));
        server.createContext(AccountHandler.FRIENDS_PATH, new AccountHandler(state));
        server.createContext(SecurityPinsHandler.PATH, new SecurityPinsHandler(state));
        server.createContext(OffersHandler.OFFERS_PATH, new OffersHandler(state));
        server.createContext(OffersHandler.METADATA_PATH, new OffersHandler(state));
        server.createContext(VideoSiteHandler.PATH, new VideoSiteHandler(state));
        server.createContext(HelpCenterAuthHandler.PATH, new HelpCenterAuthHandler(state));
        server.createContext(RemoteConfigHandler.PATH, new RemoteConfigHandler(state));
        server.createContext(AccountLinkingHandler.PATH, new AccountLinkingHandler(state));
        server.createContext(AccountLinkingHandler.AUTHORIZE_PATH, new AccountLinkingHandler(state));
        for (String path : new String[]{WalletHandler.TOKEN_PATH, WalletHandler.OBJECTS_PATH, WalletHandler.SAVE_PATH}) {
            server.createContext(path, new WalletHandler(state));
        }
        server.setExecutor(executor);
        server.start();
    }

    /** Plain HTTP on 127.0.0.1; port 0 takes a free port. */
    public static StandInBackend start(int port, String seedJson) throws IOException {
        return start(port, seedJson, null);
    }

    /** HTTPS with the given TLS context, or plain HTTP when it is null. */
    public static StandInBackend start(int port, String seedJson, SSLContext tls) throws IOException {
        BackendState state = new BackendState(seedJson);
        InetSocketAddress address = new InetSocketAddress(InetAddress.getLoopbackAddress(), port);
        HttpServer server;
        if (tls != null) {
            HttpsServer httpsServer = HttpsServer.create(address, 0);
            httpsServer.setHttpsConfigurator(new HttpsConfigurator(tls));
            server = httpsServer;
        } else {
            server = HttpServer.create(address, 0);
        }
        return new StandInBackend(server, state);
    }

    /** The back end's data, for tests in this package that read back what the app sent. */
    BackendState state() {
        return state;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Takes the seed's accounts anew, as at the start, on the same address; open sessions end. */
    public void reset(String seedJson) {
        synchronized (state) {
            state.load(seedJson);
        }
    }

    /** Ends the open event streams, as the end of the processes that hold them would. */
    public void closeEventStreams() {
        events.closeAll();
    }

    public void stop() {
        events.closeAll();
        server.stop(0);
        executor.shutdownNow();
    }

    /**
     * Arguments: seed file, port (0 = free port), and optionally a PKCS12 key store and its
     * password to serve HTTPS. Prints the port, then serves until the process ends.
     */
    public static void main(String[] args) throws Exception {
        if (args.length != 2 && args.length != 4) {
            System.err.println("usage: StandInBackend SEED.json PORT [KEYSTORE.p12 PASSWORD]");
            System.exit(2);
        }
        String seed = new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8);
        SSLContext tls = args.length == 4 ? tls(args[2], args[3].toCharArray()) : null;
        StandInBackend backend = start(Integer.parseInt(args[1]), seed, tls);
        Runtime.getRuntime().addShutdownHook(new Thread(backend::stop));
        System.out.println("stand-in back end listening on 127.0.0.1:" + backend.port());
    }

    public static SSLContext tls(String keyStorePath, char[] password) throws IOException, GeneralSecurityException {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStorePath)) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        return tls;
    }
}
