// Stand-in for firebase-config (com.google.firebase.remoteconfig): a remote config whose fetch asks
// the remote config server at the address that the "remoteconfig.baseUrl" setting names (on this
// machine, the back end's stand-in) for the values it holds; activate makes the last fetched values
// the ones that the getters answer, over the defaults that the app gave.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FirebaseRemoteConfig {

    public static final int LAST_FETCH_STATUS_NO_FETCH_YET = 0;

    /**
     * Public in the real library, as LAST_FETCH_STATUS_FAILURE is; both are private here.
     */
    private static final int LAST_FETCH_STATUS_SUCCESS = -1;

    private static final int LAST_FETCH_STATUS_FAILURE = 1;

    /** The server's address setting. */
    private static final String BASE_URL = "remoteconfig.baseUrl";

    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();
    private Map<String, String> fetched;
    private final Executor network = Executors.newSingleThreadExecutor();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();
    private volatile int lastFetchStatus = LAST_FETCH_STATUS_NO_FETCH_YET;

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    /**
     * Values are kept as their string form, as a fetched value would be.
     */
    public Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
        synchronized (this) {
            this.defaults.clear();
            for (Map.Entry<String, Object> entry : defaults.entrySet()) {
                this.defaults.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return Tasks.forResult(null);
    }

    /** Asks the server for its values, on a thread of its own; they apply at the next activate. */
    public Task<Void> fetch() {
        // The minimum fetch interval in the settings is ignored and every call goes to the server;
        // the real library skips the network within that interval.
        TaskCompletionSource<Void> done = new TaskCompletionSource<>();
        network.execute(() -> {
            try {
                Map<String, String> values = fetchFromServer();
                synchronized (this) {
                    fetched = values;
                }
                lastFetchStatus = LAST_FETCH_STATUS_SUCCESS;
                done.setResult(null);
            } catch (IOException | org.json.JSONException e) {
                // Every failure is recorded as LAST_FETCH_STATUS_FAILURE; the real library records
                // a throttled fetch as a status of its own.
                lastFetchStatus = LAST_FETCH_STATUS_FAILURE;
                done.setException(e);
            }
        });
        return done.getTask();
    }

    /**
     * Makes the last fetched values active; answers false when no fetched values were waiting.
     */
    public Task<Boolean> activate() {
        synchronized (this) {
            if (fetched == null) {
                return Tasks.forResult(false);
            }
            active.clear();
            active.putAll(fetched);
            fetched = null;
        }
        return Tasks.forResult(true);
    }

    public Task<Boolean> fetchAndActivate() {
        TaskCompletionSource<Boolean> done = new TaskCompletionSource<>();
        fetch().addOnCompleteListener(network, fetch -> {
            if (fetch.isSuccessful()) {
                done.setResult(activate().getResult());
            } else {
                done.setException(fetch.getException());
            }
        });
        return done.getTask();
    }

    public boolean getBoolean(String key) {
        // Only text equal to true, ignoring case, gives true; the real library also takes values
        // such as 1, yes and on.
        return Boolean.parseBoolean(getString(key));
    }

    public synchronized String getString(String key) {
        String value = active.containsKey(key) ? active.get(key) : defaults.get(key);
        return value != null ? value : "";
    }

    public FirebaseRemoteConfigInfo getInfo() {
        return new FirebaseRemoteConfigInfo(lastFetchStatus, settings);
    }

    /** The server's fetch call: its entries, each value as text. */
    private Map<String, String> fetchFromServer() throws IOException, org.json.JSONException {
        String base = System.getProperty(BASE_URL);
        if (base == null) {
            throw new IOException("No remote config server is set (" + BASE_URL + ")");
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(base + "/v1/projects/-/namespaces/firebase:fetch").openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write("{}".getBytes(StandardCharsets.UTF_8));
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("Remote config fetch answered " + connection.getResponseCode());
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int read; (read = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, read);
                }
            }
            JSONObject entries = new JSONObject(body.toString("UTF-8")).optJSONObject("entries");
            Map<String, String> values = new HashMap<>();
            if (entries != null) {
                for (Iterator<String> keys = entries.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    values.put(key, entries.getString(key));
                }
            }
            return values;
        } finally {
            connection.disconnect();
        }
    }
}
