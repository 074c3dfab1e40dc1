/*
 * Loads a smart face group together with its images under the CACHE policy and passes the updated
 * group, or an error code and message, to the constructor callbacks.
 */
package com.lansalor.app.settings.faces.domain

import android.os.AsyncTask
import com.lansalor.app.settings.faces.CachePolicy
import com.lansalor.app.settings.faces.data.FacesRepository
import com.lansalor.app.settings.faces.domain.objects.SmartFaceGroup
import com.lansalor.devices.communication.IHttpResponse
import com.lansalor.devices.communication.VuezoneHttpRequest

class GetSmartFaceWithImagesInteractor(private val smartFaceGroup: SmartFaceGroup,
                                       private val processData: (SmartFaceGroup) -> Unit,
                                       private var processError: (Int, String) -> Unit) {

    /**
     * Unlike the other interactors, the raw AsyncTask is returned rather than a Cancellable, and
     * it can be null.
     */
    operator fun invoke(): AsyncTask<VuezoneHttpRequest, Void, IHttpResponse>? {
        return FacesRepository.getInstance().getSmartFaceWithImages(CachePolicy.CACHE, smartFaceGroup,
                { updatedSmartFaceGroup ->
                    processData.invoke(updatedSmartFaceGroup)
                },
                { errorCode, errorMessage -> processError.invoke(errorCode, errorMessage) })
    }
}
