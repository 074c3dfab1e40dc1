/*
 * Builds one string snapshot of device network state: ws: and the wifi block, a comma, then ms:
 * and the mobile block. Both state objects get the same active connected NetworkInfo, which each
 * uses to decide whether to mark itself as active.
 */
package syvania.stats;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import syvania.util.NetworkUtils;

public class NetworkCollector {

	
	public static String collect(Context context) {
		
		 
	
		NetworkInfo activeNetworkInfo = NetworkUtils.getActiveConnectedNetworkInfo(context, (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE));
		
		StringBuilder outputBuilder = new StringBuilder();
		
		NetworkState wifiNetworkState = new WifiNetworkState(context, activeNetworkInfo);
		outputBuilder.append("ws:");
		wifiNetworkState.toString(outputBuilder);

		NetworkState mobileNetworkState = new MobileNetworkState(context, activeNetworkInfo);
		outputBuilder.append(",");  
		outputBuilder.append("ms:");  
		mobileNetworkState.toString(outputBuilder);
	

		return outputBuilder.toString();
	}
	
}
