// Stand-in for the RouteThis SDK (com.routethis.androidsdk; a vendor SDK that no registry serves): an
// analysis does the phone's part of the network scan (the location permission and location services
// that the Wi-Fi details need, battery saver, the Wi-Fi connection and the internet connection as
// Android reports them, the phone's Wi-Fi link, addresses, gateway and DNS servers, and the Wi-Fi
// networks around it) and keeps its report on the phone, as a page whose address is the self-help
// URL. Nothing goes to the vendor's service: a photo upload answers false.
package com.routethis.androidsdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.RouteInfo;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.text.Html;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

public class RouteThisApi {

    /** One analysis at a time on the phone. */
    private static final AtomicBoolean RUNNING = new AtomicBoolean();

    private final Context context;
    private final String apiKey;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String username;
    private volatile boolean destroyed;
    private volatile String selfHelpUrl;

    private RouteThisApi(Context context, String apiKey) {
        this.context = context.getApplicationContext();
        this.apiKey = apiKey;
    }

    public static RouteThisApi getInstance(Context context, String apiKey) {
        return new RouteThisApi(context, apiKey);
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /** The page of the last analysis's report, once it is kept; null before. */
    public String getSelfHelpUrl() {
        return selfHelpUrl;
    }

    /**
     * Runs on a thread of its own; the handler hears from the main thread. An analysis stopped by
     * {@link #destroy()} keeps what it found so far and reports it persisted.
     */
    public void runAnalysis(final RouteThisAnalysisHandler handler) {
        if (!RUNNING.compareAndSet(false, true)) {
            mainHandler.post(handler::onErrorAnalysisAlreadyRunning);
            return;
        }
        new Thread(() -> {
            try {
                analyse(handler);
            } finally {
                RUNNING.set(false);
            }
        }, "RouteThis analysis").start();
    }

    private void analyse(RouteThisAnalysisHandler handler) {
        long started = System.currentTimeMillis();
        mainHandler.post(handler::onAnalysisStarted);
        // The Wi-Fi details need the location permission and location services; the handler
        // answers whether the analysis ends there.
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && onMain(handler::onMissingLocationPermission)) {
            return;
        }
        LocationManager location = context.getSystemService(LocationManager.class);
        if (!location.isLocationEnabled() && onMain(handler::onLocationServicesDisabled)) {
            return;
        }
        if (context.getSystemService(PowerManager.class).isPowerSaveMode()) {
            mainHandler.post(handler::onWarningBatterySaverOn);
        }
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        Network network = connectivity.getActiveNetwork();
        NetworkCapabilities capabilities = network == null ? null : connectivity.getNetworkCapabilities(network);
        if (capabilities == null || !capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            mainHandler.post(handler::onErrorNoWifi);
            return;
        }
        if (!capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                || !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
            mainHandler.post(handler::onErrorNoInternetConnection);
            return;
        }

        StringBuilder report = new StringBuilder();
        WifiManager wifi = context.getSystemService(WifiManager.class);
        WifiInfo link = wifi.getConnectionInfo();
        row(report, "Wi-Fi network", link.getSSID());
        row(report, "Access point", link.getBSSID());
        row(report, "Signal", link.getRssi() + " dBm");
        row(report, "Link speed", link.getLinkSpeed() + " Mbps");
        row(report, "Frequency", link.getFrequency() + " MHz");
        progress(handler, 0.33f, started);

        if (!destroyed) {
            LinkProperties properties = connectivity.getLinkProperties(network);
            if (properties != null) {
                row(report, "Interface", properties.getInterfaceName());
                for (LinkAddress address : properties.getLinkAddresses()) {
                    row(report, "Address", address.toString());
                }
                for (RouteInfo route : properties.getRoutes()) {
                    if (route.isDefaultRoute() && route.getGateway() != null) {
                        row(report, "Gateway", route.getGateway().getHostAddress());
                    }
                }
                for (InetAddress dns : properties.getDnsServers()) {
                    row(report, "DNS server", dns.getHostAddress());
                }
            }
            progress(handler, 0.66f, started);
        }

        if (!destroyed) {
            // The last scan's networks (none when the phone has not scanned).
            List<ScanResult> around = wifi.getScanResults() != null ? wifi.getScanResults() : java.util.Collections.emptyList();
            int sameChannel = 0;
            for (ScanResult other : around) {
                if (other.frequency == link.getFrequency() && !String.valueOf(other.BSSID).equals(link.getBSSID())) {
                    sameChannel++;
                }
            }
            row(report, "Wi-Fi networks around", String.valueOf(around.size()));
            row(report, "On the same channel", String.valueOf(sameChannel));
            progress(handler, 1f, started);
            mainHandler.post(() -> handler.onAnalysisComplete(true));
        }

        try {
            selfHelpUrl = keep(report);
        } catch (IOException e) {
            // Not kept: the analysis ends without its page.
            return;
        }
        mainHandler.post(handler::onDataPersisted);
    }

    /** The report's page in the app's files; its address. */
    private String keep(StringBuilder rows) throws IOException {
        File folder = new File(context.getFilesDir(), "routethis");
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("Cannot make " + folder);
        }
        File page = new File(folder, "analysis-" + System.currentTimeMillis() + ".html");
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Network analysis</title></head><body>"
                + "<h1>Network analysis</h1><p>" + Html.escapeHtml(String.valueOf(username)) + "</p><table>" + rows
                + "</table></body></html>";
        Files.write(page.toPath(), html.getBytes(StandardCharsets.UTF_8));
        return Uri.fromFile(page).toString();
    }

    private static void row(StringBuilder report, String name, String value) {
        report.append("<tr><th>").append(Html.escapeHtml(name)).append("</th><td>")
                .append(Html.escapeHtml(String.valueOf(value))).append("</td></tr>");
    }

    private void progress(RouteThisAnalysisHandler handler, float progress, long started) {
        int seconds = (int) ((System.currentTimeMillis() - started) / 1000);
        mainHandler.post(() -> handler.onAnalysisProgress(progress, seconds));
    }

    /** Asks the handler on the main thread and waits for its answer. */
    private boolean onMain(Callable<Boolean> question) {
        FutureTask<Boolean> answer = new FutureTask<>(question);
        mainHandler.post(answer);
        try {
            return answer.get();
        } catch (Exception e) {
            return true;
        }
    }

    public void trackPhoto(byte[] photo, final RouteThisCallback<Boolean> callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    callback.onResponse(false);
                }
            }
        });
    }

    /** Stops a running analysis: it keeps what it found so far. */
    public void destroy() {
        destroyed = true;
    }
}
