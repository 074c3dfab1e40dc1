/*
 * Loads one smart face with its images for an owner through the faces repository. It maps the
 * result to a SmartFaceObject and hands it to the success callback, and failures reach the error
 * callback as a status code and optional message. Only the constructor sets the ids and callbacks,
 * and execute reads them.
 */
package com.lansalor.app.settings.faces.domain

import android.os.AsyncTask
import com.lansalor.devices.communication.IHttpResponse
import com.lansalor.devices.communication.VuezoneHttpRequest
import com.lansalor.app.settings.faces.CachePolicy
import com.lansalor.app.settings.faces.data.FacesRepository
import com.lansalor.app.settings.faces.domain.mapper.SmartFaceObjectMapper
import com.lansalor.app.settings.faces.domain.objects.SmartFaceObject

class GetSmartFaceWithImagesByIdInteractor(smartFaceId: String,
                                           ownerId: String,
                                           processData: (SmartFaceObject) -> Unit,
                                           processError: (Int, String?) -> Unit) : BaseInteractor<AsyncTask<VuezoneHttpRequest, Void, IHttpResponse>> {

    private var smartFaceId = ""
    private var ownerId = ""

    private val smartFaceObjectMapper = SmartFaceObjectMapper()

    private var processData: ((SmartFaceObject) -> Unit)? = null
    private var processError: ((Int, String?) -> Unit)? = null

    init {
        this.smartFaceId = smartFaceId
        this.ownerId = ownerId

        this.processData = processData
        this.processError = processError
    }

    override fun execute(): AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> {
        return FacesRepository.getInstance().getSmartFaceWithImagesById(
                cachePolicy = CachePolicy.CACHE,
                smartFaceId = this.smartFaceId,
                ownerId = this.ownerId,
                processData = { data ->
                    processData?.let {
                        // Mapping runs inside the repository's callback, before the caller sees
                        // any data.
                        it(smartFaceObjectMapper.map(data))
                    }
                },
                processError = { statusCode, error ->
                    processError?.let {
                        it(statusCode, error)
                    }
                })
    }
}
