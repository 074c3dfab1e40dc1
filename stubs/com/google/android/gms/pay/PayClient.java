// Stand-in for play-services-pay: the Pay API's client, whose work the phone's wallet app does.
// Saving passes is available when that app is installed on the phone. A save hands the signed pass
// to the wallet app: it sends it to the wallet service (the pass objects API's host, through the
// phone's network and proxy), which keeps its objects for the user, then shows its confirmation,
// opened for the caller's request code; the result comes back to the activity when the user closes it.
package com.google.android.gms.pay;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.api.services.walletobjects.Walletobjects;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class PayClient {

    /** 0: the Pay API can be used; any other status means it cannot. */
    private static final int STATUS_AVAILABLE = 0;
    private static final int STATUS_UNAVAILABLE = 1;

    /** The wallet app that keeps the phone's passes. */
    private static final String WALLET_PACKAGE = "com.google.android.apps.walletnfcrel";

    /** The wallet service's save of a signed pass, on the pass objects API's host. */
    private static final String SAVE_URL = Walletobjects.DEFAULT_ROOT_URL + "walletobjects/standin/save";

    private final Activity activity;

    PayClient(Activity activity) {
        this.activity = activity;
    }

    public Task<Integer> getPayApiAvailabilityStatus(int requestType) {
        try {
            activity.getPackageManager().getPackageInfo(WALLET_PACKAGE, 0);
            return Tasks.forResult(STATUS_AVAILABLE);
        } catch (PackageManager.NameNotFoundException e) {
            return Tasks.forResult(STATUS_UNAVAILABLE);
        }
    }

    /**
     * The wallet app sends the pass to the wallet service, then opens its confirmation for the
     * request code (its result says whether the pass was saved).
     */
    public void savePassesJwt(String jwt, Activity activity, int requestCode) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            boolean saved = save(jwt);
            main.post(() -> activity.startActivityForResult(new Intent(Intent.ACTION_INSERT)
                    .setPackage(WALLET_PACKAGE)
                    .putExtra("saved", saved), requestCode));
        }, "wallet save").start();
    }

    private static boolean save(String jwt) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(SAVE_URL).openConnection();
            try {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/jwt");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(jwt.getBytes(StandardCharsets.US_ASCII));
                }
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    System.err.println("pay client stand-in: the wallet service refused the pass (" + connection.getResponseCode() + ")");
                }
                return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            System.err.println("pay client stand-in: the wallet service could not be reached: " + e);
            return false;
        }
    }
}
