/*
 * Turns a JSON object into a CertificatesInfo, either directly through parse or in the background
 * through parseAsync, which reports the outcome to a CertificatesParsedListener. Both paths apply
 * the same rules. The issuer certificate and the certsData array must be present, and every array
 * entry must carry its three fields. Otherwise one CertificatesParseException is thrown and no
 * partial result is returned.
 */
package com.lansalor.devices.security.certificates

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

class CertificatesParser {

    /**
     * Lives as long as the parser, and each parseAsync call launches a new coroutine in it.
     */
    private val scope = CoroutineScope(Dispatchers.Default)

    fun parseAsync(json: JSONObject, listener: CertificatesParsedListener) {
        // Parsing runs on Dispatchers.Default. Success and onError are both delivered on Main.
        scope.launch {
            try {
                // Only CertificatesParseException is caught here, so any other exception thrown by
                // parse ends this coroutine without either listener method being called.
                val certificates = parse(json)

                withContext(Dispatchers.Main) {
                    listener.onCertificatesParsed(certificates)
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
        // A missing icaCert fails the parse.
        val issuerCertificate = try {
            json.getString("icaCert")
        } catch (e: JSONException) {
            throw CertificatesParseException(
                message = "Can't parse certs. JSON doesn't contain 'icaCert'. Json: `$json`",
                cause = e
            )
        }
        // optJSONArray returns null when the key is absent or not an array, and the else branch
        // turns that into an error, while an empty array yields an empty list.
        val certsDataArray = json.optJSONArray("certsData")
        val deviceCertificates = mutableListOf<DeviceCertificate>()
        if (certsDataArray != null) {

            val length: Int = certsDataArray.length()
            for (i in 0 until length) {

                // One malformed entry fails the whole parse and discards the entries already
                // added.
                try {
                    val jsonObject = certsDataArray.getJSONObject(i)
                    deviceCertificates.add(
                        DeviceCertificate(
                            uniqueId = jsonObject.getString("uniqueId"),
                            peerCertificate = jsonObject.getString("peerCert"),
                            deviceCertificate = jsonObject.getString("deviceCert")
                        )
                    )

                } catch (e: JSONException) {
                    throw CertificatesParseException(
                        message = "Can't parse certs for JSON: `$json`",
                        cause = e
                    )
                }
            }

        } else {
            throw CertificatesParseException("Can't parse certs. JSON doesn't contain 'certsData'. Json: `$json`")
        }

        return CertificatesInfo(
            icaCertificate = issuerCertificate,
            deviceCertificates = deviceCertificates
        )
    }

    class CertificatesParseException(
        message: String,
        cause: Throwable? = null
    ) : Exception(message, cause)

    interface CertificatesParsedListener {

        fun onCertificatesParsed(certificates: CertificatesInfo)

        fun onError(e: CertificatesParseException)
    }
}
