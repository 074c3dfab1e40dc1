/*
 * Checks OnObjectHttpResponseListener, which turns a completed or failed HTTP call into exactly
 * one onSuccess or onFailure call on an OnObjectResultProcessor. The processor records each call
 * as a string, so both the order and the arguments are compared at once. Fake responses carry only
 * a code and a body. A final check uses IHttpResponse.HttpUtils directly on a revoked-token reply.
 */
package com.lansalor.app.communication.processor

import com.lansalor.app.communication.ArloUnreachableException
import com.lansalor.devices.communication.IHttpResponse
import com.lansalor.devices.communication.VuezoneHttpRequest
import com.lansalor.devices.utils.AccessTokenRevokedNetgearException
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OnObjectHttpResponseListenerTest {

    private val results = mutableListOf<String>()

    /**
     * onSuccess logs the data object's deviceId, and null when the object is missing.
     */
    private val processor = object : OnObjectResultProcessor {
        override fun onSuccess(result: JSONObject?) {
            results.add("success ${result?.optString("deviceId")}")
        }

        override fun onFailure(code: Int, error: String?) {
            results.add("failure $code $error")
        }
    }

    @Test
    fun successfulReplyHandsTheDataObjectToTheProcessor() {
        OnObjectHttpResponseListener(processor)
            .onHttpCallCompleted(response(200, """{"success":true,"data":{"deviceId":"BS-1"}}"""))

        assertEquals(listOf("success BS-1"), results)
    }

    @Test
    fun serverErrorsAndFailedCallsReachTheProcessorAsFailures() {
        val listener = OnObjectHttpResponseListener(processor)

        // A reply with success false becomes failure code 0 carrying the server's message, not its
        // error number.
        listener.onHttpCallCompleted(
            response(200, """{"success":false,"data":{"error":"2217","message":"Invalid password"}}""")
        )
        // A success whose data is not an object still reaches onSuccess, but with null.
        listener.onHttpCallCompleted(response(200, """{"success":true,"data":"not an object"}"""))
        // This exception maps to CODE_ARLO_UNREACHABLE with a fixed message. Any other throwable
        // gives code 0 and its own message.
        listener.onHttpCallFailed(ArloUnreachableException())
        listener.onHttpCallFailed(IllegalStateException("socket closed"))

        assertEquals(
            listOf(
                "failure 0 Invalid password",
                "success null",
                "failure ${OnResultProcessor.CODE_ARLO_UNREACHABLE} Backend server unreachable",
                "failure 0 socket closed"
            ),
            results
        )

        val revoked = response(401, """{"success":false,"data":{"error":"1172","message":"Revoked"}}""")
        // The error arrives as the string "1172" and is read as the number 1172.
        assertEquals(1172, IHttpResponse.HttpUtils.getErrorCode(revoked))
        try {
            // For a revoked token, isSuccess throws instead of returning false, and the exception
            // carries the server's message.
            IHttpResponse.HttpUtils.isSuccess(revoked)
            fail("a revoked token is not a success")
        } catch (e: AccessTokenRevokedNetgearException) {
            assertEquals("Revoked", e.message)
        }
    }

    private fun response(code: Int, body: String) = object : IHttpResponse {
        override fun getResponseCode() = code
        override fun getBody() = body
        override fun getRequest(): VuezoneHttpRequest? = null
        override fun getException(): Throwable? = null
        // Codes of 400 and above count as an error stream, so the 401 reply below is one.
        override fun isErrorStream() = code >= 400
    }
}
