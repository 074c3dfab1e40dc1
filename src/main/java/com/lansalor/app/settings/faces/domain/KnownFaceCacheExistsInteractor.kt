/*
 * Reports true only when the shared faces cache holds at least one smart face entry.
 */
package com.lansalor.app.settings.faces.domain

import com.lansalor.app.settings.faces.data.FacesCache

class KnownFaceCacheExistsInteractor {
    operator fun invoke(): Boolean {
        return FacesCache.instance.smartFacesCache.size > 0
    }
}
