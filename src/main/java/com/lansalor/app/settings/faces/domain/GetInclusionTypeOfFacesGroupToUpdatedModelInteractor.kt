package com.lansalor.app.settings.faces.domain

import com.lansalor.app.settings.faces.data.FacesRepository
import com.lansalor.app.settings.faces.domain.objects.SmartFaceGroup
import com.lansalor.app.settings.faces.models.LabelUpdateModel

class GetInclusionTypeOfFacesGroupToUpdatedModelInteractor(
    private val labelUpdateModel: LabelUpdateModel,
    private val facesGroup: SmartFaceGroup
) {
    /**
     * FULLY when every face id of the group is among the update's labels, PARTIALLY when some
     * are, NONE when none are (a group without faces is NONE).
     */
    operator fun invoke(): InclusionTypeOfGroupToUpdatedModel {
        val smartFacesIdsForGroup = FacesRepository.getInstance().getSmartFacesIdsForGroup(facesGroup)
        val includedCount = smartFacesIdsForGroup.count { it in labelUpdateModel.labels }
        return when {
            includedCount == 0 -> InclusionTypeOfGroupToUpdatedModel.NONE
            includedCount == smartFacesIdsForGroup.size -> InclusionTypeOfGroupToUpdatedModel.FULLY
            else -> InclusionTypeOfGroupToUpdatedModel.PARTIALLY
        }
    }
}
