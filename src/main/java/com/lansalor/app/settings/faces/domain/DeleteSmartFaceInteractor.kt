/*
 * Deletes a smart face group through the repository and splits the updated list of groups it
 * returns by kind, so known and unknown groups reach separate callbacks, while failures go to the
 * error callback.
 */
package com.lansalor.app.settings.faces.domain

import com.lansalor.app.settings.faces.data.FacesRepository
import com.lansalor.app.settings.faces.domain.objects.KnownSmartFaceGroup
import com.lansalor.app.settings.faces.domain.objects.SmartFaceGroup
import com.lansalor.app.settings.faces.domain.objects.UnknownSmartFaceGroup
import com.lansalor.base.async.Cancellable

class DeleteSmartFaceInteractor(private val smartFaceGroup: SmartFaceGroup,
                                private val processKnownFacesData: (List<KnownSmartFaceGroup>) -> Unit,
                                private val processUnknownFacesData: (List<UnknownSmartFaceGroup>) -> Unit,
                                private val processError: (Int, String) -> Unit) {

    operator fun invoke(): Cancellable {
        return FacesRepository.getInstance().deleteSmartFaceGroup(smartFaceGroup,
                { updatedSmartFaceGroups ->
                    processKnownFacesData.invoke(updatedSmartFaceGroups.filterIsInstance(KnownSmartFaceGroup::class.java))
                    // Both callbacks run on every success, known first, even when a filtered list
                    // is empty; a group of neither subclass reaches neither callback.
                    processUnknownFacesData.invoke(updatedSmartFaceGroups.filterIsInstance(UnknownSmartFaceGroup::class.java))
                },
                { errorCode, errorMessage -> processError.invoke(errorCode, errorMessage) })
    }
}
