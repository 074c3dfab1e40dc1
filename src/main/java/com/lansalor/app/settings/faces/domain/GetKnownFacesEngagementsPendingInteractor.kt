/*
 * Passes through the repository's flag for whether known faces engagements are pending.
 */
package com.lansalor.app.settings.faces.domain

import com.lansalor.app.settings.faces.data.FacesRepository

class GetKnownFacesEngagementsPendingInteractor {

	operator fun invoke(): Boolean {
		return FacesRepository.getInstance().getKnownFacesEngagementsPending()
	}
}
