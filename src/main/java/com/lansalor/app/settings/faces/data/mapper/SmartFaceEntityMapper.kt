package com.lansalor.app.settings.faces.data.mapper

import com.lansalor.app.settings.faces.data.entity.SmartFaceEntity
import org.json.JSONObject

/**
 * Maps one face label. An unnamed label gets an empty name, so SmartFaceEntity.isKnown() is false
 * for it; a label without "images" has none.
 */
class SmartFaceEntityMapper(
    private val faceItemEntityMapper: FaceItemEntityMapper = FaceItemEntityMapper()
) : EntityMapper<SmartFaceEntity> {

    override fun map(entry: JSONObject): SmartFaceEntity = SmartFaceEntity(
        entry.optString("ownerId"),
        entry.optString("labelId"),
        entry.optString("name"),
        entry.optJSONObject("bestImage")?.let { faceItemEntityMapper.map(it) },
        entry.optJSONArray("images")?.let { faceItemEntityMapper.map(it) } ?: emptyList()
    )
}
