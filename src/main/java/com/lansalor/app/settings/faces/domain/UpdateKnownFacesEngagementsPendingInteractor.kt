/*
 * Sends the given flag to the repository as the pending state of known-face recognition
 * engagements, returning the request task and relaying result and error callbacks.
 */
package com.lansalor.app.settings.faces.domain

import android.os.AsyncTask
import com.lansalor.app.settings.faces.data.FacesRepository
import com.lansalor.devices.communication.IHttpResponse
import com.lansalor.devices.communication.VuezoneHttpRequest

class UpdateKnownFacesEngagementsPendingInteractor(
    private var isEnabled: Boolean,
    processResult: (Boolean) -> Unit,
    processError: (Int, String) -> Unit
) {
    /**
     * These nullable callback fields are read by the wrapper lambdas only when the repository
     * calls back, not when invoke runs. A field that is null at that moment turns the callback
     * into a no-op.
     */
    private var processResult: ((Boolean) -> Unit)? = processResult
    private var processError: ((Int, String) -> Unit)? = processError

    operator fun invoke(): AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> {

        return FacesRepository.getInstance().updateFaceRecognitionEngagementsPending(
            isEnabled,
            processResult = { result: Boolean -> processResult?.invoke(result) },
            processError = { code: Int, description: String -> processError?.invoke(code, description) })
    }
}
