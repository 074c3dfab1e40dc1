/*
 * Stores per-user app state as JSON text in the database through appDatabase.appDao, and loads
 * some of it back into in-memory holders such as VuezoneModel, DeviceUtils, DeviceCapabilities,
 * DevicePermissions and E911LocationStorage. Most user-scoped methods read userId once at entry
 * and do nothing, or return null or an empty result, when it is null. Writes take one of three
 * forms: launches in controllerScope that only log failures, executeWithCallback launches that
 * report to a DatabaseCallback, and suspend functions that run on controllerContext and return
 * when the work is done. Changes to the cached device list go through updateCachedDevices under a
 * mutex shared by every instance.
 */
package com.lansalor.app.Database

import com.lansalor.app.account.UserSmartDevice
import com.lansalor.app.data.database.AccountEntity
import com.lansalor.app.data.database.AppDatabase
import com.lansalor.app.data.database.ArloSmartDeviceCacheEntity
import com.lansalor.app.data.database.ArloSmartEntity
import com.lansalor.app.data.database.AudioFileInfoEntity
import com.lansalor.app.data.database.CamerasDataEntity
import com.lansalor.app.data.database.DeviceCapabilitiesEntity
import com.lansalor.app.data.database.DevicePermissionsEntity
import com.lansalor.app.data.database.DevicesEntity
import com.lansalor.app.data.database.E911LocationsEntity
import com.lansalor.app.data.database.FriendsContactsEntity
import com.lansalor.app.data.database.OffersV6Entity
import com.lansalor.app.data.database.QuickStreamModeEntity
import com.lansalor.app.data.database.ServiceLevelV5Entity
import com.lansalor.app.data.database.ServiceLevelV5MetadataEntity
import com.lansalor.app.data.database.ServiceModelEntity
import com.lansalor.app.data.database.StreamEntity
import com.lansalor.app.data.database.UserLocationFriendsContactsEntity
import com.lansalor.app.data.database.UserSmartDeviceEntity
import com.lansalor.app.devices.ArloSmartDeviceCacheModel
import com.lansalor.app.e911.E911LocationStorage
import com.lansalor.app.e911.FriendContact
import com.lansalor.app.module.DatabaseModuleProvider
import com.lansalor.app.permissions.DevicePermissions
import com.lansalor.app.stream.StreamModel
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.capabilities.DeviceCapabilities
import com.lansalor.devices.doorbell.AudioFileInfo
import com.lansalor.devices.siren.SirenState
import com.lansalor.devices.utils.parse.JsonMapper
import com.lansalor.logger.ArloLog
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

// Shared by every controller instance, since callers build their own controllers.
private val cachedDevicesMutex = Mutex()

/**
 * The primary constructor is private, so callers use the no-argument constructor at the end of the
 * class; each instance gets its own scope but shares the database from the module provider.
 * controllerContext defaults to Dispatchers.IO, and every suspend method and launched job runs its
 * DAO calls there.
 */
class DatabaseModelController private constructor(databaseModuleProvider: DatabaseModuleProvider, private val controllerContext: CoroutineContext = Dispatchers.IO) {
    // No code here cancels this scope, so each job launched into it runs until it finishes, even
    // after the caller has moved on.
    private val controllerScope: CoroutineScope = CoroutineScope(controllerContext)
    internal val appDatabase: AppDatabase = databaseModuleProvider.databaseModule.appDatabase
    // Keys the row by the current user, storing the whole JSON object as text; with no user id
    // nothing is written and the callback is never called.
    fun saveServicePlanAsync(serviceJSON: JSONObject, callback: DatabaseCallback?) {
        // The getter is read once into a local so that the launched job writes under the user who
        // was current at call time, even if the user changes before the job runs.
        val userId = userId
        userId?.let {
            executeWithCallback(callback) { db ->
                db.appDao.insertServiceModel(ServiceModelEntity(it, serviceJSON.toString()))
            }
        }
    }

    // Any failure, including a missing user, malformed stored JSON or an error thrown by
    // parseServicePlan, is caught and logged without its throwable, so callers cannot tell a
    // failed restore from a successful one.
    suspend fun restoreServicePlan() {
        withContext(controllerContext) {
            val result = runCatching {
                // When getServicePlan returns null, because there is no user or no saved row,
                // nothing is parsed and the restore does nothing.
                getServicePlan()?.let {
                    VuezoneModel.parseServicePlan(it, true)
                }
            }
            if (result.isFailure) ArloLog.e(TAG, "error during service plan restore")
        }
    }

    // Returns null when there is no user id or no stored row. Malformed stored text makes the
    // JSONObject constructor throw, and this method does not catch that exception.
    suspend fun getServicePlan(): JSONObject? {
        return withContext(controllerContext) {
            val userId = userId
            (if (userId == null) null else appDatabase.appDao.getServiceModel(userId)?.serviceModelJson

                    )?.let {
                JSONObject(it)
            }
        }
    }

    // Stores the raw string as given, without parsing it, so invalid JSON is saved as is and only
    // fails when a reader parses it.
    fun saveServiceLevelV5JsonAsync(json: String, callback: DatabaseCallback?) {
        val userId = userId
        userId?.let {
            executeWithCallback(callback) { db ->
                db.appDao.insertServiceLevelV5(ServiceLevelV5Entity(it, json))
            }
        }
    }

    // Returns the stored text unparsed, or null when there is no user id or no row.
    suspend fun getServiceLevelV5Json(): String? {
        return withContext(controllerContext) {
            val userId = userId
            (if (userId == null) null else appDatabase.appDao.getServiceLevelV5(userId)?.serviceLevelV5Json

                    )
        }
    }

    // The delete is launched and not awaited, and a failure in the DAO call is not caught here.
    fun removeServiceLevelV5Json() {
        val userId = userId
        userId?.let {
            controllerScope.launch { appDatabase.appDao.removeServiceLevelV5(it) }
        }
    }

    // Follows the same pattern as the service-level JSON, in a separate table: one row per user,
    // holding the raw string.
    fun saveServiceLevelV5MetadataJsonAsync(json: String, callback: DatabaseCallback?) {
        val userId = userId
        userId?.let {
            executeWithCallback(callback) { db ->
                db.appDao.insertServiceLevelV5Metadata(ServiceLevelV5MetadataEntity(it, json))
            }
        }
    }

    suspend fun getServiceLevelV5MetadataJson(): String? {
        return withContext(controllerContext) {
            val userId = userId
            (if (userId == null) null else appDatabase.appDao.getServiceLevelV5Metadata(userId)?.serviceLevelV5MetadataJson

                    )
        }
    }

    // The delete is launched and not awaited; a read that runs right after this call may still see
    // the old row.
    fun removeServiceLevelV5MetadataJson() {
        val userId = userId
        userId?.let {
            controllerScope.launch { appDatabase.appDao.removeServiceLevelV5Metadata(it) }
        }
    }

    // Despite having no Async suffix, this write is asynchronous like the others and reports only
    // through the callback.
    fun saveOffersV6Json(json: String, callback: DatabaseCallback?) {
        val userId = userId
        userId?.let {
            executeWithCallback(callback) { db ->
                db.appDao.insertOffersV6(OffersV6Entity(it, json))
            }
        }
    }

    // Returns the raw stored string, or null when there is no user id or no row.
    suspend fun getOffersV6Json(): String? {
        return withContext(controllerContext) {
            val userId = userId
            (if (userId == null) null else appDatabase.appDao.getOffersV6(userId)?.offersV6Json)
        }
    }

    // Removes the current user's row in a launched job; with no user id nothing happens.
    fun removeOffersV6Json() {
        val userId = userId
        userId?.let {
            controllerScope.launch { appDatabase.appDao.removeOffersV6(it) }
        }
    }

    // Serializes the JSON object to text and stores it as the current user's row.
    fun saveArloSmartAsync(serviceJSON: JSONObject, callback: DatabaseCallback?) {
        val userId = userId
        userId?.let {
            executeWithCallback(callback) { db ->
                db.appDao.insertArloSmart(ArloSmartEntity(it, serviceJSON.toString()))
            }
        }
    }

    // Unlike restoreServicePlan, only the parse step is inside runCatching, so a DAO error
    // propagates to the caller while malformed JSON or a parser error is only logged.
    suspend fun restoreArloSmart() {
        withContext(controllerContext) {
            val userId = userId ?: return@withContext
            val arloSmart: ArloSmartEntity? = appDatabase.appDao.getArloSmart(userId)
            arloSmart?.arloSmartModelJson?.let { json ->
                runCatching {
                    VuezoneModel.parseArloSmartFeatures(JSONObject(json), true)
                }.onFailure {
                    ArloLog.e(TAG, "error during ArloSmart restore", it)
                }
            }
        }
    }

    // Every cached device whose deviceId matches is updated, not only the first one. The state is
    // stored as its toString() form, and devices without a deviceId compare as an empty string.
    fun setSirenState(deviceId: String, state: SirenState) {
        updateCachedDevices { devices ->
            for (i in 0 until devices.length()) {
                val device = devices.getJSONObject(i)
                if (device.optString("deviceId") == deviceId) {
                    device.put("sirenState", state.toString())
                }
            }
            devices
        }
    }

    // Does a read, change and write of the user's device row while holding cachedDevicesMutex, so
    // that two updates, for example setSirenState and addDevices, cannot read the same old array
    // and then overwrite each other's change.
    private fun updateCachedDevices(update: (JSONArray) -> JSONArray) {
        val userId = userId
        userId?.let {
            // The mutex is held across both DAO calls. Because it is a Mutex and not a thread
            // lock, the IO thread is not blocked while a job waits for it.
            controllerScope.launch { cachedDevicesMutex.withLock {
                ArloLog.d(TAG, "Updating cached devices for user $userId")
                runCatching {
                    val devicesEntity = appDatabase.appDao.getDevices(it)
                    // With no cached row yet, the update lambda is never called and the change is
                    // dropped; updates only apply on top of an earlier saveDevices.
                    devicesEntity?.let {
                        appDatabase.appDao.insertDevices(
                            devicesEntity.copy(
                                devicesJson = update(JSONArray(devicesEntity.devicesJson)).toString()
                            )
                        )
                    }
                }.onFailure {
                    // Both a DAO failure and malformed cached JSON end up here; the row is left
                    // unchanged in either case.
                    ArloLog.e(TAG, "Error updating cachde devices", it)
                }
            } }
        }
    }

    // Replaces the user's entire cached device list with the given array. The write is launched
    // and does not take cachedDevicesMutex.
    fun saveDevices(jsonDevices: JSONArray) {
        val userId = userId
        userId?.let {
            controllerScope.launch {
                runCatching {
                    ArloLog.d(TAG, "Caching devices for user $userId")
                    appDatabase.appDao.insertDevices(DevicesEntity(it, jsonDevices.toString()))
                }.onFailure {
                    ArloLog.e(TAG, "Error caching devices", it)
                }
            }
        }
    }

    // An empty array returns early, so no job is launched and the row is not rewritten.
    fun addDevices(jsonDevices: JSONArray) {
        if (jsonDevices.length() == 0) {
            return
        }

        // Appends each new element to the end of the cached array. No duplicate check is made, so
        // adding a device that is already cached leaves two copies.
        updateCachedDevices { devices ->
            for (i in 0 until jsonDevices.length()) {
                devices.put(jsonDevices.get(i))
            }
            devices
        }
    }

    // Returns null in three cases: there is no user id, there is no row, or the stored text is not
    // a JSON array (logged as a warning). Only a DAO exception escapes to the caller.
    suspend fun getDevices(): JSONArray? {
        return withContext(controllerContext) {
            val userId = userId
            var devicesJson: JSONArray? = null

            userId?.let {
                appDatabase.appDao.getDevices(it)?.devicesJson?.let { json ->
                    runCatching {
                        JSONArray(json)
                    }.onFailure {
                        ArloLog.w(TAG, "Error getting devices", it)
                    }.onSuccess {
                        devicesJson = it
                    }
                }
            }

            devicesJson
        }
    }

    // Overwrites the user's camera-properties row with the serialized object in a launched job and
    // logs any failure.
    fun saveCamerasProperties(jsonCameras: JSONObject) {
        val userId = userId
        userId?.let {
            controllerScope.launch {
                runCatching {
                    appDatabase.appDao.insertCamerasData(CamerasDataEntity(it, jsonCameras.toString()))
                }.onFailure {
                    ArloLog.e(TAG, "Error saving cameras properties", it)
                }
            }
        }
    }

    // The DAO read and parse run in a second job launched into controllerScope, not in the
    // withContext block itself, so this function can return before parseCamerasProperties has run.
    suspend fun restoreCamerasProperties() {
        withContext(controllerContext) { val userId = userId
            userId?.let {
                controllerScope.launch {
                    runCatching {
                        appDatabase.appDao.getCamerasData(it)?.let { entity ->
                            VuezoneModel.parseCamerasProperties(JSONObject(entity.camerasJson))
                        }
                    }.onFailure {
                        ArloLog.e(TAG, "Error restoring cameras properties", it)
                    }
                }
            }
        }
    }

    // The row key comes from DeviceCapabilities.getDeviceCapabilitiesKey over all three values, so
    // the same model with a different interface or schema version gets its own row.
    fun saveDeviceCapabilities(modelId: String, interfaceVersion: String?, interfaceSchemaVersion: String?, jsonCapabilities: JSONObject, callback: DatabaseCallback?) {
        val key = DeviceCapabilities.getDeviceCapabilitiesKey(modelId, interfaceVersion, interfaceSchemaVersion)
        executeWithCallback(callback) { db ->
            db.appDao.insertDeviceCapabilities(
                DeviceCapabilitiesEntity(key, modelId, interfaceVersion, interfaceSchemaVersion, jsonCapabilities.toString())
            )
        }
    }

    // The model id is lowercased with the default locale. permissionsRequiresRefresh and
    // restoreDevicePermissions lowercase it the same way, so "ABC1" and "abc1" share one row.
    fun saveDevicePermissions(modelId: String, permissionsVersion: String?, permissionsSchemaVersion: String?, json: JSONObject) {
        controllerScope.launch {
            runCatching {
                appDatabase.appDao.insertDevicePermissions(
                    DevicePermissionsEntity(
                        modelId = modelId.lowercase(Locale.getDefault()),
                        permissionsVersion = permissionsVersion,
                        permissionsSchemaVersion = permissionsSchemaVersion,
                        json = json.toString()
                    )
                )
            }.onFailure {
                ArloLog.e(TAG, "Error saving device permissions", it)
            }
        }
    }

    // Builds the key the same way saveDeviceCapabilities does and only checks whether a row
    // exists; the stored JSON is not parsed.
    suspend fun hasCapabilities(modelId: String?, interfaceVersion: String?, interfaceSchemaVersion: String?): Boolean {
        return withContext(controllerContext) {
            appDatabase.appDao.getDeviceCapabilities(
                DeviceCapabilities.getDeviceCapabilitiesKey(modelId, interfaceVersion, interfaceSchemaVersion)
            ) != null
        }
    }

    // Passes the set of keys still in use to the DAO; which rows are deleted is decided by that
    // DAO call. Failures are only logged as warnings.
    fun removeUnusedDeviceCapabilities(usedDeviceCapabilitiesKeys: Set<String>) {
        controllerScope.launch {
            runCatching {
                appDatabase.appDao.removeDeviceCapabilities(usedDeviceCapabilitiesKeys)
            }.onFailure {
                ArloLog.w(TAG, "Failed removing unused capabilities", it)
            }
        }
    }

    // Returns true when there is no row or when either stored version fails to match
    // case-insensitively. A stored null version also counts as a mismatch: stored "2"/null against
    // requested "2"/null gives null != true, so the result is true.
    suspend fun permissionsRequiresRefresh(modelId: String?, permissionsVersion: String?, permissionsSchemaVersion: String?): Boolean {
        return withContext(controllerContext) {
            val devicePermissions = appDatabase.appDao.getDevicePermissions(modelId?.lowercase(Locale.getDefault()))
            devicePermissions == null ||
                devicePermissions.permissionsVersion?.equals(permissionsVersion, ignoreCase = true) != true ||
                devicePermissions.permissionsSchemaVersion?.equals(permissionsSchemaVersion, ignoreCase = true) != true
        }
    }

    // Returns true only when a row was found and parsed and the object was registered with
    // setDeviceCapabilities. A missing row gives false, and a DAO or parse error is logged and
    // also gives false.
    suspend fun restoreDeviceCapabilities(modelId: String?, interfaceVersion: String?, interfaceSchemaVersion: String?): Boolean {
        return withContext(controllerContext) {
            val key = DeviceCapabilities.getDeviceCapabilitiesKey(modelId, interfaceVersion, interfaceSchemaVersion)
            runCatching {
                appDatabase.appDao.getDeviceCapabilities(key)?.let { entity ->
                    DeviceCapabilities.setDeviceCapabilities(modelId, interfaceVersion, interfaceSchemaVersion, DeviceCapabilities().apply {
                        this.modelId = modelId
                        this.interfaceVersion = interfaceVersion
                        this.interfaceSchemaVersion = interfaceSchemaVersion
                        parseJsonResponseObject(JSONObject(entity.capabilitiesJson))
                    })
                    true
                } ?: false
            }.onFailure {
                ArloLog.e(TAG, "Error restoring device capabilities", it)
            }.getOrDefault(false)
        }
    }

    // The object is registered under the caller's modelId as given, while the row lookup uses the
    // lowercased id; a missing row leaves the permissions unchanged.
    suspend fun restoreDevicePermissions(modelId: String?) {
        withContext(controllerContext) {
            runCatching {
                val lowerModelId = modelId?.lowercase(Locale.getDefault())
                appDatabase.appDao.getDevicePermissions(lowerModelId)?.let { secEntity ->
                    DevicePermissions.setPermissions(modelId,
                        DevicePermissions(
                            JSONObject(secEntity.json),
                            secEntity.modelId,
                            secEntity.permissionsVersion,
                            secEntity.permissionsSchemaVersion
                        )
                    )
                }
            }.onFailure {
                ArloLog.e(TAG, "Error restoring device permissions", it)
            }
        }
    }

    // Takes the user id as a parameter instead of reading the userId property; with null nothing
    // is restored.
    suspend fun restoreQuickStreamModes(userId: String?) {
        withContext(controllerContext) {
            userId ?: return@withContext
            runCatching {
                // Rows are applied in order. A row with an unknown mode string is skipped and
                // the rows after it are still restored.
                appDatabase.appDao.getQuickStreamModes(userId).forEach { entity ->
                    runCatching {
                        // A camera that DeviceUtils does not know returns null, and that row is
                        // skipped without any error.
                        DeviceUtils.getInstance().getCamera(entity.deviceId)?.quickStreamMode =
                            DeviceCapabilities.AutoStreamOption.valueOf(entity.modeString)
                    }.onFailure {
                        ArloLog.e(TAG, "Error restoring quick stream mode", it)
                    }
                }
            }.onFailure {
                ArloLog.e(TAG, "Error restoring quick stream modes", it)
            }
        }
    }

    // Stores mode.name, which is the form that restoreQuickStreamModes reads back with
    // AutoStreamOption.valueOf.
    fun saveQuickStreamModeAsync(deviceId: String, userId: String, mode: DeviceCapabilities.AutoStreamOption, callback: DatabaseCallback?) {
        executeWithCallback(callback) { db ->
            db.appDao.insertQuickStreamMode(QuickStreamModeEntity(deviceId, userId, mode.name))
        }
    }

    // Unlike most writes here, this one suspends until the insert finishes. A null model returns
    // at once, and an insert failure is only logged as a warning.
    suspend fun saveArloSmartDeviceCacheModel(deviceCacheModel: ArloSmartDeviceCacheModel?) {
        withContext(controllerContext) {
            deviceCacheModel ?: return@withContext
            runCatching {
                appDatabase.appDao.insertArloSmartDeviceCache(
                    ArloSmartDeviceCacheEntity(
                        uniqueId = deviceCacheModel.uniqueId,
                        languageTag = deviceCacheModel.languageTag
                    )
                )
            }.onFailure {
                ArloLog.w(TAG, "Error saving smart device", it)
            }
        }
    }

    // Returns null both when no row matches the id and when the read fails; the failure case is
    // logged as a warning.
    suspend fun getArloSmartDeviceCacheModel(uniqueId: String?): ArloSmartDeviceCacheModel? {
        return withContext(controllerContext) {
            val result = runCatching {
                appDatabase.appDao.getArloSmartDeviceCache(uniqueId)?.let {
                    ArloSmartDeviceCacheModel().apply {
                        setUniqueId(it.uniqueId)
                        setLanguageTag(it.languageTag)
                    }
                }
            }

            result.onFailure {
                ArloLog.w(TAG, "Error getting smart devices", it)
            }

            result.getOrNull()
        }
    }

    // Which cached row counts as similar to the device id is decided by the DAO query; the result
    // is mapped the same way as in getArloSmartDeviceCacheModel.
    suspend fun getSimilarArloSmartDeviceCacheModel(deviceId: String?): ArloSmartDeviceCacheModel? {
        return withContext(controllerContext) {
            val result = runCatching {
                appDatabase.appDao.getSimilarArloSmartDeviceCache(deviceId)
                    ?.let {
                        ArloSmartDeviceCacheModel().apply {
                            setUniqueId(it.uniqueId)
                            setLanguageTag(it.languageTag)
                        }

                    }
            }

            result.onFailure {
                ArloLog.w(TAG, "Error getting similar smart devices", it)
            }

            result.getOrNull()

        }
    }

    // There is no runCatching here, so a DAO failure propagates to the caller; a language with no
    // rows gives an empty list.
    suspend fun getArloSmartDeviceCacheModelsForLanguage(languageTag: String?): List<ArloSmartDeviceCacheModel> {
        return withContext(controllerContext) {
            return@withContext appDatabase.appDao.getArloSmartDeviceCacheByLanguageTag(languageTag).map {
                ArloSmartDeviceCacheModel().apply {
                    setUniqueId(it.uniqueId)
                    setLanguageTag(it.languageTag)
                }
            }
        }
    }

    // Copies each AudioFileInfo field by field into an entity and inserts them all in a single DAO
    // call; an empty list still runs that call and reports success.
    fun saveQRMAudioFilesAsync(qrmInfo: List<AudioFileInfo>, callback: DatabaseCallback?) {
        executeWithCallback(callback) { db ->
            db.appDao.insertAudioFiles(qrmInfo.map {
                AudioFileInfoEntity(
                    id = it.id,
                    language = it.language,
                    title = it.title,
                    md5sum = it.md5sum,
                    length = it.length,
                    fileName = it.fileName,
                    size = it.size,
                    url = it.url,
                    localURI = it.localURI
                )
            })
        }
    }

    // Builds new AudioFileInfo objects through their setters, the mirror of the mapping in
    // saveQRMAudioFilesAsync; a DAO error is not caught here.
    suspend fun getQRMAudioFiles(language: String?): List<AudioFileInfo> {
        return withContext(controllerContext) {
            return@withContext appDatabase.appDao.getAudioFilesByLanguage(language).map {
                AudioFileInfo().apply {
                    setId(it.id)
                    setLanguage(it.language)
                    setTitle(it.title)
                    setMd5sum(it.md5sum)
                    setLength(it.length)
                    setFileName(it.fileName)
                    setSize(it.size)
                    setUrl(it.url)
                    setLocalURI(it.localURI)
                }
            }
        }
    }

    // Returns the Result itself, so the caller can check for failure; onFailure logs the error and
    // returns the same Result unchanged.
    suspend fun deleteQRMAudioFiles(language: String?): Result<Unit> {
        return withContext(controllerContext) {
            val result = runCatching {
                appDatabase.appDao.removeAudioFilesByLanguage(language)
            }

            result.onFailure {
                ArloLog.w(TAG, "Error deleting QRMs", it)
            }
        }
    }

    // The state is stored by enum name, so getSavedStreamModels can rebuild it with State.valueOf;
    // each row is keyed by device id and user id.
    fun saveStreamModel(deviceId: String, model: StreamModel) {
        userId?.let {
            controllerScope.launch {
                runCatching {
                    appDatabase.appDao.insertStream(
                        StreamEntity(
                            deviceId = deviceId,
                            userId = it,
                            stateString = model.state.name,
                            isAlwaysListening = model.isAlwaysListening
                        )
                    )
                }.onFailure {
                    ArloLog.e(TAG, "Error saving stream", it)
                }
            }
        }
    }

    // Deletes only the current user's row for this device; rows saved under other user ids are
    // left alone.
    fun removeStreamModel(deviceId: String) {
        val userId = userId
        userId?.let {
            controllerScope.launch {
                runCatching {
                    appDatabase.appDao.removeStream(deviceId, it)
                }.onFailure {
                    ArloLog.e(TAG, "Error removing stream", it)
                }
            }
        }
    }

    // If any stored state name no longer matches a State constant, valueOf throws and the whole
    // result is an empty set. For example, three rows where one is unknown yield no models at all,
    // not two.
    suspend fun getSavedStreamModels(): Set<StreamModel> {
        return withContext(controllerContext) {
            val userId = userId ?: return@withContext emptySet<StreamModel>()

            val result = runCatching {
                appDatabase.appDao.getStreams(userId).map {
                    StreamModel(it.deviceId, StreamModel.State.valueOf(it.stateString)).apply {
                        setAlwaysListening(it.isAlwaysListening)
                    }
                }.toSet()
            }

            result.onFailure {
                ArloLog.e(TAG, "Error getting stream models", it)
            }.getOrNull() ?: emptySet<StreamModel>()
        }
    }

    // Overwrites the current user's account row with the serialized object in a launched job.
    fun saveAccount(jsonAccount: JSONObject) {
        val userId = userId
        userId?.let {
            controllerScope.launch {
                runCatching {
                    appDatabase.appDao.insertAccount(AccountEntity(it, jsonAccount.toString()))
                }.onFailure {
                    ArloLog.e(TAG, "Error saving account", it)
                }
            }
        }
    }

    // Returns null when there is no user id, no row, or the stored text fails to parse; only the
    // parse failure is logged.
    suspend fun getAccount(): JSONObject? {
        return withContext(controllerContext) {
            val userId = userId ?: return@withContext null

            runCatching {
                appDatabase.appDao.getAccount(userId)?.let {
                    JSONObject(it.accountJson)
                }
            }.onFailure {
                ArloLog.e(TAG, "Error getting account", it)
            }.getOrNull()
        }
    }

    // Replaces the whole stored list for the user with the given array.
    fun saveEmergencyLocations(array: JSONArray) {
        val userId = userId
        userId?.let {
            controllerScope.launch {
                runCatching {
                    appDatabase.appDao.insertE911Locations(E911LocationsEntity(it, array.toString()))
                }.onFailure {
                    ArloLog.e(TAG, "Error saving emergency locations", it)
                }
            }
        }
    }

    // Wraps the single id in a one-element set and reuses removeEmergencyLocations.
    fun removeEmergencyLocation(locationId: String) {
        HashSet<String>(1).apply {
            this.add(locationId)
        }.let {
            removeEmergencyLocations(it)
        }
    }

    // Rewrites the stored array without the given ids. A location with no emergencyId is treated
    // as "0", so passing "0" also removes those entries; with no stored row nothing is written.
    fun removeEmergencyLocations(locationIds: Collection<String>) {
        val userId = userId
        userId?.let {
            controllerScope.launch {
                runCatching {
                    appDatabase.appDao.getE911Locations(it)?.let { entity ->
                        val jsonArr = JSONArray(entity.locationsJson)

                        // Building a new array, instead of removing entries in place, avoids index
                        // shifts while the loop runs.
                        JSONArray().let {
                            for (i in 0 until jsonArr.length()) {
                                val json = jsonArr.getJSONObject(i)
                                // keep only locations whose id is not being removed
                                if (!locationIds.contains(json.optString("emergencyId", "0"))) {
                                    it.put(json)
                                }
                            }
                            appDatabase.appDao.insertE911Locations(
                                entity.copy(locationsJson = it.toString())
                            )
                        }
                    }
                }.onFailure {
                    ArloLog.e(TAG, "Error removing locations", it)
                }
            }
        }
    }

    // Upserts one location. The stored entry's missing id defaults to "0" and the new one's to
    // "1", so two locations that both lack an id never match and the new one is appended.
    fun saveEmergencyLocation(locationJson: JSONObject) {
        val userId = userId
        userId?.let {
            controllerScope.launch {
                runCatching {
                    val entity = appDatabase.appDao.getE911Locations(it)
                    val locationsJarr = entity?.let {
                        JSONArray(entity.locationsJson)
                    }?: JSONArray()
                    // replace the location with the same id, otherwise append
                    var index = locationsJarr.length()
                    for (i in 0 until locationsJarr.length()) {
                        if (locationsJarr.getJSONObject(i).optString("emergencyId", "0") == locationJson.optString("emergencyId", "1")) {
                            index = i
                            break
                        }
                    }
                    // JSONArray.put(int, Object) overwrites an existing index, or extends the
                    // array when the index is past the end.
                    locationsJarr.put(index, locationJson)
                    appDatabase.appDao.insertE911Locations(E911LocationsEntity(it, locationsJarr.toString()))
                }.onFailure {
                    ArloLog.e(TAG, "Error saving emergency locations", it)
                }
            }
        }
    }

    // A missing user or row leaves E911LocationStorage unchanged. Malformed JSON and parser errors
    // are caught and logged.
    suspend fun restoreEmergencyLocations() {
        withContext(controllerContext) {
            runCatching {
                val userId = userId ?: return@withContext
                val entity = appDatabase.appDao.getE911Locations(userId)
                if (entity != null) {
                    E911LocationStorage.getInstance().parseJsonArrayLocations(JSONArray(entity.locationsJson))
                }
            }.onFailure {
                ArloLog.e(TAG, "Failed to restore emergency locations", it)
            }
        }
    }

    // Takes no user id and passes none to the DAO call, so what gets removed is decided entirely
    // by that query.
    fun deleteFriendsContacts() {
        controllerScope.launch {
            runCatching {
                appDatabase.appDao.removeFriendsContacts()
            }.onFailure {
                ArloLog.w(TAG, "Error deleting friends contacts", it)
            }
        }
    }

    // fold works here because JSONArray.put returns the same array, so every contact is added to
    // one accumulator. An empty list stores "[]" and does not delete the row.
    fun saveFriendsContacts(friendsContacts: List<FriendContact>) {
        userId?.let {
            controllerScope.launch {
                ArloLog.d(TAG, "Saving friend contacts")
                runCatching {
                    appDatabase.appDao.insertFriendsContacts(FriendsContactsEntity(it, friendsContacts.fold(JSONArray()) { acc, contact ->
                        acc.put(contact.jsonObject)
                    }.toString()))
                }.onFailure {
                    ArloLog.w(TAG, "Error saving contacts", it)
                }

            }
        }
    }

    // An empty list covers four cases: no user id, no stored row, malformed JSON, or a contact
    // that fails to parse. Only the last two are logged.
    suspend fun getFriendsContacts(): List<FriendContact> {
        return withContext(controllerContext) {
            val result = runCatching {
                val friendsContacts = userId?.let { appDatabase.appDao.getFriendsContacts(it) }

                if (friendsContacts != null) {
                    JsonMapper.mapToListOfJSONObjects(JSONArray(friendsContacts.contactsJson)).map { friendJson ->
                        FriendContact().apply {
                            parseJSONObject(friendJson)
                        }
                    }
                } else {
                    emptyList()
                }
            }

            result.onFailure {
                ArloLog.w(TAG, "Error getting friends contacts", it)
            }.getOrElse {
                emptyList()
            }
        }
    }

    // Like deleteFriendsContacts, this is not limited to the current user at this level.
    fun deleteUserLocationFriendsContacts() {
        controllerScope.launch {
            runCatching {
                ArloLog.d(TAG, "Deleting friend contacts for location")
                appDatabase.appDao.removeUserLocationFriendsContacts()
            }.onFailure {
                ArloLog.w(TAG, "Error deleting location friends contacts", it)
            }
        }
    }

    // The row key is the user id directly followed by the location id, for example "u1" and "L2"
    // give "u1L2"; the two ids are also stored in their own columns.
    fun saveUserLocationFriendsContacts(locationId: String, friendsContacts: List<FriendContact>) {
        userId?.let {
            controllerScope.launch {
                runCatching {
                    ArloLog.d(TAG, "Saving friend contacts for location $locationId")
                    appDatabase.appDao.insertUserLocationFriendsContacts(
                        UserLocationFriendsContactsEntity(
                            "${it}${locationId}",
                            it,
                            locationId,
                            friendsContacts.fold(JSONArray()) { acc, contact ->
                                acc.put(contact.jsonObject)
                            }.toString()
                        )
                    )
                }.onFailure {
                    ArloLog.w(TAG, "Error saving user locations friends contacts", it)
                }
            }
        }
    }

    // A null locationId is passed straight to the DAO; the result falls back to an empty list in
    // the same cases as getFriendsContacts.
    suspend fun getUserLocationFriendsContacts(locationId: String?): List<FriendContact> {
        return withContext(controllerContext) {
            val result = runCatching {
                val userLocationFriendsContacts =
                    userId?.let { appDatabase.appDao.getUserLocationFriendsContacts(it, locationId) }

                if (userLocationFriendsContacts != null) {
                    JsonMapper.mapToListOfJSONObjects(JSONArray(userLocationFriendsContacts.contactsJson)).map { location ->
                        FriendContact().apply {
                            parseJSONObject(location)
                        }
                    }
                } else {
                    emptyList()
                }
            }

            result.onFailure {
                ArloLog.e(TAG, "Error getting user location friends contacts", it)
            }.getOrElse {
                emptyList()
            }
        }
    }

    // A stored null name is replaced with AppSingleton's deviceName when the object is built; the
    // stored row itself is not changed.
    suspend fun getUserSmartDevice(): UserSmartDevice? {
        return withContext(controllerContext) {
            val userSmartDevice = runCatching {
                userId?.let { appDatabase.appDao.getUserSmartDevice(it) }?.let {
                    val deviceName = it.name ?: run { AppSingleton.getInstance().deviceName }

                    UserSmartDevice(
                        deviceName,
                        it.userId,
                        it.isGeoEnabled,
                        it.pushToken,
                        it.isPushNotificationEnabled,
                        it.isVoipPushNotificationEnabled
                    )
                }
            }

            userSmartDevice.onFailure {
                ArloLog.w(TAG, "Error getting user smart device", it)
            }.getOrNull()
        }
    }

    // runBlocking blocks the calling thread until the IO read finishes and then returns its
    // result.
    fun getUserSmartDeviceBlocking(): UserSmartDevice? {
        return runBlocking {
            getUserSmartDevice()
        }
    }

    // A null device returns before anything is launched, so the callback is never called. The
    // row's user id comes from the object, not from the userId property.
    fun saveUserSmartDeviceAsync(userSmartDevice: UserSmartDevice?, callback: DatabaseCallback?) {
        userSmartDevice ?: return

        executeWithCallback(callback) {
            appDatabase.appDao.insertUserSmartDevice(
                UserSmartDeviceEntity(
                    userId = userSmartDevice.userId,
                    name = userSmartDevice.name,
                    isGeoEnabled = userSmartDevice.isGeoEnabled,
                    pushToken = userSmartDevice.pushToken,
                    isPushNotificationEnabled = userSmartDevice.isPushNotificationEnabled,
                    isVoipPushNotificationEnabled = userSmartDevice.isVoipPushNotificationEnabled
                )
            )
        }
    }

    // Removes the row for the device object's own user id, which may not be the current user.
    fun deleteUserSmartDeviceAsync(userSmartDevice: UserSmartDevice?, callback: DatabaseCallback?) {
        userSmartDevice ?: return

        executeWithCallback(callback) {
            appDatabase.appDao.removeUserSmartDevice(userSmartDevice.userId)
        }
    }

    // Always returns true as soon as the job is launched; whether the delete worked is only
    // reported through the callback.
    fun deleteAllDataForUserAsync(userId: String, callback: DatabaseCallback?): Boolean {
        executeWithCallback(callback) {
            appDatabase.appDao.removeAllDataForUser(userId)
        }
        return true
    }

    // Runs the action in a new job and then calls onSuccess or onError on that job's thread (IO by
    // default), not on the caller's thread. A null callback means the outcome is discarded.
    private fun executeWithCallback(callback: DatabaseCallback?, action: suspend (AppDatabase) -> Unit) {
        controllerScope.launch {
            runCatching {
                action(appDatabase)
            }.onSuccess {
                callback?.onSuccess()
            }.onFailure {
                callback?.onError(it)
            }
        }
    }

    // Read again on every access from VuezoneModel, which is why each method copies it into a
    // local before launching work.
    val userId: String?
        get() = VuezoneModel.getUserIDFromMemoryOrPreferences()

    /**
     * The controller holds no connection of its own: the Room database comes from the app-wide
     * DatabaseModule and stays open for the other controllers, so there is nothing to close here.
     */
    fun CloseDatabase() {
    }

    // Implementations are called on the controller's dispatcher thread, once per operation:
    // onSuccess when the action finished, onError with the exception it threw.
    interface DatabaseCallback {
        fun onSuccess()
        fun onError(error: Throwable)
    }

    // Casts the app-wide module provider; if it does not implement DatabaseModuleProvider,
    // construction fails with a ClassCastException.
    constructor() : this(
        AppSingleton.getInstance().moduleProvider as DatabaseModuleProvider
    )
}
