/*
 * Holds the connection details of a device reached over a SoftAP network and wraps a socket
 * transport to it. init must run first: it stops any earlier transport, fills in a missing host
 * and port, then builds and starts a new transport. sendRequest and shutDown act on that transport
 * and do nothing before init. The device is parcelable, with its fields written and read back in
 * the same order.
 */
package com.valnorix.manager

import android.net.Network
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.VisibleForTesting
import com.valnorix.Logger
import com.valnorix.transport.ApDeviceRequest
import com.valnorix.transport.ResponseListener
import com.valnorix.transport.Transport
import com.valnorix.transport.TransportListener
import com.valnorix.utils.IPInfo

private const val SOCKET_PORT = 50000

/**
 * Represents an SoftAP device in the Softap setup process.
 * Facilitates parceling.
 * @param hostIP The host IP address to use for socket communication with the device
 * @param port The port to use for socket communication with the device
 */
class SoftAPDevice(
    var hostIP: String,
    var port: Int = SOCKET_PORT,
    val ssid: String,
    val bssid: String,
    val password: String,
    val network: Network,
    val ipInfo: IPInfo
) : Parcelable {

    @VisibleForTesting
    internal var transport: Transport? = null

    fun init(transportListener: TransportListener) {
        // Stops the previous transport so that a second init does not leave it running alongside
        // the new one.
        transport?.apply { shutDown() }

        // Uses the server address from the IP info only when no host was given.
        hostIP = hostIP.ifEmpty { ipInfo.serverAddress }
        // A port of 0 counts as unset, so 0 becomes 50000.
        port = port.takeIf { it != 0 } ?: SOCKET_PORT

        transport = Transport(
            hostIP,
            port,
            network,
            transportListener
        )
        Logger.default.log(TAG, "Connecting socket: $hostIP:$port")
        transport?.init()
    }

    fun isConnected(): Boolean = transport?.isConnected()!!

    fun sendRequest(request: ApDeviceRequest, responseListener: ResponseListener) {
        val srt = request.buildRequestString()
        val bytes = srt.toByteArray()

        // The prefix counts encoded bytes, not characters: "abc" is sent as "L:3 abc".
        val message = "L:" + bytes.size + " " + srt

        transport?.also {
            // Replaces the listener of any earlier request on the same transport.
            it.responseListener = responseListener
            it.sendMessage(message)
        }
    }

    fun shutDown() {
        transport?.shutDown()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(hostIP)
        parcel.writeInt(port)
        parcel.writeString(ssid)
        parcel.writeString(bssid)
        parcel.writeString(password)
        parcel.writeParcelable(network, flags)
        ipInfo.writeToParcel(parcel, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SoftAPDevice> {
            // Reads fields in the order writeToParcel writes them. The transport is not parceled,
            // so a restored device needs init again.
            override fun createFromParcel(parcel: Parcel) = SoftAPDevice(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readParcelable(SoftAPDevice::class.java.classLoader)!!,
                IPInfo.CREATOR.createFromParcel(parcel)
            )

            override fun newArray(size: Int) = arrayOfNulls<SoftAPDevice>(size)
        }

        private const val TAG = "SoftAPDevice"
    }
}
