/*
 * Filters the repository's cached known face groups to those whose name starts with the given
 * prefix, ignoring case unless told otherwise.
 */
package com.lansalor.app.settings.faces.domain

import com.lansalor.app.settings.faces.data.FacesRepository
import com.lansalor.app.settings.faces.domain.objects.KnownSmartFaceGroup

class GetCachedSmartFacesByNameInteractor(private val startsWith: String, private val ignoreCase: Boolean = true) {

	operator fun invoke() : List<KnownSmartFaceGroup> {
		// An empty prefix matches every cached group.
		return FacesRepository.getInstance().getKnownFaceCache().filter { it.smartFaceName.startsWith(startsWith, ignoreCase) }
	}
}
