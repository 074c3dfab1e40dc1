/*
 * Callbacks for selecting or previewing a melody, identified by track id.
 */
package com.lansalor.app.settings.adapters

interface MelodySelectionListener {
    fun onMelodySelected(trackId: String)

    fun onMelodyPreview(trackId: String)
}
