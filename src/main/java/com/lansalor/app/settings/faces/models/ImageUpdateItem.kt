package com.lansalor.app.settings.faces.models

/**
 * One relabel request: every listed image id moves to label.
 */
data class ImageUpdateItem(
    /** The desired smart face name */
    val label: String,
    /** The image ids to set to the new label */
    val images: List<String>
)
