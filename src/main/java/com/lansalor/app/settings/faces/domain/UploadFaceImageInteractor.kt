/*
 * Holds one image file path and one KnownSmartFaceGroup, and on invoke asks FacesRepository to
 * upload that image to that group.
 */
package com.lansalor.app.settings.faces.domain

import com.lansalor.app.settings.faces.data.FacesRepository
import com.lansalor.app.settings.faces.domain.objects.KnownSmartFaceGroup

class UploadFaceImageInteractor(
    private val imageFilePath: String,
    private val knownSmartFaceGroup: KnownSmartFaceGroup
) {

    /**
     * Suspends until uploadFaceImage finishes, and any exception reaches the caller because
     * nothing is caught here.
     */
    suspend operator fun invoke() {
        FacesRepository.getInstance().uploadFaceImage(imageFilePath, knownSmartFaceGroup)
    }

}
