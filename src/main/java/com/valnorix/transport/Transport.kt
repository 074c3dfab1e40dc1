/*
 * Keeps one TCP socket to a host and port over a given Android Network, reads framed text replies
 * on a background coroutine and hands them to listeners on the main thread. init starts the reader
 * loop, which connects, reports onConnected, then repeatedly reads a space-terminated header and,
 * when it carries a length, a body of that many chars. Each reply goes to the current
 * responseListener, which is cleared after one reply or error, so callers set it before each
 * sendMessage. A header without a length or a "Disconnect" body ends the loop with onDisconnect,
 * and shutDown closes the socket and clears the shared socket and input fields.
 */
package com.valnorix.transport

import android.net.Network
import android.util.Log
import com.valnorix.exception.SoftAPError
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.io.PrintWriter
import java.net.InetSocketAddress
import java.net.Socket
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class Transport(
    val hostIP: String,
    val port: Int,
    val network: Network,
    val transportListener: TransportListener
) {

    private var transportJob: CompletableJob = Job()
    /**
     * Listener callbacks are posted through this Main-dispatched scope, so they run on the main
     * thread even when triggered from IO work.
     */
    private val transportScope = CoroutineScope(Dispatchers.Main + transportJob)

    private var socket: Socket? = null
    private var input: BufferedReader? = null

    var responseListener: ResponseListener? = null

    fun init() {
        establishSocketConnection()
    }


    /**
     * Runs the whole connect-and-read cycle on IO inside transportScope; leaving the loop by break
     * or by a reported exception ends in shutDown.
     */
    private fun establishSocketConnection() {

        transportScope.async(Dispatchers.IO) {

            // Remembers the socket this loop opened, so the catch can tell whether socket was
            // later nulled or replaced.
            var current: Socket? = null
            try {
                socket = network.socketFactory.createSocket()
                current = socket
                socket?.connect(InetSocketAddress(hostIP, port))
                input = BufferedReader(InputStreamReader(socket?.getInputStream()))

                if (socket!!.isBound) {
                    transportScope.launch(Dispatchers.Main) {
                        transportListener.onConnected()
                    }
                }

                while (this.isActive) {
                    // Rebuilds the reader from the socket if input was cleared while the loop was
                    // running.
                    input = input ?: BufferedReader(InputStreamReader(socket!!.getInputStream()))

                    // Header is terminated by a space; "L:<length>" announces a body of that many chars
                    val header = readHeader()
                    // For incoming "L:5 hello", the header is "L:5" and five more chars are read
                    // as the body; for "OK " the header "OK" itself becomes the response.
                    val response = if (header.contains("L:")) readFullResponse(header) else header

                    Log.d("Data", response)


                    // The loop stops on any header without "L:" or on a body exactly equal to
                    // "Disconnect"; other replies keep it reading.
                    if (!header.contains("L:") || "Disconnect".contentEquals(response)) {
                        this.cancel()
                        transportScope.launch(Dispatchers.Main) {
                            transportListener.onDisconnect()
                        }
                        break
                    } else {
                        transportScope.launch(Dispatchers.Main) {
                            responseListener?.onResponseReceived(header, response)
                            // The listener is one-shot: after one reply it is dropped until a
                            // caller sets a new one.
                            responseListener = null
                        }
                    }
                }
            } catch (e: Throwable) {
                // The socket was closed by shutDown or replaced by a new init: nothing to report
                if (socket !== current) return@async
                // Both branches report the same code to both listeners; only the message differs,
                // fixed text for IOException and the exception's own message otherwise.
                when (e) {
                    is IOException -> {
                        transportScope.launch(Dispatchers.Main) {
                            val error =
                                SoftAPError(
                                    301,
                                    "Problem Connecting to server... Check your server IP and Port and try again",
                                    e
                                )

                            responseListener?.onError(error)
                            responseListener = null
                            transportListener.onError(error)
                        }
                    }
                    else -> {
                        transportScope.launch(Dispatchers.Main) {
                            val error = SoftAPError(301, e.message, e)
                            responseListener?.onError(error)
                            responseListener = null
                            transportListener.onError(error)
                        }
                    }
                }
            }


            shutDown()

        }

    }

    private fun readHeader(): String = buildString {
        var singleChar = ""
        do {
            val buffer = CharArray(1)
            val count = input?.read(buffer) ?: -1
            // End of stream: stop instead of spinning on empty reads
            if (count == -1) break
            singleChar = String(buffer)
            append(singleChar)
        } while (singleChar != " ")
    }.trim()

    private fun readFullResponse(header: String): String = buildString {
        // "L:12" splits into "L" and "12", giving 12; a non-numeric value throws
        // NumberFormatException, which the reader loop's catch reports.
        val length = header.split(":")[1].trim().toInt()
        require(length >= 0) { "Invalid response length: $length" }
        // Read the announced body in chunks so memory follows the data actually received
        val buffer = CharArray(minOf(length, 8192))
        var remaining = length
        while (remaining > 0) {
            val count = input?.read(buffer, 0, minOf(remaining, buffer.size)) ?: -1
            // At end of stream the body is returned shorter than announced.
            if (count == -1) break
            append(buffer, 0, count)
            remaining -= count
        }
    }

    /**
     * Sends the message followed by a line separator; the autoflush PrintWriter flushes on
     * println, then onRequestSent is posted.
     */
    fun sendMessage(message: String) {
        try {
            transportScope.launch(Dispatchers.IO) {
                if (socket != null) {
                    val outputStream = socket!!.getOutputStream()
                    val writer = BufferedWriter(
                        OutputStreamWriter(outputStream)
                    )
                    val printWriter = PrintWriter(writer, true)
                    printWriter.println(message)
                    transportScope.launch(Dispatchers.Main) {
                        responseListener?.onRequestSent()
                    }
                } else {
                    transportScope.launch(Dispatchers.Main) {
                        responseListener?.onError(
                            SoftAPError(
                                302,
                                "Device not initialized. Make sure you have called SoftAPDevice.init()"
                            )
                        )
                        responseListener = null
                    }

                }
            }
        } catch (e: Throwable) {
            transportScope.launch(Dispatchers.Main) {
                transportListener.onError(
                    SoftAPError(
                        302,
                        e.message,
                        e
                    )
                )
            }

        }

    }

    /**
     * Nulls socket before closing it, so the reader's catch finds socket !== current and returns
     * without reporting an error.
     */
    fun shutDown() {
        transportScope.launch {
            withContext(Dispatchers.IO) {
                val closing = socket
                socket = null
                closing?.close()
                input?.close()
                input = null
            }
        }
    }

    fun isConnected(): Boolean {
        return when {
            // Reports true once a socket exists and is bound; after shutDown nulls the field it
            // reports false.
            socket != null -> socket!!.isBound
            else -> false
        }
    }
}
