/*
 * Returns the repository's cached list of known smart face groups as is, without filtering it.
 */
package com.lansalor.app.settings.faces.domain

import com.lansalor.app.settings.faces.data.FacesRepository
import com.lansalor.app.settings.faces.domain.objects.KnownSmartFaceGroup

class GetKnownFaceCacheInteractor {

	operator fun invoke(): List<KnownSmartFaceGroup> {
		return FacesRepository.getInstance().getKnownFaceCache()
	}
}
