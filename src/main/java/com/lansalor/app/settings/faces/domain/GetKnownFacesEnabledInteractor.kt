/*
 * Passes through the repository's flag for whether known faces are enabled.
 */
package com.lansalor.app.settings.faces.domain

import com.lansalor.app.settings.faces.data.FacesRepository

class GetKnownFacesEnabledInteractor {
	operator fun invoke(): Boolean {
		return FacesRepository.getInstance().getKnownFacesEnabled()
	}
}
