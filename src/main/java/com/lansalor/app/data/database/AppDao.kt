/*
 * Declares the Room data access object for the app's local cache, where most tables store a
 * payload against a userId. Each table follows the same pattern: an insert replaces any row with
 * the same primary key, a lookup returns null or an empty list when nothing matches, and a delete
 * uses the same key. A few tables are keyed by uniqueId, modelId or language instead.
 * getSimilarArloSmartDeviceCache and removeAllDataForUser are plain suspend functions built from
 * the generated queries, and every member suspends, so callers must run them from a coroutine.
 */
package com.lansalor.app.data.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface AppDao {

    /**
     * With REPLACE, inserting an AccountEntity whose userId already exists deletes the old row and
     * writes the new one, so this also serves as an update; any number of entities may be passed
     * in one call.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAccount(vararg entities: AccountEntity)

    @Query("SELECT * FROM account WHERE userId = :userId")
    suspend fun getAccount(userId: String): AccountEntity?

    @Query("DELETE FROM account WHERE userId = :userId")
    suspend fun removeAccount(userId: String)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertArloSmart(vararg entities: ArloSmartEntity)

    @Query("SELECT * FROM arloSmart WHERE userId = :userId")
    suspend fun getArloSmart(userId: String): ArloSmartEntity?

    @Query("DELETE FROM arloSmart WHERE userId = :userId")
    suspend fun removeArloSmart(userId: String)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCamerasData(vararg entities: CamerasDataEntity)

    @Query("SELECT * FROM camerasData WHERE userId = :userId")
    suspend fun getCamerasData(userId: String): CamerasDataEntity?

    @Query("DELETE FROM camerasData WHERE userId = :userId")
    suspend fun removeCamerasData(userId: String)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertDeviceCapabilities(vararg entities: DeviceCapabilitiesEntity)

    /**
     * Looks up by uniqueId rather than userId, so removeAllDataForUser leaves this table alone.
     */
    @Query("SELECT * FROM deviceCapabilities WHERE uniqueId = :key")
    suspend fun getDeviceCapabilities(key: String): DeviceCapabilitiesEntity?

    @Query("DELETE FROM deviceCapabilities WHERE uniqueId NOT IN (:keysToKeep)")
    suspend fun removeDeviceCapabilities(keysToKeep: Set<String>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertDevices(vararg entities: DevicesEntity)

    @Query("SELECT * FROM devices WHERE userId = :userId")
    suspend fun getDevices(userId: String): DevicesEntity?

    @Query("DELETE FROM devices WHERE userId = :userId")
    suspend fun removeDevices(userId: String)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertE911Locations(vararg entities: E911LocationsEntity)

    @Query("SELECT * FROM e911Locations WHERE userId = :userId")
    suspend fun getE911Locations(userId: String): E911LocationsEntity?

    @Query("DELETE FROM e911Locations WHERE userId = :userId")
    suspend fun removeE911Locations(userId: String)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertFriendsContacts(vararg entities: FriendsContactsEntity)

    /**
     * LIMIT 1 keeps the single-result lookup well defined if several rows share the userId; the
     * query does not fix which one is returned.
     */
    @Query("SELECT * FROM friendsContacts WHERE userId = :userId LIMIT 1")
    suspend fun getFriendsContacts(userId: String): FriendsContactsEntity?

    @Query("DELETE FROM friendsContacts WHERE userId = :userId")
    suspend fun removeFriendsContacts(userId: String)

    /**
     * Unlike the overload above, this clears the whole table for every user.
     */
    @Query("DELETE FROM friendsContacts")
    suspend fun removeFriendsContacts()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOffersV6(vararg entities: OffersV6Entity)

    @Query("SELECT * FROM offersV6 WHERE userId = :userId")
    suspend fun getOffersV6(userId: String): OffersV6Entity?

    @Query("DELETE FROM offersV6 WHERE userId = :userId")
    suspend fun removeOffersV6(userId: String)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertQuickStreamMode(vararg entities: QuickStreamModeEntity)

    /**
     * Returns every mode row for the user, or an empty list when there are none.
     */
    @Query("SELECT * FROM quickStreamMode WHERE userId = :userId")
    suspend fun getQuickStreamModes(userId: String): List<QuickStreamModeEntity>

    @Query("DELETE FROM quickStreamMode WHERE userId = :userId")
    suspend fun removeQuickStreamModes(userId: String)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertServiceModel(vararg entities: ServiceModelEntity)

    @Query("SELECT * FROM serviceModel WHERE userId = :userId")
    suspend fun getServiceModel(userId: String): ServiceModelEntity?

    @Query("DELETE FROM serviceModel WHERE userId = :userId")
    suspend fun removeServiceModel(userId: String)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertStream(vararg entities: StreamEntity)

    @Query("SELECT * FROM streams WHERE userId = :userId")
    suspend fun getStreams(userId: String): List<StreamEntity>

    /**
     * Both deviceId and userId must match, so only that user's stream for one device is removed.
     */
    @Query("DELETE FROM streams WHERE deviceId = :deviceId AND userId = :userId")
    suspend fun removeStream(deviceId: String, userId: String)

    @Query("DELETE FROM streams WHERE userId = :userId")
    suspend fun removeStreams(userId: String)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertUserLocationFriendsContacts(vararg entities: UserLocationFriendsContactsEntity)

    /**
     * A null locationId binds as SQL NULL, and equality with NULL is never true, so such a call
     * returns null.
     */
    @Query("SELECT * FROM userLocationFriendsContacts WHERE userId = :userId AND locationId = :locationId LIMIT 1")
    suspend fun getUserLocationFriendsContacts(userId: String, locationId: String?): UserLocationFriendsContactsEntity?

    @Query("DELETE FROM userLocationFriendsContacts WHERE userId = :userId")
    suspend fun removeUserLocationFriendsContacts(userId: String)

    /**
     * Clears the table for all users, not just one.
     */
    @Query("DELETE FROM userLocationFriendsContacts")
    suspend fun removeUserLocationFriendsContacts()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertArloSmartDeviceCache(vararg entities: ArloSmartDeviceCacheEntity)

    @Query("SELECT * FROM arloSmartDeviceCache WHERE uniqueId = :uniqueId")
    suspend fun getArloSmartDeviceCache(uniqueId: String?): ArloSmartDeviceCacheEntity?

    @Query("SELECT * FROM arloSmartDeviceCache WHERE uniqueId LIKE :query")
    suspend fun getArloSmartDeviceCacheWithUniqueIdLikeQuery(query: String): ArloSmartDeviceCacheEntity?

    suspend fun getSimilarArloSmartDeviceCache(deviceId: String?): ArloSmartDeviceCacheEntity? {
        // Wraps the id in % wildcards so any uniqueId containing it matches; for example, deviceId
        // "A1" matches "xA1y". A null deviceId is formatted by Kotlin as the text null.
        val query = "%$deviceId%"
        // When several rows match, Room returns the first row the query yields, and the query sets
        // no order.
        return getArloSmartDeviceCacheWithUniqueIdLikeQuery(query)
    }

    @Query("SELECT * FROM arloSmartDeviceCache WHERE languageTag = :languageTag")
    suspend fun getArloSmartDeviceCacheByLanguageTag(languageTag: String?): List<ArloSmartDeviceCacheEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertServiceLevelV5(vararg entities: ServiceLevelV5Entity)

    @Query("SELECT * FROM serviceLevelV5 WHERE userId = :userId")
    suspend fun getServiceLevelV5(userId: String): ServiceLevelV5Entity?

    @Query("DELETE FROM serviceLevelV5 WHERE userId = :userId")
    suspend fun removeServiceLevelV5(userId: String)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertServiceLevelV5Metadata(vararg entities: ServiceLevelV5MetadataEntity)

    @Query("SELECT * FROM serviceLevelV5MetaData WHERE userId = :userId")
    suspend fun getServiceLevelV5Metadata(userId: String): ServiceLevelV5MetadataEntity?

    @Query("DELETE FROM serviceLevelV5MetaData WHERE userId = :userId")
    suspend fun removeServiceLevelV5Metadata(userId: String)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertDevicePermissions(vararg entities: DevicePermissionsEntity)

    /**
     * Keyed by modelId; a null modelId finds nothing, for the same NULL-equality reason.
     */
    @Query("SELECT * FROM devicePermissions WHERE modelId = :modelId")
    suspend fun getDevicePermissions(modelId: String?): DevicePermissionsEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAudioFiles(entities: List<AudioFileInfoEntity>)

    /**
     * With no wildcard in language, LIKE acts as an ASCII case-insensitive equality in SQLite; a
     * caller can add % or _ to widen the match.
     */
    @Query("SELECT * FROM audioFileInfoEntity WHERE languageId LIKE :language")
    suspend fun getAudioFilesByLanguage(language: String?): List<AudioFileInfoEntity>

    /**
     * Uses the same LIKE matching as getAudioFilesByLanguage, so both select the same rows for a
     * given language.
     */
    @Query("DELETE FROM audioFileInfoEntity WHERE languageId LIKE :language")
    suspend fun removeAudioFilesByLanguage(language: String?)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertUserSmartDevice(vararg userSmartDeviceEntity: UserSmartDeviceEntity)

    @Query("SELECT * FROM userSmartDevice WHERE userId = :userId")
    suspend fun getUserSmartDevice(userId: String): UserSmartDeviceEntity?

    @Query("DELETE FROM userSmartDevice WHERE userId = :userId")
    suspend fun removeUserSmartDevice(userId: String)


    /**
     * Deletes the user's rows one table at a time through the userId-keyed deletes above. Tables
     * keyed by uniqueId, modelId or language (device capabilities, device cache, device
     * permissions, audio files) are not touched.
     */
    suspend fun removeAllDataForUser(userId: String) {
        removeAccount(userId)
        removeArloSmart(userId)
        removeCamerasData(userId)
        removeDevices(userId)
        removeE911Locations(userId)
        removeFriendsContacts(userId)
        removeOffersV6(userId)
        removeQuickStreamModes(userId)
        removeServiceModel(userId)
        removeStreams(userId)
        removeUserSmartDevice(userId)
        removeServiceLevelV5(userId)
        removeServiceLevelV5Metadata(userId)
        removeUserLocationFriendsContacts(userId)

    }
}
