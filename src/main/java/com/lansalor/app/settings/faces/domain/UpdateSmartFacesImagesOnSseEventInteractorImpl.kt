/*
 * Turns "frImage" server-sent events into an ImageUpdateModel and hands it to
 * FacesRepository.sendImageUpdateEvent. The "action" field decides how each entry in "images" is
 * parsed. For "is", an entry carries a single "imageId" string, and for "delete" it carries an
 * "imageId" array. Entries lacking "labelId" or "imageId" are skipped. Nothing is sent when the
 * action is unknown or no entries survive.
 */
package com.lansalor.app.settings.faces.domain

import com.lansalor.app.settings.faces.data.FacesRepository
import com.lansalor.app.settings.faces.models.ImageUpdateItem
import com.lansalor.app.settings.faces.models.ImageUpdateModel
import com.lansalor.devices.communication.device.api.DeviceAction
import com.lansalor.devices.interactor.UpdateSmartFacesImagesOnSseEventInteractor
import com.lansalor.logger.ArloLog
import org.json.JSONException
import org.json.JSONObject

class UpdateSmartFacesImagesOnSseEventInteractorImpl : UpdateSmartFacesImagesOnSseEventInteractor {

    /**
     * The parameter is non-null here, unlike the cache interactor, so callers must filter out null
     * events.
     */
    override fun invoke(json: JSONObject) {
        try {
            if(isFrImageNotification(json)) {
                getImageUpdateModelForImageNotification(json)?.let {
                    sendImageUpdateEvent(it)
                }
            }
        } catch (e: Exception) {
            // Any exception is logged at debug level as text only, and the event is dropped.
            ArloLog.d(TAG, "Error on SmartFaces image update on SSE event. \n$e")
        }
    }

    private fun sendImageUpdateEvent(imageUpdateModel: ImageUpdateModel) {
        // Only forwards the model, with no result or callback returned to invoke.
        FacesRepository.getInstance().sendImageUpdateEvent(imageUpdateModel)
    }

    /** Check if it is image ("frImage") notification for SmartFaces
     * @param json notification
     */
    private fun isFrImageNotification(json: JSONObject): Boolean {
        try {
            // Every other resource value makes invoke ignore the event.
            if (json.has("resource") && json.getString("resource") == "frImage") {
                return true
            }
        } catch (e: JSONException) {
            ArloLog.e(TAG, "Notification JSON parsing exception", e)
        }
        return false
    }

    /** Returns data model for SmartFaces update processing for "frImage" notification
     * @param json image ("frImage") notification
     */
    private fun getImageUpdateModelForImageNotification(json: JSONObject): ImageUpdateModel? {
        val images = mutableListOf<ImageUpdateItem>()
        var deviceAction: DeviceAction? = null
        try {
            if (json.has("action")) {
                val action = json.getString("action")
                // An unrecognised action leaves deviceAction null, so neither branch below runs
                // and the method returns null.
                deviceAction = when (action) {
                    "is" -> {
                        DeviceAction.Is
                    }
                    "delete" -> {
                        DeviceAction.Deleted
                    }
                    else -> {
                        null
                    }
                }
            }

            // Handle "is" notification
            if (deviceAction == DeviceAction.Is) {
                if (json.has("images")) {
                    val imagesArray = json.getJSONArray("images")
                    if (imagesArray.length() > 0) {
                        for (i in 0 until imagesArray.length()) {
                            // getJSONObject throws for a non-object element, and the catch below
                            // then keeps the items gathered so far, so a partial model can still
                            // be returned.
                            val imageJson = imagesArray.getJSONObject(i)
                            if (imageJson.has("labelId") && imageJson.has("imageId")) {
                                val labelId = imageJson.getString("labelId")
                                val imageIds = mutableListOf<String>()
                                // Each entry becomes its own one-element ImageUpdateItem, so two
                                // entries for the same label are not merged.
                                imageIds.add(imageJson.getString("imageId"))
                                images.add(ImageUpdateItem(labelId, imageIds))
                            }
                        }
                    }
                }
                // Handle "delete" notification
            } else if (deviceAction == DeviceAction.Deleted) {
                if (json.has("images")) {
                    val imagesArray = json.getJSONArray("images")
                    if (imagesArray.length() > 0) {
                        for (i in 0 until imagesArray.length()) {
                            val imageJson = imagesArray.getJSONObject(i)
                            if (imageJson.has("labelId") && imageJson.has("imageId")) {
                                val imageIds = mutableListOf<String>()
                                // Here "imageId" must be a JSON array, e.g.
                                // {"labelId":"L","imageId":["i1","i2"]} gives
                                // ImageUpdateItem("L",["i1","i2"]), and a plain string throws.
                                val imageIdArray = imageJson.getJSONArray("imageId")
                                if (imageIdArray.length() > 0) {
                                    for (imageIdIndex in 0 until imageIdArray.length()) {
                                        imageIds.add(imageIdArray.getString(imageIdIndex))
                                    }
                                }
                                // Items with an empty "imageId" array are skipped for delete action
                                if (imageIds.size > 0
                                ) {
                                    val labelId = imageJson.getString("labelId")
                                    images.add(ImageUpdateItem(labelId, imageIds))
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: JSONException) {
            // A parse error does not clear deviceAction or images, so the check below decides
            // whether a partial result is returned.
            ArloLog.e(TAG, "Notification JSON parsing exception", e)
        }
        // E.g. a delete event whose entries all have empty imageId arrays returns null and sends
        // nothing.
        if (images.size > 0 && deviceAction != null) {
            return ImageUpdateModel(images, deviceAction)
        }
        return null
    }

    companion object {
        private const val TAG = "UpdateSmartFacesImagesOnSseEventInteractorImpl"
    }

}
