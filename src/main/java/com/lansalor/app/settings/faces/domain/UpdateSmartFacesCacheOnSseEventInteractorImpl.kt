/*
 * Keeps the SmartFaces label cache in FacesRepository in step with server-sent event JSON. invoke
 * tests the event's "resource" against two types, each in its own independent check. For
 * "mediaUploadNotification" it acts only when at least one id in "labelIds" is missing from the
 * repository for that owner, and it always builds a model with DeviceAction.New. For "frLabel" it
 * maps "action" to a DeviceAction. Both paths pass a LabelUpdateModel to updateSmartFacesCache,
 * and exceptions raised along the way are caught and logged rather than passed on.
 */
package com.lansalor.app.settings.faces.domain

import com.lansalor.app.settings.faces.data.FacesRepository
import com.lansalor.app.settings.faces.models.LabelUpdateModel
import com.lansalor.devices.communication.device.api.DeviceAction
import com.lansalor.devices.interactor.UpdateSmartFacesCacheOnSseEventInteractor
import com.lansalor.devices.utils.parse.JsonMapper
import com.lansalor.logger.ArloLog
import org.json.JSONException
import org.json.JSONObject

class UpdateSmartFacesCacheOnSseEventInteractorImpl : UpdateSmartFacesCacheOnSseEventInteractor {

    override fun invoke(json: JSONObject?) {
        // A null event is dropped quietly, with nothing logged.
        json ?: return
        try {
            // Handle media upload (resource == mediaUploadNotification) notification for SmartFaces
            if (isMediaUploadNotification(json) && isSmartFacesCacheUpdateForMediaUploadNotificationRequired(json)) {
                // The model is null when "labelIds" is empty or "ownerId" is missing or empty, and
                // in that case the cache is left untouched.
                getLabelUpdateModelForMediaUploadNotification(json)?.let { labelUpdateModel ->
                    updateSmartFacesCache(labelUpdateModel)
                }
            }
            // Handle label (resource == frLabel) notification for SmartFaces
            if (isFrLabelNotification(json)) {
                // This path also needs a recognised action, so an frLabel event with any other
                // action value is dropped here.
                getLabelUpdateModelForLabelNotification(json)?.let { labelUpdateModel ->
                    updateSmartFacesCache(labelUpdateModel)
                }
            }
        } catch (e: Exception) {
            // isFrLabelNotification has no try of its own, so a JSONException from it is handled
            // here along with repository errors.
            ArloLog.e(TAG, "Error on SmartFaces cache update on SSE event.", e)
        }
    }

    private fun updateSmartFacesCache(labelUpdateModel: LabelUpdateModel) {
        // The success and failure callbacks only log the outcome, and nothing is reported back to
        // invoke or retried.
        FacesRepository.getInstance().updateSmartFacesCacheOnSseEvent(
            labelUpdateModel,
            {
                ArloLog.d(TAG, "SmartFaces cache has been updated on SSE event")
            },
            { code, error ->
                ArloLog.w(TAG, "SmartFaces cache has not been updated on SSE event \ncode : $code \nerror : $error")
            })
    }

    /** Checks if at least one received label (labelIds) in notification is not available
     *  in the SmartFaces cache, so SmartFaces cache should be updated
     * @param json notification
     */
    private fun isSmartFacesCacheUpdateForMediaUploadNotificationRequired(json: JSONObject): Boolean {
        try {
            if (json.has("labelIds")) {
                val labelArray = json.getJSONArray("labelIds")
                // "ownerId" is read with getString and no has() check, so labelIds without an
                // ownerId throws, and the catch below makes the method return false.
                val ownerId = json.getString("ownerId")
                if (labelArray.length() > 0) {
                    // Returns true at the first id the repository does not know for this owner,
                    // e.g. ["a","b"] with only "a" cached returns true on "b".
                    JsonMapper.mapToStringSet(labelArray).forEach {
                        if (!FacesRepository.getInstance().hasSmartFaceLabel(it, ownerId)) {
                            return true
                        }
                    }
                }
            }
        } catch (e: JSONException) {
            ArloLog.e(TAG, "Notification JSON parsing exception", e)
        }
        // Also reached when "labelIds" is absent or empty, so no update happens.
        return false
    }

    /** Check if it is media upload ("mediaUploadNotification") notification for SmartFaces
     * @param json notification
     */
    private fun isMediaUploadNotification(json: JSONObject): Boolean {
        var notification = false
        try {
            // The match is exact and case-sensitive, and a parse error logs and leaves the result
            // false.
            if (json.has("resource") && json.getString("resource") == "mediaUploadNotification") {
                notification = true
            }
        } catch (e: JSONException) {
            ArloLog.e(TAG, "Notification JSON parsing exception", e)
        }
        return notification
    }

    /** Check if it is label ("frLabel") notification for SmartFaces
     * @param json notification
     */
    private fun isFrLabelNotification(json: JSONObject): Boolean {
        // A JSONException from getString here is not caught locally and goes up to invoke's catch.
        return json.has("resource") && json.getString("resource") == "frLabel"
    }

    /** Returns data model for SmartFaces update processing for "mediaUploadNotification" notification
     * @param json label ("mediaUploadNotification") notification
     */
    private fun getLabelUpdateModelForMediaUploadNotification(json: JSONObject): LabelUpdateModel? {
        var ownerId: String? = null
        val labelIds = mutableListOf<String>()
        try {
            if (json.has("labelIds")) {
                val labelArray = json.getJSONArray("labelIds")
                if (labelArray.length() > 0) {
                    for (i in 0 until labelArray.length()) {
                        // Ids are kept in the order sent, duplicates included.
                        labelIds.add(labelArray.getString(i))
                    }
                }
            }
            if (json.has("ownerId")) {
                ownerId = json.getString("ownerId")
            }
        } catch (e: JSONException) {
            // A failure while reading labels means ownerId is never read, so the check below then
            // returns null.
            ArloLog.e(TAG, "Notification JSON parsing exception", e)
        }
        // Both parts are required, e.g. {"labelIds":["x"],"ownerId":""} yields null.
        if (labelIds.size > 0 && !ownerId.isNullOrEmpty()) {
            // For "mediaUploadNotification" always will be DeviceAction.New
            return LabelUpdateModel(labelIds, ownerId, DeviceAction.New)
        }
        return null
    }

    /** Returns data model for SmartFaces update processing for "frLabel" notification
     * @param json label ("frLabel") notification
     */
    private fun getLabelUpdateModelForLabelNotification(json: JSONObject): LabelUpdateModel? {
        var ownerId: String? = null
        var deviceAction: DeviceAction? = null
        val labelIds = mutableListOf<String>()
        try {
            if (json.has("labels")) {
                val labelArray = json.getJSONArray("labels")
                if (labelArray.length() > 0) {
                    for (i in 0 until labelArray.length()) {
                        labelIds.add(labelArray.getString(i))
                    }
                }
            }
            if (json.has("action")) {
                val action = json.getString("action")
                // Only the exact strings "is" and "delete" are recognised.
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
            if (json.has("ownerId")) {
                ownerId = json.getString("ownerId")
            }
        } catch (e: JSONException) {
            ArloLog.e(TAG, "Notification JSON parsing exception", e)
        }
        // E.g. {"labels":["x"],"action":"rename","ownerId":"o"} returns null because the action
        // maps to null.
        if (labelIds.size > 0 && deviceAction != null && !ownerId.isNullOrEmpty()) {
            return LabelUpdateModel(labelIds, ownerId, deviceAction)
        }
        return null
    }

    companion object {
        internal const val TAG = "UpdateSmartFacesCacheOnSseEventInteractorImpl"
    }

}
