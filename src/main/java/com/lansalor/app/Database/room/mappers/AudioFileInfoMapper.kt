/*
 * Maps each Realm AudioFileInfo object to an AudioFileInfo row, copying its nine fields into
 * columns of the same names.
 */
package com.lansalor.app.Database.room.mappers

import com.lansalor.devices.doorbell.AudioFileInfo

class AudioFileInfoMapper : RealmToValuesMapMapper<AudioFileInfo> {
    override val realmEntityClass = AudioFileInfo::class.java
    override val roomDatabaseEntityTableName = SERVICE_MODEL_ENTITY_NAME

    /**
     * If any of these values has a type that putAny rejects, every AudioFileInfo object is
     * skipped, because all objects are mapped before any insert.
     */
    override fun mapRealmEntity(entity: AudioFileInfo) = mapOf(
        "id" to entity.id,
        "language" to entity.language,
        "title" to entity.title,
        "md5sum" to entity.md5sum,
        "length" to entity.length,
        "fileName" to entity.fileName,
        "size" to entity.size,
        "url" to entity.url,
        "localURI" to entity.localURI,
    )

    private companion object {
        @Deprecated("")
        const val SERVICE_MODEL_ENTITY_NAME = "AudioFileInfo"
    }
}
