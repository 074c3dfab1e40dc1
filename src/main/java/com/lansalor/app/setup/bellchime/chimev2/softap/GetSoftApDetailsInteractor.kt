/*
 * Fetches the soft access point onboarding details for one device from the server and returns them
 * from a suspending call as a SoftApDetail. The invoke method encodes the key holder's public key
 * and sends it through HttpApi with the model, device and certificate ids. It then suspends until
 * the result callback fires. On success, SoftApDetailAdapter decodes and decrypts the JSON reply
 * using an encrypter built on the same key holder. On failure, the error is logged and the wrapped
 * continuation is resumed with a failure.
 */
package com.lansalor.app.setup.bellchime.chimev2.softap

import com.lansalor.app.communication.HttpApi
import com.lansalor.app.setup.bellchime.chimev2.softap.adapter.SoftApDetailAdapter
import com.lansalor.app.setup.bellchime.chimev2.softap.response.SoftApDetail
import com.lansalor.app.utils.coroutine.CancellableSingleResumeContinuation
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.app.communication.processor.OnResultProcessor
import com.lansalor.devices.fingerprint.encoder.SoftApStringEncoder
import com.lansalor.logger.ArloLog
import com.lansalor.security.data.encryptor.rsa.RsaEncrypter
import com.lansalor.security.data.encryptor.rsa.RsaKeyHolder
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject

class GetSoftApDetailsInteractor(
    private val deviceId: String,
    private val modelId: String,
    private val certId: String,
    private val keyHolder: RsaKeyHolder
) {
    suspend operator fun invoke(): SoftApDetail {
        return suspendCancellableCoroutine { continuation ->
            val wrapped = CancellableSingleResumeContinuation(continuation)
            val encoder = SoftApStringEncoder()

            // A null public key throws NullPointerException here, before any request is sent.
            val encodedKey = encoder.encode(arrayOf(keyHolder.publicKey!!.encoded))

            HttpApi.getInstance().getSoftApOnboardingCapabilities(
                modelId,
                deviceId,
                certId,
                encodedKey,
                object : OnResultProcessor<JSONObject> {
                    override fun onSuccess(t: JSONObject) {
                        val encrypter = RsaEncrypter(keyHolder)
                        val adapter = SoftApDetailAdapter(encrypter, encoder)
                        wrapped.resumeWith(Result.success(adapter.convert(t!!)))
                    }

                    override fun onFailure(code: Int, error: String?) {
                        ArloLog.e(
                            TAG,
                            "Failed to get Soft Ap onboarding capabilities. $code: $error"
                        )
                        // When error is null, toString turns it into the message text "null".
                        wrapped.resumeWith(Result.failure(Exception(error.toString())))
                    }
                }
            )
        }
    }
}
