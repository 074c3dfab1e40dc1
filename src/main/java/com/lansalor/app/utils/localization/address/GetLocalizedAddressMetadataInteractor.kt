/*
 * Fetches the "countrycodes" static content through HttpApi and returns the AddressMetadata entry
 * whose countryCode equals the one given at construction. invoke bridges the callback-based
 * IAsyncResponseProcessor into a suspend call with suspendCancellableCoroutine. The callback
 * resumes the coroutine once, either with the matched metadata or with an exception. Cancelling
 * the waiting coroutine also cancels the HTTP call.
 */
package com.lansalor.app.utils.localization.address

import com.lansalor.app.communication.HttpApi
import com.lansalor.app.settings.locations.edit.domain.data.repository.AddressMetadataJsonConverter
import com.lansalor.devices.communication.IAsyncResponseProcessor
import com.lansalor.devices.utils.parse.JsonMapper
import com.lansalor.location.countrycode.domain.model.AddressMetadata
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONArray

class GetLocalizedAddressMetadataInteractor(
        private val countryCode: String,
        private val addressMetadataJsonConverter: AddressMetadataJsonConverter
) {
    /**
     * Suspends until onHttpFinished runs; each call issues a fresh HTTP request.
     */
    suspend operator fun invoke(): AddressMetadata {
        return suspendCancellableCoroutine { continuation ->
            val httpCall = HttpApi.getInstance().getStaticContent("countrycodes", object : IAsyncResponseProcessor {
                override fun onHttpFinished(isSuccess: Boolean, returnCode: Int, returnMessage: String?) {
                    when {
                        isSuccess -> {
                            // On success, the body must be a non-null JSON array text. Every entry
                            // is converted before the first one whose countryCode matches is
                            // taken. No match resumes with IllegalStateException, and a null or
                            // unparsable body resumes with the parse error.
                            val metadata = try {
                                JsonMapper.mapToListOfJSONObjects(JSONArray(returnMessage!!))
                                        .map { addressMetadataJsonConverter.convert(it) }
                                        .find { it.countryCode == countryCode }
                            } catch (e: Exception) {
                                continuation.resumeWithException(e)
                                // Leaving onHttpFinished here keeps the code below from resuming
                                // the continuation a second time after it has already failed.
                                return
                            }
                            // The elvis branch runs only when find returned null, so a found entry
                            // is never followed by the exception.
                            metadata?.also { continuation.resume(it) }
                                    ?: continuation.resumeWithException(IllegalStateException("Can't find " +
                                            "metadata for provided country code: $countryCode"))
                        }
                        else -> continuation
                                .resumeWithException(IllegalStateException("Http call failed. Error message: " +
                                        "$returnMessage"))
                    }
                }
            })
            // Registered after getStaticContent returns, so cancelling the coroutine forwards
            // cancel(true) to that call handle.
            continuation.invokeOnCancellation {
                httpCall.cancel(true)
            }
        }
    }
}
