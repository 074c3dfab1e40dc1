package com.lansalor.app.settings.faces.domain

import com.lansalor.app.settings.faces.data.FacesRepository

class KnownFaceCacheExistsInteractor {
    operator fun invoke(): Boolean {
        // Checks size only, so an empty cache counts as absent.
        return FacesRepository.getInstance().knownFaceCache.size > 0
    }
}
