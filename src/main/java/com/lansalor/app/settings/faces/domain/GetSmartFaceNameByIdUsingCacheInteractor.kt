/*
 * Resolves a smart face's name from its id and owner id using the repository cache, returning the
 * name synchronously.
 */
package com.lansalor.app.settings.faces.domain

import com.lansalor.app.settings.faces.data.FacesRepository

class GetSmartFaceNameByIdUsingCacheInteractor(private var id: String, private var ownerId: String) {

	operator fun invoke(): String {
		return FacesRepository.getInstance().getSmartFaceNameByIdUsingCache(id, ownerId)
	}
}
