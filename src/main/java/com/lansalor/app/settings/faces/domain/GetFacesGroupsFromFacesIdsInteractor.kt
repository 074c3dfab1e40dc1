/*
 * Looks up in the repository cache the smart face groups matching the given face ids for one
 * owner, returning them directly with no callbacks.
 */
package com.lansalor.app.settings.faces.domain

import com.lansalor.app.settings.faces.data.FacesRepository
import com.lansalor.app.settings.faces.domain.objects.SmartFaceGroup

class GetFacesGroupsFromFacesIdsInteractor(private val facesIds: List<String>, private val ownerId: String) {

    operator fun invoke(): List<SmartFaceGroup> {
            return FacesRepository.getInstance().getFacesGroupsByFacesIdsFromCache(facesIds, ownerId)
    }
}
