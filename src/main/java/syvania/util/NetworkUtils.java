/*
 * Answers connectivity questions from the platform ConnectivityManager. The active network counts
 * only when it is both available and connected, and that single test feeds both the yes/no check
 * and the mapping of the platform network type to the app's NetworkType values.
 */
package syvania.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import syvania.accellsutils.AlveriaParams.NetworkType;

public class NetworkUtils {

    private NetworkUtils() {
        //no instance
    }

    /**
     * Checks whether the network is currently available.
     *
     * @param context the context
     * @return true if the network is connected and available.
     */
    public static boolean isNetworkAvailable(final Context context) {
        return getActiveConnectedNetworkInfo(context) != null;
    }

    public static NetworkType getActiveNetworkType(final Context context) {
        // Stays null when there is no connected active network, so callers must handle null as
        // well as the four values set here.
        NetworkType networkType = null;
        NetworkInfo networkInfo = getActiveConnectedNetworkInfo(context);
        if (networkInfo != null) {
            final int networkTypeAndroidValue = networkInfo.getType();
            switch (networkTypeAndroidValue) {
                case ConnectivityManager.TYPE_WIFI:
                    networkType = NetworkType.NETWORK_WIFI;
                    break;
                case ConnectivityManager.TYPE_MOBILE:
                    networkType = NetworkType.NETWORK_MOBILE;
                    break;
                case ConnectivityManager.TYPE_WIMAX:
                    networkType = NetworkType.NETWORK_WIMAX;
                    break;
                default:
                    // Any other platform type, such as Ethernet or Bluetooth, falls to
                    // NETWORK_OTHER.
                    networkType = NetworkType.NETWORK_OTHER;
                    break;
            }
        }
        return networkType;
    }

    public static NetworkInfo getActiveConnectedNetworkInfo(final Context context) {
        return getActiveConnectedNetworkInfo(context, (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
    }

    public static NetworkInfo getActiveConnectedNetworkInfo(final Context context, ConnectivityManager connectivityManager) {
        // getActiveNetworkInfo may return null when no network is active; the null check comes
        // first so the two state calls never run on a null.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if ((networkInfo != null) && networkInfo.isAvailable() && networkInfo.isConnected()) {
            return networkInfo;
        }
        return null;
    }
}
