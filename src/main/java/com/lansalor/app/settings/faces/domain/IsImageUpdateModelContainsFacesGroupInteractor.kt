/*
 * Answers whether an image update model refers to a given face group by looking up that group's
 * smart face IDs in the shared repository.
 */
package com.lansalor.app.settings.faces.domain

import com.lansalor.app.settings.faces.data.FacesRepository
import com.lansalor.app.settings.faces.domain.objects.SmartFaceGroup
import com.lansalor.app.settings.faces.models.ImageUpdateModel

class IsImageUpdateModelContainsFacesGroupInteractor(
    private val imageUpdateModel: ImageUpdateModel,
    private val facesGroup: SmartFaceGroup
) {
    operator fun invoke(): Boolean {
        val smartFacesIdForGroup = FacesRepository.getInstance().getSmartFacesIdsForGroup(facesGroup)
        // Matches on item labels and is false when the model has no items.
        return imageUpdateModel.imageUpdateItems.any { it.label in smartFacesIdForGroup }
    }
}
