/*
 * Keeps one AppSingleton and builds from it, on demand, the base network configuration, the
 * fatal-logout handler that sends the user back to login, and the log level. It also holds three
 * volatile switches; only the connections-allowed one reaches other objects, through listeners
 * that are called synchronously on the thread that changes it. Listeners are told on every allow
 * or disallow call, even when the value does not change.
 */
package com.lansalor.app.communication;

import com.lansalor.app.account.logout.fatal.FatalLogoutHandler;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.BuildConfigUtilsKt;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.utils.module.Module;
import com.lansalor.networking.configuration.NetworkClientConfiguration;
import com.lansalor.networking.configuration.item.ArloTransactionIdHeaderConfigurationItem;
import com.lansalor.networking.configuration.item.AuthConfigurationItem;
import com.lansalor.networking.configuration.item.BaseUrlConfigurationItem;
import com.lansalor.networking.configuration.item.NetworkClientConfigurationItem;
import com.lansalor.networking.configuration.item.TimeoutConfigurationItem;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's backend HTTP settings: the shared network configuration (backend address, session
 * token, timeouts) that every Retrofit client starts from, the logout on fatal answers, the
 * request log level, and whether connections are allowed at the moment.
 */
public class HttpModule implements Module {

    private static final String AUTH_VERSION = "2";

    public interface ConnectionsAllowedChangeListener {
        void isConnectionsAllowed(boolean isAllowed);
    }

    private final AppSingleton app;
    /**
     * Copy-on-write, so a listener added from another thread while setConnectionsAllowed loops
     * does not break the loop; the loop runs over a snapshot. Adding one listener twice makes it
     * called twice.
     */
    private final List<ConnectionsAllowedChangeListener> connectionAllowedListeners = new CopyOnWriteArrayList<>();
    /**
     * Volatile because these switches are written and read on different threads without locking;
     * each starts as true.
     */
    private volatile boolean connectionsAllowed = true;
    private volatile boolean shouldLogoutIfArloUnreachable = true;
    private volatile boolean shouldShowConnectionLostErrors = true;

    private final FatalLogoutHandler fatalLogoutHandler = new FatalLogoutHandler() {
        @Override
        public void handleFatalLogout(int reason, String error) {
            // The reason code and error text are passed on to goLogin unchanged.
            app.goLogin(reason, error);
        }
    };

    public HttpModule(AppSingleton app) {
        this.app = app;
    }

    /**
     * Built on each call, so a changed backend address or token is picked up.
     */
    public NetworkClientConfiguration getBaseNetworkClientConfiguration() {
        String baseUrl = app.getVuezoneUrl();
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }
        // Arrays.asList gives a fixed-size list, so items cannot be added to or removed from it
        // afterwards.
        List<NetworkClientConfigurationItem> items = Arrays.asList(
                new BaseUrlConfigurationItem(baseUrl),
                new AuthConfigurationItem.ArloAuth(VuezoneModel::getToken, AUTH_VERSION),
                ArloTransactionIdHeaderConfigurationItem.INSTANCE,
                new TimeoutConfigurationItem(VuezoneModel.getConnectTimeout(), VuezoneModel.getReadTimeout()));
        return new NetworkClientConfiguration(items);
    }

    public FatalLogoutHandler getFatalLogoutHandler() {
        return fatalLogoutHandler;
    }

    /**
     * Request and response bodies are logged in in-house builds only.
     */
    public VuezoneHttpClient.LogLevel getLogLevel() {
        return BuildConfigUtilsKt.isInHouseBuild() ? VuezoneHttpClient.LogLevel.BODY : VuezoneHttpClient.LogLevel.NONE;
    }

    public void addConnectionAllowedListener(ConnectionsAllowedChangeListener listener) {
        connectionAllowedListeners.add(listener);
    }

    public void allowConnections() {
        setConnectionsAllowed(true);
    }

    public void disallowConnections() {
        setConnectionsAllowed(false);
    }

    public void setShouldLogoutIfArloUnreachable(boolean shouldLogoutIfArloUnreachable) {
        this.shouldLogoutIfArloUnreachable = shouldLogoutIfArloUnreachable;
    }

    public void setShouldShowConnectionLostErrors(boolean shouldShowConnectionLostErrors) {
        this.shouldShowConnectionLostErrors = shouldShowConnectionLostErrors;
    }

    private void setConnectionsAllowed(boolean isAllowed) {
        connectionsAllowed = isAllowed;
        for (ConnectionsAllowedChangeListener listener : connectionAllowedListeners) {
            listener.isConnectionsAllowed(isAllowed);
        }
    }
}
