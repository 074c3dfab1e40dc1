/*
 * Scan payload carrying the reported WifiNetwork entries, null when the response omits them.
 */
package com.lansalor.app.setup.camera.pro5.wifi5g.interactor

import com.lansalor.app.setup.bellchime.chimev2.softap.response.WifiNetwork

data class WifiScanProperty(val wifiNetworks: List<WifiNetwork>?)
