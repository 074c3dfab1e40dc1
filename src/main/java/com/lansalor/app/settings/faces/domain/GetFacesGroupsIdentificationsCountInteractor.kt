/*
 * Sums identification counts per smart face group, looking up the cached groups for the counted
 * face ids and then asking the repository which ids belong to each group.
 */
package com.lansalor.app.settings.faces.domain

import com.lansalor.app.settings.faces.data.FacesRepository
import com.lansalor.app.settings.faces.domain.objects.SmartFaceGroup

class GetFacesGroupsIdentificationsCountInteractor(private val facesIdentificationsCount: Map<String, Int>, private val ownerId: String) {

    operator fun invoke(): Map<SmartFaceGroup, Int> {
        val facesGroups = FacesRepository.getInstance().getFacesGroupsByFacesIdsFromCache(facesIdentificationsCount.keys.toList(), ownerId)

        val identificationGroups = mutableMapOf<SmartFaceGroup, Int>()

        facesGroups.forEach { faceGroup ->
            val groupOfIds = FacesRepository.getInstance().getSmartFacesIdsForGroup(faceGroup)
            // With ids a=2 and b=3 in one group, that group gets 5; an id found in two groups
            // counts toward both, and a group matching no id is left out rather than set to zero.
            facesIdentificationsCount.forEach { (id, identifications) ->
                if (groupOfIds.contains(id)) {
                    if (identificationGroups.containsKey(faceGroup)) {
                        identificationGroups[faceGroup]= identificationGroups[faceGroup]!!.plus(identifications)
                    } else {
                        identificationGroups[faceGroup] = identifications
                    }
                }
            }
        }
        return identificationGroups
    }
}
