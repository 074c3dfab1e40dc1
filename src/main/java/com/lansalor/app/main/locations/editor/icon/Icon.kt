package com.lansalor.app.main.locations.editor.icon

import androidx.annotation.DrawableRes

/**
 * A location icon: the id stored with the location and the drawable that shows it.
 */
data class Icon(val id: String, @DrawableRes val iconResId: Int)
