package com.valnorix.manager

import android.content.Context
import android.net.wifi.ScanResult
import com.valnorix.Logger
import com.valnorix.connect.ConnectFactory
import com.valnorix.connect.SoftAPConnector
import com.valnorix.connect.SoftApConnectListener

/**
 * Used to manage SoftAP connection.
 *
 * Usage:
 *
 * <pre>
 * // If the user has chosen an SoftAP from ScanResult list:
 * connect(context, scanResult, password, softAPConnectListener)
 * </pre>
 *
 * After we are done with SoftAPManager.
 *
 * <pre>
 * disconnect()
 * </pre>
 */
object SoftAPManager {
    /**
     * Created on the first connect. Calling disconnect or isConnectedToSoftAp earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var apConnect: SoftAPConnector

    suspend fun connect(
        context: Context,
        ssid: String,
        password: String,
        softAPConnectListener: SoftApConnectListener
    ) {
        if (!::apConnect.isInitialized) {
            // The application context keeps this singleton from holding an Activity. The context
            // passed to later calls is ignored.
            apConnect = ConnectFactory.create(context.applicationContext, Logger.default)
        }
        apConnect.connect(ssid, password, softAPConnectListener)
    }

    suspend fun connect(
        context: Context,
        scanResult: ScanResult,
        password: String,
        softAPConnectListener: SoftApConnectListener
    ) {
        val ssid = scanResult.SSID
        connect(context, ssid, password, softAPConnectListener)
    }

    fun disconnect() {
        apConnect.disconnectAndRemove()
        // Drops the listener reference so the singleton no longer holds the caller.
        apConnect.softApConnectionListener = null
    }

    fun isConnectedToSoftAp(): Boolean = apConnect.isConnectedToSoftAp()
}
