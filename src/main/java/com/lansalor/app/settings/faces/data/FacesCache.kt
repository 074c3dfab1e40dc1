/*
 * Keeps one lazily created, shared list of smart faces.
 */
package com.lansalor.app.settings.faces.data

import com.lansalor.app.settings.faces.data.entity.SmartFaceEntity

class FacesCache {
    private constructor()

    companion object {
        val instance: FacesCache by lazy { FacesCache() }
    }

    /**
     * A var, so callers may replace the list; clear empties whichever list is current.
     */
    var smartFacesCache: MutableList<SmartFaceEntity> = mutableListOf()

    fun clear() {
        smartFacesCache.clear()
    }
}
