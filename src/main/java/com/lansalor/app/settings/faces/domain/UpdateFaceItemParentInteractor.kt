/*
 * Moves a face item from one smart face to another for an owner. Execute sends the item id with
 * its old and new parent ids to the faces repository, then maps the returned data to a
 * SmartFaceObject for the success callback. Errors are forwarded as a status code and optional
 * message. Fields are fixed at construction, so one instance always issues the same move.
 */
package com.lansalor.app.settings.faces.domain

import android.os.AsyncTask
import com.lansalor.devices.communication.IHttpResponse
import com.lansalor.devices.communication.VuezoneHttpRequest
import com.lansalor.app.settings.faces.data.FacesRepository
import com.lansalor.app.settings.faces.domain.mapper.SmartFaceObjectMapper
import com.lansalor.app.settings.faces.domain.objects.SmartFaceObject
import org.json.JSONException

class UpdateFaceItemParentInteractor(faceItemId: String,
                                     oldSmartFaceId: String,
                                     newSmartFaceId: String,
                                     ownerId: String,
                                     processData: (SmartFaceObject) -> Unit,
                                     processError: (Int, String?) -> Unit) : BaseInteractor<AsyncTask<VuezoneHttpRequest, Void, IHttpResponse>> {

    private var faceItemId = ""
    private var oldSmartFaceId = ""
    private var newSmartFaceId = ""
    private var ownerId = ""

    private val smartFaceObjectMapper = SmartFaceObjectMapper()

    private var processData: ((SmartFaceObject) -> Unit)? = null
    private var processError: ((Int, String?) -> Unit)? = null

    init {
        this.faceItemId = faceItemId
        this.oldSmartFaceId = oldSmartFaceId
        this.newSmartFaceId = newSmartFaceId
        this.ownerId = ownerId

        this.processData = processData
        this.processError = processError
    }

    @Throws(JSONException::class)
    override fun execute(): AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> {
        return FacesRepository.getInstance().updateFaceItemParentSmartFace(
                faceItemId = this.faceItemId,
                oldParentId = this.oldSmartFaceId,
                newParentId = this.newSmartFaceId,
                ownerId = this.ownerId,
                processData = { data ->
                    processData?.let {
                        // The mapped result is a SmartFaceObject, not a face item, so callers
                        // receive the smart face data the repository returns.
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
