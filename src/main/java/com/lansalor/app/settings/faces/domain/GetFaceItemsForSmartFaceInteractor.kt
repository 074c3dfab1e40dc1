/*
 * Fetches every face item that belongs to one smart face for a given owner. It asks the faces
 * repository and converts the raw result into FaceItemObject values before passing them to the
 * caller's success callback. Errors pass through unchanged as a status code and optional message.
 */
package com.lansalor.app.settings.faces.domain

import android.os.AsyncTask
import com.lansalor.devices.communication.IHttpResponse
import com.lansalor.devices.communication.VuezoneHttpRequest
import com.lansalor.app.settings.faces.data.FacesRepository
import com.lansalor.app.settings.faces.domain.mapper.FaceItemObjectMapper
import com.lansalor.app.settings.faces.domain.objects.FaceItemObject

class GetFaceItemsForSmartFaceInteractor(smartFaceId: String,
                                         ownerId: String,
                                         processData: (List<FaceItemObject>) -> Unit,
                                         processError: (Int, String?) -> Unit) : BaseInteractor<AsyncTask<VuezoneHttpRequest, Void, IHttpResponse>> {

    private var smartFaceId = ""
    private var ownerId = ""

    private val faceItemObjectMapper = FaceItemObjectMapper()

    private var processData: ((List<FaceItemObject>) -> Unit)? = null
    private var processError: ((Int, String?) -> Unit)? = null

    /**
     * The constructor arguments are copied into these fields once, and the callbacks, though
     * nullable in type, are always set here.
     */
    init {
        this.smartFaceId = smartFaceId
        this.ownerId = ownerId

        this.processData = processData
        this.processError = processError
    }

    /**
     * Each call goes to the repository again and returns the AsyncTask it hands back.
     */
    override fun execute(): AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> {
        return FacesRepository.getInstance().getAllFaceItemsForSmartFaces(
                smartFaceId = this.smartFaceId,
                ownerId = this.ownerId,
                processData = { data ->
                    processData?.let {
                        it(faceItemObjectMapper.map(data))
                    }
                },
                processError = { statusCode, error ->
                    processError?.let {
                        it(statusCode, error)
                    }
                })
    }
}
