/*
 * Requests the soft access point network credentials for a device and returns them from a
 * suspending call as a SoftApDetail. It follows the same flow as GetSoftApDetailsInteractor but
 * sends only the device id and the encoded public key. Its failure path also does no logging.
 * SoftApDetailAdapter decodes and decrypts the reply with an encrypter built on the same key
 * holder whose public key was sent.
 */
package com.lansalor.app.setup.bellchime.chimev2.softap

import com.lansalor.app.communication.HttpApi
import com.lansalor.app.setup.bellchime.chimev2.softap.adapter.SoftApDetailAdapter
import com.lansalor.app.setup.bellchime.chimev2.softap.response.SoftApDetail
import com.lansalor.app.utils.coroutine.CancellableSingleResumeContinuation
import com.lansalor.app.communication.processor.OnResultProcessor
import com.lansalor.devices.fingerprint.encoder.SoftApStringEncoder
import com.lansalor.security.data.encryptor.rsa.RsaEncrypter
import com.lansalor.security.data.encryptor.rsa.RsaKeyHolder
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject

class GetSoftApNetworkCapabilitiesInteractor(
    private val deviceId: String,
    private val keyHolder: RsaKeyHolder
) {
    suspend operator fun invoke(): SoftApDetail {
        return suspendCancellableCoroutine { continuation ->
            val wrapped = CancellableSingleResumeContinuation(continuation)
            val encoder = SoftApStringEncoder()

            val encodedKey = encoder.encode(arrayOf(keyHolder.publicKey!!.encoded))
            HttpApi.getInstance().getSoftApNetworkCredentials(
                deviceId,
                encodedKey,
                object : OnResultProcessor<JSONObject> {
                    override fun onSuccess(t: JSONObject) {
                        val encrypter = RsaEncrypter(keyHolder)
                        val adapter = SoftApDetailAdapter(encrypter, encoder)
                        wrapped.resumeWith(Result.success(adapter.convert(t!!)))
                    }

                    override fun onFailure(code: Int, error: String?) {
                        // Unlike in the details interactor, a null error leaves the Exception with
                        // a null message.
                        wrapped.resumeWith(Result.failure(Exception(error)))
                    }
                }
            )
        }
    }
}
