/*
 * Wraps HttpApi calls for face labels and their images in callback and suspend functions. Fetching
 * returns the raw AsyncTask. Batch rename and delete group their input by ownerId and send one
 * request per owner, while image fetching sends one request per face. Each request gets its own
 * slot in a MultipleAsyncResponseProcessor in CONJUNCTION mode, and that processor's outer lambda
 * is what reaches the caller. All tasks go into one ComposeCancellable. Uploading a face image
 * takes three suspend calls in order: get an upload URL, upload the file to it, then mark the
 * upload complete.
 */
package com.lansalor.app.settings.faces.data

import android.os.AsyncTask
import com.lansalor.app.communication.HttpApi
import com.lansalor.app.communication.async.CancellableAsyncTask
import com.lansalor.app.communication.processor.OnSuccessProcessor
import com.lansalor.app.feature.ratls.utils.ComposeCancellable
import com.lansalor.app.settings.faces.data.entity.FaceItemEntity
import com.lansalor.app.settings.faces.data.entity.SmartFaceEntity
import com.lansalor.app.settings.faces.data.mapper.FaceItemEntityMapper
import com.lansalor.app.settings.faces.data.mapper.SmartFaceEntityMapper
import com.lansalor.base.async.Cancellable
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.communication.IAsyncResponseProcessor
import com.lansalor.devices.communication.IHttpResponse
import com.lansalor.devices.communication.MultipleAsyncResponseProcessor
import com.lansalor.devices.communication.VuezoneHttpRequest
import com.lansalor.app.communication.processor.OnResultProcessor
import com.lansalor.logger.ArloLog
import java.io.File
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import org.json.JSONException
import org.json.JSONObject

/**
 * The private constructor makes instance the only way in; by lazy builds it on first access and is
 * synchronized by default.
 */
class FacesDataStore private constructor() {

    companion object {

        val instance by lazy { FacesDataStore() }
    }

    /**
     * Mappers turn the JSON arrays under "labels" and "images" into entity lists.
     */
    private val smartFaceEntityMapper = SmartFaceEntityMapper()
    private val faceItemEntityMapper = FaceItemEntityMapper()

    /**
     * Returns the task itself so the caller can cancel it; success is reported only when the
     * response has a "labels" key.
     */
    fun getAllSmartFaces(
        includeImages: Boolean,
        processData: (List<SmartFaceEntity>) -> Unit,
        processError: (Int, String?) -> Unit
    ): AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> {
        return HttpApi.getInstance().getAllSmartFaces(includeImages, object : OnResultProcessor<JSONObject?> {
            override fun onSuccess(result: JSONObject?) {
                if (result != null && result.has("labels")) {
                    processData(smartFaceEntityMapper.map(result.getJSONArray("labels")))
                } else {
                    // A null body or one without "labels", such as {}, is reported as an error
                    // with code 0 rather than as an empty list; real server codes arrive only
                    // through onFailure.
                    processError(0, "Array is null")
                }
            }

            override fun onFailure(code: Int, error: String?) {
                processError(code, error)
            }
        })
    }

    /**
     * Faces are grouped by ownerId, so renaming three faces where two belong to owner A and one to
     * owner B sends two requests. Errors always reach the caller with code 0, because the outer
     * lambda drops its middle argument.
     */
    fun renameSmartFaces(
        smartFaces: List<SmartFaceEntity>,
        newName: String,
        processResult: () -> Unit,
        processError: (Int, String?) -> Unit
    ): Cancellable {
        val processor = IAsyncResponseProcessor { success, _, error ->
            if (success) {
                processResult.invoke()
            } else {
                processError(0, error)
            }
        }

        val multiProcessor = MultipleAsyncResponseProcessor(processor).apply {
            setResultSuccessMode(MultipleAsyncResponseProcessor.ResultSuccessMode.CONJUNCTION)
        }

        // Collects a CancellableAsyncTask for every request so the caller holds one handle; with
        // an empty list no request is sent and the handle stays empty.
        val cancellable = ComposeCancellable()
        // One request per owner
        val ownersMap = smartFaces.groupBy { it.ownerId }
        ownersMap.forEach { (ownerId, smartFaces) ->
            val requestProcessor = multiProcessor.addResponseProcessor(null)
            val task = HttpApi.getInstance().renameSmartFaces(
                smartFaces.map { it.smartFaceId },
                ownerId,
                newName,
                object : OnResultProcessor<Void?> {
                    override fun onSuccess(result: Void?) {
                        requestProcessor.onHttpFinished(true, -1, null)
                    }

                    override fun onFailure(code: Int, error: String?) {
                        requestProcessor.onHttpFinished(false, -1, error)
                    }
                }
            )
            cancellable.add(CancellableAsyncTask(task))
        }
        return cancellable
    }

    /**
     * Same fan-out as renameSmartFaces: one delete per owner, carrying that owner's smartFaceIds,
     * with one combined result sent to the caller.
     */
    fun deleteSmartFaces(
        smartFaces: List<SmartFaceEntity>,
        processResult: () -> Unit,
        processError: (Int, String?) -> Unit
    ): Cancellable {
        val processor = IAsyncResponseProcessor { success, _, error ->
            if (success) {
                processResult.invoke()
            } else {
                processError(0, error)
            }
        }

        val multiProcessor = MultipleAsyncResponseProcessor(processor).apply {
            setResultSuccessMode(MultipleAsyncResponseProcessor.ResultSuccessMode.CONJUNCTION)
        }

        val cancellable = ComposeCancellable()
        // One request per owner
        val ownersMap = smartFaces.groupBy { it.ownerId }
        ownersMap.forEach { (ownerId, smartFaces) ->
            val requestProcessor = multiProcessor.addResponseProcessor(null)
            val task = HttpApi.getInstance().deleteSmartFaces(
                smartFaces.map { it.smartFaceId },
                ownerId,
                object : OnResultProcessor<Void?> {
                    override fun onSuccess(result: Void?) {
                        requestProcessor.onHttpFinished(true, -1, null)
                    }

                    override fun onFailure(code: Int, error: String?) {
                        requestProcessor.onHttpFinished(false, -1, error)
                    }
                }
            )
            cancellable.add(CancellableAsyncTask(task))
        }
        return cancellable
    }

    /**
     * Unlike the other batch calls, this sends one request per face, without grouping by owner,
     * and merges every face's images into one list.
     */
    fun getAllFaceItemsForSmartFaces(
        smartFaces: List<SmartFaceEntity>,
        processData: (List<FaceItemEntity>) -> Unit,
        processError: (Int, String?) -> Unit
    ): Cancellable {
        // Responses can append from several callbacks, so a copy-on-write list collects them;
        // items follow response arrival order, not input order.
        val faceItemsResult = CopyOnWriteArrayList<FaceItemEntity>()
        val processor = IAsyncResponseProcessor { success, _, error ->
            if (success) {
                // Hands the caller an ArrayList copy, so later writes to faceItemsResult cannot
                // change what it received.
                processData(ArrayList(faceItemsResult))
            } else {
                processError(0, error)
            }
        }

        val multiProcessor = MultipleAsyncResponseProcessor(processor).apply {
            setResultSuccessMode(MultipleAsyncResponseProcessor.ResultSuccessMode.CONJUNCTION)
        }

        val cancellable = ComposeCancellable()
        smartFaces.forEach { smartFace ->
            val requestProcessor = multiProcessor.addResponseProcessor(null)
            val task = HttpApi.getInstance().getAllFaceItemsForSmartFaces(
                smartFace.smartFaceId,
                smartFace.ownerId,
                object : OnResultProcessor<JSONObject?> {
                    override fun onSuccess(result: JSONObject?) {
                        if (result != null) {
                            if (result.has("images")) {
                                // Images are added before the slot is finished, so they are
                                // already in faceItemsResult when the outer processor runs.
                                faceItemsResult.addAll(faceItemEntityMapper.map(result.getJSONArray("images")))
                                requestProcessor.onHttpFinished(true, -1, null)
                            } else {
                                // A response without "images" counts as a failure for that face
                                // instead of contributing zero items.
                                requestProcessor.onHttpFinished(false, -1, "There is no images for this face")
                            }
                        } else {
                            requestProcessor.onHttpFinished(false, -1, "There is no images for this face")
                        }
                    }

                    override fun onFailure(code: Int, error: String?) {
                        requestProcessor.onHttpFinished(false, -1, error)
                    }
                }
            )
            cancellable.add(CancellableAsyncTask(task))
        }
        return cancellable
    }

    /**
     * Groups items by ownerId and deletes each owner's imageIds in one request.
     */
    fun deleteFaceItems(
        faceItems: List<FaceItemEntity>,
        processResult: () -> Unit,
        processError: (Int, String?) -> Unit
    ): Cancellable {
        val processor = IAsyncResponseProcessor { success, _, error ->
            if (success) {
                processResult.invoke()
            } else {
                processError(0, error)
            }
        }

        val multiProcessor = MultipleAsyncResponseProcessor(processor).apply {
            setResultSuccessMode(MultipleAsyncResponseProcessor.ResultSuccessMode.CONJUNCTION)
        }

        val cancellable = ComposeCancellable()
        // One request per owner
        val ownersMap = faceItems.groupBy { it.ownerId }
        ownersMap.forEach { (ownerId, faceItems) ->
            val requestProcessor = multiProcessor.addResponseProcessor(null)
            val task = HttpApi.getInstance().deleteFaceItems(
                faceItems.map { it.imageId },
                ownerId,
                object : OnResultProcessor<Void?> {
                    override fun onSuccess(result: Void?) {
                        requestProcessor.onHttpFinished(true, -1, null)
                    }

                    override fun onFailure(code: Int, error: String?) {
                        requestProcessor.onHttpFinished(false, -1, error)
                    }
                }
            )
            cancellable.add(CancellableAsyncTask(task))
        }
        return cancellable
    }

    /**
     * Turns the faceRecognition smart feature on or off, then fetches the features again;
     * processResult runs only after that second call succeeds.
     */
    fun setEnabledKnownFaces(
        isEnabled: Boolean,
        processResult: () -> Unit,
        processError: (Int, String?) -> Unit
    ): AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> {
        val task = HttpApi.getInstance().setSmartFeature(
            CameraInfo.SMART_FEATURES.faceRecognition,
            isEnabled,
            object : OnResultProcessor<Void?> {
                override fun onSuccess(result: Void?) {
                    // This follow-up request is not part of the returned task, so cancelling that
                    // task does not stop it. If it fails, processError gets code 0 even though the
                    // setting change itself succeeded.
                    HttpApi.getInstance().getArloSmartFeatures { successOnGetFeatures, _, errorOnGetFeatures ->
                        if (successOnGetFeatures) {
                            processResult()
                        } else {
                            processError(0, errorOnGetFeatures)
                        }
                    }
                }

                override fun onFailure(code: Int, error: String?) {
                    processError(code, error)
                }
            }
        )
        return task
    }

    fun updateFaceRecognitionEngagementsPending(
        isEnabled: Boolean,
        processResult: () -> Unit,
        processError: (Int, String?) -> Unit
    ): AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> {
        // Builds a body of the form {"faceRecognition": true}; a JSONException is only logged, and
        // the request is still sent with the json built so far.
        val json = JSONObject()
        try {
            json.put("faceRecognition", isEnabled)
        } catch (e: JSONException) {
            ArloLog.e(TAG, "updateFaceRecognitionEngagementsPending: ", e)
        }

        // Only this update request is returned; the feature refresh started on success sits
        // outside it, just as in setEnabledKnownFaces.
        val task = HttpApi.getInstance().updateArloSmartEngagements(
            json,
            IAsyncResponseProcessor { success, _, error ->
                if (success) {
                    HttpApi.getInstance()
                        .getArloSmartFeatures { successOnGetFeatures, _, errorOnGetFeatures ->
                            if (successOnGetFeatures) {
                                processResult()
                            } else {
                                processError(0, errorOnGetFeatures)
                            }
                        }
                } else {
                    processError(0, error)
                }
            }
        )
        return task
    }

    /**
     * First upload step: asks the server for an upload URL for this label and image type. The
     * extension is the text after the last dot, uppercased; "/x/face.jpg" gives "JPG". A path with
     * no dot gives lastIndexOf -1, so the substring starts at 0 and the whole path is uppercased.
     */
    suspend fun createLabelImageUploadUrl(
        imageFilePath: String,
        labelId: String
    ): String = suspendCoroutine { continuation ->
        val imageExtension = imageFilePath.substring(
            imageFilePath.lastIndexOf('.') + 1
        ).uppercase(Locale.ROOT)

        HttpApi.getInstance().initFaceImageUpload(
            labelId,
            imageExtension,
            object : OnResultProcessor<JSONObject?> {
                override fun onSuccess(result: JSONObject?) {
                    // optString returns an empty string for a missing key, so a missing field, a
                    // missing "data" object and a null result all lead to the blank check below.
                    val url = result?.optJSONObject("data")?.optString("imageUploadingUrl")

                    if (url.isNullOrBlank()) {
                        continuation.resumeWithException(
                            Exception("imageUploadingUrl field is null or empty.")
                        )
                    } else {
                        continuation.resume(url)
                    }
                }

                override fun onFailure(code: Int, error: String?) {
                    // A null error gives an Exception with a null message.
                    continuation.resumeWithException(Exception(error))
                }
            }
        )
    }

    /**
     * Second step: uploads the file at imageFilePath to the URL returned by
     * createLabelImageUploadUrl. suspendCoroutine does not respond to cancellation, so the
     * coroutine waits until the callback resumes it.
     */
    suspend fun uploadFaceImage(
        imageFilePath: String,
        uploadUrl: String
    ): Unit = suspendCoroutine { continuation ->
        HttpApi.getInstance().uploadFile(uploadUrl, File(imageFilePath), IAsyncResponseProcessor { success, _, error ->
            if (success) {
                continuation.resume(Unit)
            } else {
                continuation.resumeWithException(Exception(error))
            }
        })
    }

    /**
     * Last step: tells the server that the image for labelId has been uploaded; call it only after
     * uploadFaceImage has returned.
     */
    suspend fun finishUploadFaceImage(
        labelId: String
    ): Unit = suspendCoroutine { continuation ->
        HttpApi.getInstance().completeFaceImageUpload(labelId, object : OnSuccessProcessor {
            override fun onSuccess() {
                continuation.resume(Unit)
            }

            override fun onFailure(code: Int, error: String?) {
                continuation.resumeWithException(Exception(error))
            }
        })
    }
}
