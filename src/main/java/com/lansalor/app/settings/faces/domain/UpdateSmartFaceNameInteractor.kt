/*
 * Renames a smart face group through the shared repository and returns the repository's
 * Cancellable handle. When the rename result arrives, the returned group list is split by subtype
 * into known and unknown lists for the two data callbacks. Errors pass straight through to
 * processError.
 */
package com.lansalor.app.settings.faces.domain

import com.lansalor.app.settings.faces.data.FacesRepository
import com.lansalor.app.settings.faces.domain.objects.KnownSmartFaceGroup
import com.lansalor.app.settings.faces.domain.objects.SmartFaceGroup
import com.lansalor.app.settings.faces.domain.objects.UnknownSmartFaceGroup
import com.lansalor.base.async.Cancellable

class UpdateSmartFaceNameInteractor(
    private val smartFaceGroup: SmartFaceGroup,
    private val newSmartFaceName: String,
    private val processKnownFacesData: (List<KnownSmartFaceGroup>) -> Unit,
    private val processUnknownFacesData: (List<UnknownSmartFaceGroup>) -> Unit,
    private val processError: (Int, String) -> Unit
) {

    operator fun invoke(): Cancellable {
        return FacesRepository.getInstance().renameSmartFaceGroup(smartFaceGroup,
            newSmartFaceName, processData = { smartFaceData: List<SmartFaceGroup> ->
                processKnownFacesData(smartFaceData.filterIsInstance<KnownSmartFaceGroup>())
                processUnknownFacesData(smartFaceData.filterIsInstance<UnknownSmartFaceGroup>())
            }, processError = { code: Int, description: String -> processError(code, description) }
        )
    }
}
