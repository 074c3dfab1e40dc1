/*
 * Wrapper for a Wi-Fi scan response whose properties may be missing.
 */
package com.lansalor.app.setup.camera.pro5.wifi5g.interactor

data class Wifi5GhzNetworkList(val properties: WifiScanProperty?)
