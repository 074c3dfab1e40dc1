/*
 * Refreshes all smart faces through the repository under the UPDATE cache policy and forwards
 * success, or an error code and message, to the callbacks supplied at construction.
 */
package com.lansalor.app.settings.faces.domain

import com.lansalor.app.communication.async.CancellableAsyncTask
import com.lansalor.app.settings.faces.CachePolicy
import com.lansalor.app.settings.faces.data.FacesRepository
import com.lansalor.base.async.Cancellable

class CacheSmartFacesInteractor(processResult: () -> Unit, processError: (Int, String) -> Unit) {

    private var processResult: (() -> Unit)? = processResult
    private var processError: ((Int, String) -> Unit)? = processError

    operator fun invoke(): Cancellable? {
        return FacesRepository.getInstance().getAllSmartFaces(CachePolicy.UPDATE,
                { processResult?.invoke() },
                { errorCode, errorMessage -> processError?.invoke(errorCode, errorMessage) }
        )?.let {
            // A null handle from the repository passes through as null; otherwise it is wrapped so
            // callers can cancel the request.
            CancellableAsyncTask(it)
        }
    }
}
