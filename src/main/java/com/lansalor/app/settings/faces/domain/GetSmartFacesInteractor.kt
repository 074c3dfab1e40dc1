/*
 * Fetches all smart face groups through the shared FacesRepository under the given cache policy.
 * It splits the one result list by runtime type into known and unknown groups and hands each to
 * its own callback. Errors pass through unchanged, and the repository's task is returned, possibly
 * null.
 */
package com.lansalor.app.settings.faces.domain

import android.os.AsyncTask
import com.lansalor.app.settings.faces.CachePolicy
import com.lansalor.app.settings.faces.data.FacesRepository
import com.lansalor.app.settings.faces.domain.objects.KnownSmartFaceGroup
import com.lansalor.app.settings.faces.domain.objects.SmartFaceGroup
import com.lansalor.app.settings.faces.domain.objects.UnknownSmartFaceGroup
import com.lansalor.devices.communication.IHttpResponse
import com.lansalor.devices.communication.VuezoneHttpRequest

class GetSmartFacesInteractor(
    private val cachePolicy: CachePolicy,
    private val processKnownFacesData: (List<KnownSmartFaceGroup>) -> Unit,
    private val processUnknownFacesData: (List<UnknownSmartFaceGroup>) -> Unit,
    private val processError: (Int, String) -> Unit
) {
    operator fun invoke(): AsyncTask<VuezoneHttpRequest, Void, IHttpResponse>? {

        return FacesRepository.getInstance().getAllSmartFaces(
            cachePolicy,
            processData = { smartFaceData: List<SmartFaceGroup> ->
                processKnownFacesData(smartFaceData.filterIsInstance<KnownSmartFaceGroup>())
                processUnknownFacesData(smartFaceData.filterIsInstance<UnknownSmartFaceGroup>())
            }, processError = { code: Int, description: String -> processError(code, description) })
    }
}
