/*
 * Turns a JSON object holding an intermediate CA certificate and a certsData array into a
 * CertificatesInfo. parse runs on the caller's thread, while parseAsync runs parse on a
 * Default-dispatcher coroutine and delivers either the result or the CertificatesParseException to
 * the listener on the main thread.
 */
package com.lansalor.app.security.certificates

import com.lansalor.devices.security.certificates.DeviceCertificate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

class CertificatesParser {
    private val scope = CoroutineScope(Dispatchers.Default)

    fun parseAsync(json: JSONObject, listener: CertificatesParsedListener) {
        scope.launch {
            try {
                val certificatesInfo = parse(json)
                withContext(Dispatchers.Main){
                    listener.onCertificatesParsed(certificatesInfo)
                }
            } catch (e: CertificatesParseException) {
                withContext(Dispatchers.Main) {
                    listener.onError(e)
                }
            }
        }
    }

    @Throws(CertificatesParseException::class)
    fun parse(json: JSONObject): CertificatesInfo {
        // A missing icaCert does not fail the parse; optString returns an empty string instead.
        val icaCertificate = json.optString("icaCert")

        val certsDataJSONArray = json.optJSONArray("certsData")
        val deviceCertificates = ArrayList<DeviceCertificate>()

        // An empty certsData array is valid and yields an empty device list, but a missing or
        // non-array certsData throws.
        certsDataJSONArray?.let {
            val len = it.length()
            for (i in 0 until len) {
                // Any entry lacking one of the three fields aborts the whole parse, so with three
                // entries where the second has no deviceCert, nothing is returned.
                try {
                    val certJson = it.getJSONObject(i)
                    val uniqueId = certJson.getString("uniqueId")
                    val peerCert = certJson.getString("peerCert")
                    val deviceCert = certJson.getString("deviceCert")

                    deviceCertificates.add(DeviceCertificate(uniqueId, peerCert, deviceCert))
                } catch (e: JSONException) {
                    throw CertificatesParseException("Can't parse certs for JSON: `$json`", e)
                }
            }
        } ?: throw CertificatesParseException("Can't parse certs. JSON doesn't contain 'certsData'. Json: `$json`")

        return CertificatesInfo(icaCertificate, deviceCertificates)
    }

    class CertificatesParseException(message: String, e: Throwable? = null) : Exception(message, e)

    interface CertificatesParsedListener {
        fun onCertificatesParsed(certificates: CertificatesInfo)
        fun onError(e: CertificatesParseException)
    }
}
