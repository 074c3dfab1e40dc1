/*
 * Builds the SoftAPConnector for the running platform from system services taken from the
 * Context's application context. When isAndroidQOrLater() is true, it returns
 * SoftAPConnectorQAndLater, which also gets a NetworkScanner using the same logger. Otherwise it
 * returns SoftAPConnectorBelowQ.
 */
package com.valnorix.connect

import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import androidx.core.content.getSystemService
import com.valnorix.ArloLogger
import com.valnorix.Logger
import com.valnorix.scan.NetworkScanner
import com.valnorix.utils.isAndroidQOrLater

internal interface ConnectFactory {
	companion object {

		internal fun create(context: Context, logger: Logger = ArloLogger()): SoftAPConnector {
			val applicationContext = context.applicationContext
			// Both services are force-unwrapped, so a missing service throws here rather than
			// later inside the connector.
			val connectivityManager = applicationContext.getSystemService<ConnectivityManager>()!!
			val wifiManager = context.applicationContext.getSystemService<WifiManager>()!!

			return if (isAndroidQOrLater()) {
				val scanner = NetworkScanner(applicationContext, logger = logger)
				SoftAPConnectorQAndLater(
					connectivityManager,
					wifiManager,
					logger,
					scanner
				)
			} else {
				SoftAPConnectorBelowQ(connectivityManager, wifiManager, logger)
			}
		}
	}
}
