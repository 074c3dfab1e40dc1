/*
 * Fetches library metadata either fresh over HTTP or from what VuezoneModel already holds, turning
 * the callback-based HttpApi request into a suspend function that resumes once the callback fires.
 */
package com.lansalor.app.library.data

import com.lansalor.app.camera.Library
import com.lansalor.app.communication.HttpApi
import com.lansalor.app.feature.ratls.utils.CachePolicy
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.devices.communication.IAsyncResponseProcessor
import com.lansalor.emergencyaccess.data.RemoteDataStoreAccessException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

object RemoteMetadataRepository {
    val TAG = RemoteMetadataRepository::class.simpleName!!

    suspend fun getMetadata(
            cachePolice: CachePolicy
    ): Library {
        // Only CachePolicy.REFRESH goes to the network; any other policy returns the model's
        // current library at once.
        return if (cachePolice == CachePolicy.REFRESH) {
            suspendCancellableCoroutine { continuation: CancellableContinuation<Library> ->
                val task =
                    HttpApi.getInstance().getMetadata(object : IAsyncResponseProcessor {
                        override fun onHttpFinished(successful: Boolean, code: Int, errMsg: String?) {
                            if (successful) {
                                // On success the library is read from VuezoneModel after the
                                // callback, not from the callback arguments; a failure resumes
                                // with RemoteDataStoreAccessException carrying the HTTP code and
                                // error message.
                                continuation.resume(VuezoneModel.getLibrary())
                            } else {
                                continuation.resumeWithException(
                                        RemoteDataStoreAccessException("Request failed. Code: $code, error: $errMsg")
                                )
                            }
                        }
                    })

                // Cancelling the calling coroutine also cancels the HTTP task, passing true to
                // allow interrupting it.
                continuation.invokeOnCancellation {
                    task.cancel(true)
                }
            }
        } else {
            VuezoneModel.getLibrary()
        }
    }

    /**
     * Non-suspending read of the current library, the same as the non-refresh branch of
     * getMetadata.
     */
    fun getMetadataWithCache(): Library {
        return VuezoneModel.getLibrary()
    }

}
