/*
 * Deletes the given face items from one smart face group via the repository and hands the
 * resulting group, or an error code and message, to the constructor callbacks.
 */
package com.lansalor.app.settings.faces.domain

import com.lansalor.app.settings.faces.data.FacesRepository
import com.lansalor.app.settings.faces.domain.objects.FaceItem
import com.lansalor.app.settings.faces.domain.objects.SmartFaceGroup
import com.lansalor.base.async.Cancellable

class DeleteFaceItemsInteractor(private val smartFaceGroup: SmartFaceGroup, private val faceItems: List<FaceItem>,
                                private val processData: (SmartFaceGroup) -> Unit,
                                private val processError: (Int, String) -> Unit) {

    /**
     * Each call starts a separate deletion; the returned Cancellable is the repository's handle
     * for it.
     */
    operator fun invoke(): Cancellable {
        return FacesRepository.getInstance().deleteFaceItems(smartFaceGroup, faceItems,
                { result -> processData.invoke(result) },
                { errorCode, errorMessage -> processError.invoke(errorCode, errorMessage) })
    }
}
