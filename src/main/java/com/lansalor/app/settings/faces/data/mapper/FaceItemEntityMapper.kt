package com.lansalor.app.settings.faces.data.mapper

import com.lansalor.app.settings.faces.data.entity.FaceItemEntity
import org.json.JSONObject

/**
 * Maps one face image of a label. Keys follow the ids the face requests send ("ownerId",
 * "labelId", "imageId"); a missing score reads as 0.
 */
class FaceItemEntityMapper : EntityMapper<FaceItemEntity> {

    override fun map(entry: JSONObject): FaceItemEntity = FaceItemEntity(
        entry.optString("ownerId"),
        entry.optString("labelId"),
        entry.optString("imageId"),
        entry.optString("url"),
        entry.optDouble("score", 0.0).toFloat()
    )
}
