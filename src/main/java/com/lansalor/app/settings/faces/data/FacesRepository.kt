/*
 * Keeps a shared in-memory list of face entities (FacesCache.instance.smartFacesCache) in step
 * with the remote store (FacesDataStore.instance) and turns those entities into SmartFaceGroup
 * objects for callers. A read either maps the cached entities directly or fetches the full list,
 * replaces the cache with it, and then maps it. Rename and delete send the request first and
 * change the cache only in the success callback, so a failed request leaves the cache as it was.
 * Label updates from server-sent events refetch the list and then notify listeners on the main
 * thread, while image updates only notify. Every error callback gets a non-null message because
 * null messages become empty strings.
 */
package com.lansalor.app.settings.faces.data

import android.os.AsyncTask
import android.os.Handler
import android.os.Looper
import com.lansalor.app.arlosmart.engagements.Engagement
import com.lansalor.app.settings.faces.CachePolicy
import com.lansalor.app.settings.faces.data.entity.SmartFaceEntity
import com.lansalor.app.settings.faces.domain.mapper.FaceItemMapper
import com.lansalor.app.settings.faces.domain.mapper.SmartFaceGroupListMapper
import com.lansalor.app.settings.faces.domain.objects.FaceItem
import com.lansalor.app.settings.faces.domain.objects.KnownSmartFaceGroup
import com.lansalor.app.settings.faces.domain.objects.SmartFaceGroup
import com.lansalor.app.settings.faces.domain.objects.SmartFaceGroupId
import com.lansalor.app.settings.faces.domain.objects.UnknownSmartFaceGroup
import com.lansalor.app.settings.faces.domain.objects.getSmartFaceGroupId
import com.lansalor.app.settings.faces.listeners.OnSmartFacesCacheUpdateOnSseEventListener
import com.lansalor.app.settings.faces.listeners.OnSmartFacesImagesUpdateOnSseEventListener
import com.lansalor.app.settings.faces.models.ImageUpdateModel
import com.lansalor.app.settings.faces.models.LabelUpdateModel
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.base.async.Cancellable
import com.lansalor.devices.communication.IHttpResponse
import com.lansalor.devices.communication.VuezoneHttpRequest
import com.lansalor.devices.communication.device.api.DeviceAction
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Callers get the single instance through getInstance(), so every caller shares the same mappers
 * and listener lists.
 */
class FacesRepository private constructor(
    private val smartFaceGroupListMapper: SmartFaceGroupListMapper,
    private val faceItemMapper: FaceItemMapper
) {
    companion object {
        /**
         * Kotlin's default lazy is synchronized, so the repository and its mappers are built once,
         * on the first getInstance() call.
         */
        private val instance: Lazy<FacesRepository> = lazy {
            // The group mapper and the repository share one face item mapper
            val faceItemMapper = FaceItemMapper()
            FacesRepository(SmartFaceGroupListMapper(faceItemMapper), faceItemMapper)
        }

        fun getInstance(): FacesRepository = instance.value
    }

    /**
     * CopyOnWriteArrayList lets a posted notification loop go over a snapshot of the list while
     * listeners are added or removed on other threads, without a ConcurrentModificationException.
     */
    private val onSmartFacesCacheUpdateOnSseEventListeners = CopyOnWriteArrayList<OnSmartFacesCacheUpdateOnSseEventListener>()
    private val onSmartFacesImagesUpdateOnSseEventListeners = CopyOnWriteArrayList<OnSmartFacesImagesUpdateOnSseEventListener>()

    // region GET
    fun getAllSmartFaces(
        cachePolicy: CachePolicy,
        processData: (List<SmartFaceGroup>) -> Unit,
        processError: (Int, String) -> Unit,
    ): AsyncTask<VuezoneHttpRequest, Void, IHttpResponse>? {
        // This stays null whenever the cache answers the call, because no request is made then.
        // Callers must allow a null task.
        var task: AsyncTask<VuezoneHttpRequest, Void, IHttpResponse>? = null
        when (cachePolicy) {
            // The CACHE policy never goes to the network and calls processData right away on the
            // caller's thread, even when the cache has never been filled.
            CachePolicy.CACHE -> { getAllSmartFacesWithCache(processData) }
            CachePolicy.DEFAULT -> {
                // A null cache counts as empty. For example, a null cache starts a fetch, while a
                // cache holding three entities is mapped and returned with no request.
                val cacheIsEmpty = FacesCache.instance.smartFacesCache?.isEmpty() ?: true
                if (cacheIsEmpty) {
                    task = getAllSmartFacesWithUpdate(processData, processError)
                } else {
                    getAllSmartFacesWithCache(processData)
                }
            }
            else -> { task = getAllSmartFacesWithUpdate(processData, processError) }
        }
        return task
    }

    private fun getAllSmartFacesWithCache(
        processData: (List<SmartFaceGroup>) -> Unit
    ) {
        // The whole cache is mapped each time, so the result shows any rename or delete already
        // applied to the cache.
        processData(smartFaceGroupListMapper.map(FacesCache.instance.smartFacesCache))
    }

    fun updateSmartFacesCacheOnSseEvent(
        labelUpdateModel: LabelUpdateModel,
        processData: () -> Unit,
        processError: (Int, String) -> Unit,
    ): AsyncTask<VuezoneHttpRequest, Void, IHttpResponse>? {
        // On success the steps run in this order: the library filter is pruned, the caller's
        // callback runs, and then listeners are notified on the main thread.
        // The groups are resolved before the request, while the cache still holds them.
        val deletedFacesGroup = getFacesGroupsByFacesIdsFromCache(labelUpdateModel.labels, labelUpdateModel.ownerId)
        // The wrapper drops the fetched group list because the caller's processData takes no
        // arguments. The fetch itself still replaces the cache.
        return getAllSmartFacesWithUpdate(
            processData = {
                clearFilter(labelUpdateModel, deletedFacesGroup)

                processData()
                sentNotificationToSmartFacesCacheUpdateOnSseEventListener(labelUpdateModel)
            },
            processError = processError)
    }

    fun sendImageUpdateEvent(imageUpdateModel: ImageUpdateModel){
        sentNotificationToSmartFacesImagesUpdateOnSseEventListener(imageUpdateModel)
    }

    /**
     * Only a Deleted action prunes the filter. The groups come from the cache lookup made before
     * the refetch, because after the refetch the deleted faces are gone from the cache and could
     * not be resolved.
     */
    private fun clearFilter(labelUpdateModel: LabelUpdateModel, deletedFacesGroup: List<SmartFaceGroup>) {
        if (labelUpdateModel.action == DeviceAction.Deleted) {
            // Both the filter object and its show filter are checked for null, and the loop runs
            // only when both exist.
            if (AppSingleton.getInstance().libFilter != null && AppSingleton.getInstance().libFilter.getSmartFacesShowFilter() != null) {
                for (smartFaceGroup in deletedFacesGroup) {
                    AppSingleton.getInstance().libFilter.getSmartFacesShowFilter().remove(getSmartFaceGroupId(smartFaceGroup))
                }
            }
        }
    }

    private fun getAllSmartFacesWithUpdate(
        processData: (List<SmartFaceGroup>) -> Unit,
        processError: (Int, String) -> Unit,
    ): AsyncTask<VuezoneHttpRequest, Void, IHttpResponse>? {
        // Images are left out of this request. The cache is replaced with a mutable copy before
        // processData runs, so any cache read made from inside the callback already sees the new
        // list.
        return FacesDataStore.instance.getAllSmartFaces(
            includeImages = false,
            processData = {
                FacesCache.instance.smartFacesCache = it.toMutableList()
                processData(smartFaceGroupListMapper.map(it))
            },
            processError = { code, error -> processError(code, error.orEmpty()) })
    }

    /**
     * The result is built synchronously from the cache, with one id for each mapped group in the
     * mapper's order. It is empty when the mapper yields no groups.
     */
    fun getAllSmartFaceUniqueDataSetObjectsWithCache(): List<SmartFaceGroupId> {
        val smartFaceUniqueDataSetsObjects: MutableList<SmartFaceGroupId> = mutableListOf()
        val smartFaceGroups = smartFaceGroupListMapper.map(FacesCache.instance.smartFacesCache)
        for (smartFaceGroup in smartFaceGroups) {
            smartFaceUniqueDataSetsObjects.add(getSmartFaceGroupId(smartFaceGroup))
        }
        return smartFaceUniqueDataSetsObjects
    }
    // endregion

    // region RENAME
    fun renameSmartFaceGroup(
        smartFaceGroup: SmartFaceGroup,
        newSmartFaceGroupName: String,
        processData: (List<SmartFaceGroup>) -> Unit,
        processError: (Int, String) -> Unit,
    ): Cancellable {
        // The entities are looked up in the cache before the request, and the same list is used
        // afterwards to find which cached entries to rename.
        val smartFaces = getSmartFacesForGroup(smartFaceGroup)
        return FacesDataStore.instance.renameSmartFaces(
            smartFaces = smartFaces,
            newName = newSmartFaceGroupName,
            processResult = {
                val smartFacesWithChangedName = updateSmartFacesNamesInCache(smartFaces, newSmartFaceGroupName)
                processData(smartFaceGroupListMapper.map(smartFacesWithChangedName))
            },
            processError = { code, error -> processError(code, error.orEmpty()) })
    }
    // endregion

    fun getFacesGroupsByFacesIdsFromCache(facesIds: List<String>, ownerId: String): List<SmartFaceGroup> {
        // An id with no cached entity for the given owner is dropped, so the result can be shorter
        // than facesIds or empty.
        val facesEntity = facesIds.mapNotNull { getSmartFaceFromCache(it, ownerId) }
        return smartFaceGroupListMapper.map(facesEntity)
    }

    // region DELETE
    fun deleteSmartFaceGroup(
        smartFaceGroup: SmartFaceGroup,
        processData: (List<SmartFaceGroup>) -> Unit,
        processError: (Int, String) -> Unit,
    ): Cancellable {
        // The name says ids, but these are the cached entities of the group, and they are matched
        // against the cache again once the delete succeeds.
        val smartFacesIds = getSmartFacesForGroup(smartFaceGroup)
        return FacesDataStore.instance.deleteSmartFaces(
            smartFaces = smartFacesIds,
            processResult = {
                val smartFacesWithoutDeleted = deleteSmartFacesFromCache(smartFacesIds)
                processData(smartFaceGroupListMapper.map(smartFacesWithoutDeleted))
            },
            processError = { code, error -> processError(code, error.orEmpty()) })
    }
    // endregion

    // == private SmartFace logic ==
    // region FIND & GET
    private fun getSmartFacesForGroup(smartFaceGroup: SmartFaceGroup): List<SmartFaceEntity> {
        // A known group covers every cached entity with that name, whatever its owner. An unknown
        // group resolves by id and owner to at most one entity. For example, two cached entries
        // named "A" give two entities for a known group named "A".
        return when (smartFaceGroup) {
            is KnownSmartFaceGroup -> getSmartFacesByNameFromCache(smartFaceGroup.smartFaceName)
            is UnknownSmartFaceGroup -> {
                val smartFaceEntity = getSmartFaceFromCache(smartFaceGroup.smartFaceId, smartFaceGroup.ownerId)
                if (smartFaceEntity != null)
                    listOf(smartFaceEntity)
                else
                    listOf()
            }
        }
    }

    private fun getSmartFacesByNameFromCache(name: String): List<SmartFaceEntity> {
        val smartFacesEntity = FacesCache.instance.smartFacesCache
        // A null cache gives an empty list, so a group cannot resolve before the first fetch.
        return smartFacesEntity?.filter { it.smartFaceName == name } ?: listOf()
    }

    private fun getSmartFaceFromCache(smartFaceId: String, ownerId: String): SmartFaceEntity? {
        // Both id and owner must match. If there are several matches, the first one in cache order
        // wins, and no match gives null.
        return FacesCache.instance.smartFacesCache?.firstOrNull { it.smartFaceId == smartFaceId && it.ownerId == ownerId }
    }
    // endregion

    // region GET IDs
    fun getSmartFacesIdsForGroup(smartFaceGroup: SmartFaceGroup): List<String> {
        // This uses the same matching rules as getSmartFacesForGroup but returns only the ids.
        return when (smartFaceGroup) {
            is KnownSmartFaceGroup -> getSmartFacesByNameFromCache(smartFaceGroup.smartFaceName).map { it.smartFaceId }
            is UnknownSmartFaceGroup -> {
                val smartFaceEntity = getSmartFaceFromCache(smartFaceGroup.smartFaceId, smartFaceGroup.ownerId)
                if (smartFaceEntity != null)
                    listOf(smartFaceEntity.smartFaceId)
                else
                    listOf()
            }
        }
    }
    // endregion

    // region UPDATE CACHE
    private fun updateSmartFacesNamesInCache(smartFaces: List<SmartFaceEntity>, newSmartFaceName: String): List<SmartFaceEntity> {
        // The matching cached entities are renamed in place. Matching relies on SmartFaceEntity
        // equality with the entities looked up before the request.
        val smartFacesFromCache = FacesCache.instance.smartFacesCache
        smartFacesFromCache?.filter { smartFaces.contains(it) }?.let {
            for (smartFace in it) {
                smartFace.smartFaceName = newSmartFaceName
            }
        }
        // The same list is assigned back to the cache, which keeps the cache non-null when it
        // already was.
        smartFacesFromCache?.let { FacesCache.instance.smartFacesCache = it }
        // A null cache returns an empty list, and no entity is renamed.
        return smartFacesFromCache ?: listOf()
    }

    private fun deleteSmartFacesFromCache(smartFaces: List<SmartFaceEntity>): List<SmartFaceEntity> {
        val smartFacesFromCache = FacesCache.instance.smartFacesCache
        // A new list without the deleted entities replaces the cache. When the cache is null it
        // stays null and an empty list is returned.
        val smartFacesWithoutDeleted = smartFacesFromCache?.filterNot { smartFaces.contains(it) }?.toMutableList()
        smartFacesWithoutDeleted?.let { FacesCache.instance.smartFacesCache = it }
        return smartFacesWithoutDeleted ?: listOf()
    }
    // endregion

    // == public logic ==

    // region GET Faces with Images
    fun getSmartFaceWithImages(
        cachePolicy: CachePolicy,
        smartFaceGroup: SmartFaceGroup,
        processData: (SmartFaceGroup) -> Unit,
        processError: (Int, String) -> Unit,
    ): AsyncTask<VuezoneHttpRequest, Void, IHttpResponse>? {
        // The group list is first resolved under the given policy. Then exactly one group equal to
        // the requested one must be found, because singleOrNull yields null for zero or several
        // matches. The group's face items are then fetched, and a new group of the same kind is
        // built with its images replaced.
        return getAllSmartFaces(
            cachePolicy = cachePolicy,
            processData = {
                val singleSmartFaceGroup = it.singleOrNull { e -> e == smartFaceGroup }
                if (singleSmartFaceGroup != null) {
                    val smartFaces = getSmartFacesForGroup(singleSmartFaceGroup)
                    // The images come from a second request even when the group list came from the
                    // cache.
                    FacesDataStore.instance.getAllFaceItemsForSmartFaces(
                        smartFaces = smartFaces,
                        processData = { result ->
                            val smartFaceImages = faceItemMapper.map(result)
                            if (singleSmartFaceGroup is KnownSmartFaceGroup)
                                processData(KnownSmartFaceGroup(
                                    smartFaceName = singleSmartFaceGroup.smartFaceName,
                                    bestImage = singleSmartFaceGroup.bestImage,
                                    images = smartFaceImages,
                                ))
                            else if (singleSmartFaceGroup is UnknownSmartFaceGroup)
                                processData(UnknownSmartFaceGroup(
                                    smartFaceId = singleSmartFaceGroup.smartFaceId,
                                    ownerId = singleSmartFaceGroup.ownerId,
                                    bestImage = singleSmartFaceGroup.bestImage,
                                    images = smartFaceImages,
                                ))
                        },
                        processError = { code, error -> processError(code, error.orEmpty()) }
                    )
                } else {
                    // A code of 0 marks this local failure, where no matching group was found, as
                    // opposed to an error reported by the store.
                    processError(0, "Can't get SmartFace for provided SmartFaceId")
                }
            },
            processError = processError)
    }
    // endregion

    // region DELETE for Faces with Images
    fun deleteFaceItems(
        smartFaceGroup: SmartFaceGroup,
        faceItems: List<FaceItem>,
        processData: (SmartFaceGroup) -> Unit,
        processError: (Int, String) -> Unit,
    ): Cancellable {
        // After the items are deleted, the group's images are loaded again with the CACHE policy.
        // This reuses the cached group list, but the face items are still fetched from the store.
        return FacesDataStore.instance.deleteFaceItems(
            faceItems = faceItemMapper.mapInverse(faceItems),
            processResult = {
                getSmartFaceWithImages(CachePolicy.CACHE, smartFaceGroup, processData, processError)
            },
            processError = { code, error -> processError(code, error.orEmpty()) })
    }
    // endregion

    // region PUT
    fun setEnabledKnownFaces(
        isEnabled: Boolean,
        processResult: (Boolean) -> Unit,
        processError: (Int, String) -> Unit,
    ): AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> {
        // The callback reports the value read back from the model after the request, not the
        // isEnabled argument.
        return FacesDataStore.instance.setEnabledKnownFaces(isEnabled,
            processResult = {
                processResult(getKnownFacesEnabled())
            },
            processError = { code, error -> processError(code, error.orEmpty()) })
    }

    fun updateFaceRecognitionEngagementsPending(
        isEnabled: Boolean,
        processResult: (Boolean) -> Unit,
        processError: (Int, String) -> Unit,
    ): AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> {
        // As with setEnabledKnownFaces, the result comes from the model after the request, not
        // from isEnabled.
        return FacesDataStore.instance.updateFaceRecognitionEngagementsPending(isEnabled, {
            processResult(getKnownFacesEngagementsPending())
        }, { code, error -> processError(code, error.orEmpty()) })
    }
    // endregion

    // region CACHE
    // Value stored in the model
    fun getKnownFacesEnabled(): Boolean {
        // This is true if any model has faceRecognition set to true. A null anywhere in the chain,
        // or an empty set of models, gives false.
        return VuezoneModel.getArloSmart()
            ?.features
            ?.models
            ?.values
            ?.any { it.smartFeatures?.faceRecognition == true } == true
    }

    // Value stored in the model
    fun getKnownFacesEngagementsPending(): Boolean {
        // This is true only when the entry exists and is true. Compare with
        // getKnownFacesFeatureExist, which tests only whether the key is present.
        return VuezoneModel.getArloSmart()?.engagementsPending?.get(Engagement.FACE_RECOGNITION) == true
    }

    fun getKnownFacesFeatureExist(): Boolean {
        // This is true when the key is present, whatever its value.
        return VuezoneModel.getArloSmart()?.engagementsPending?.has(Engagement.FACE_RECOGNITION) == true
    }

    fun getSmartFaceNameByIdUsingCache(id: String, ownerId: String): String? {
        // The result is null when no cached entity matches both the id and the owner, including
        // when the cache is null.
        return FacesCache.instance.smartFacesCache?.firstOrNull { it.smartFaceId == id && it.ownerId == ownerId }?.smartFaceName
    }

    fun hasSmartFaceLabel(id: String, ownerId: String): Boolean {
        // This is false when the cache is null.
        return FacesCache.instance.smartFacesCache?.any { it.smartFaceId == id && it.ownerId == ownerId } == true
    }

    fun getKnownFaceCache(): List<KnownSmartFaceGroup> {
        // The comparison with true treats a null isKnown() as not known. A null cache gives an
        // empty list.
        val items = FacesCache.instance.smartFacesCache?.filter { it.isKnown() == true } ?: listOf()
        return smartFaceGroupListMapper.map(items) as List<KnownSmartFaceGroup>

    }

    fun clear() {
        // After this, the next DEFAULT read finds no cached data and fetches again.
        FacesCache.instance.clear()
    }
    // endregion

    // region Listeners
    fun addOnSmartFacesCacheUpdateOnSseEventListener(listener: OnSmartFacesCacheUpdateOnSseEventListener) {
        onSmartFacesCacheUpdateOnSseEventListeners.add(listener)
    }

    fun removeOnSmartFacesCacheUpdateOnSseEventListener(listener: OnSmartFacesCacheUpdateOnSseEventListener) {
        onSmartFacesCacheUpdateOnSseEventListeners.remove(listener)
    }

    private fun sentNotificationToSmartFacesCacheUpdateOnSseEventListener(labelUpdateModel: LabelUpdateModel) {
        // Posting to the main looper runs the listeners on the main thread whatever thread the
        // fetch callback ran on. The loop runs later, so it sees listeners registered up to that
        // point.
        Handler(Looper.getMainLooper()).post {
            for (listener in onSmartFacesCacheUpdateOnSseEventListeners) {
                listener.onSmartFacesCacheUpdateOnSseEvent(labelUpdateModel)
            }
        }
    }

    fun addOnSmartFaceImagesUpdateOnSseEventListener(listener: OnSmartFacesImagesUpdateOnSseEventListener) {
        onSmartFacesImagesUpdateOnSseEventListeners.add(listener)
    }

    fun removeOnSmartFacesImagesUpdateOnSseEventListener(listener: OnSmartFacesImagesUpdateOnSseEventListener) {
        onSmartFacesImagesUpdateOnSseEventListeners.remove(listener)
    }

    private fun sentNotificationToSmartFacesImagesUpdateOnSseEventListener(imageUpdateModel: ImageUpdateModel) {
        // Image updates are only passed on to listeners on the main thread, and the cache is not
        // touched.
        Handler(Looper.getMainLooper()).post {
            for (listener in onSmartFacesImagesUpdateOnSseEventListeners) {
                listener.onSmartFacesImagesUpdateOnSseEvent(imageUpdateModel)
            }
        }
    }
    //endregion

    // region upload face image sequence
    suspend fun uploadFaceImage(imageFilePath: String, knownSmartFaceGroup: KnownSmartFaceGroup) {

        // As a precondition, the group must resolve to at least one cached entity, because [0]
        // throws on an empty list. With several entities sharing the name, only the first id is
        // used.
        val signId = getSmartFacesIdsForGroup(knownSmartFaceGroup)[0]

        // The three calls run in sequence inside this suspend function: create an upload URL for
        // the label, upload the file to it, and then finish the upload for the same label id.
        FacesDataStore.instance.let { dataStore ->
            val uploadUrl = dataStore.createLabelImageUploadUrl(imageFilePath = imageFilePath, labelId = signId)
            dataStore.uploadFaceImage(imageFilePath = imageFilePath, uploadUrl = uploadUrl)

            dataStore.finishUploadFaceImage(labelId = signId)
        }
    }
    // endregion
}
