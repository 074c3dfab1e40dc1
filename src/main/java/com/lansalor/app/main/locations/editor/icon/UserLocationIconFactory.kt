/*
 * Maps string icon ids to drawable resources and builds the fixed list of selectable location
 * icons. Both the picker list and a saved UserLocation's icon resolve through associateWithId, so
 * they share one table.
 */
@file:JvmName("UserLocationIconFactory")

package com.lansalor.app.main.locations.editor.icon

import androidx.annotation.DrawableRes
import com.lansalor.app.R
import com.lansalor.locations.domain.model.UserLocation

/**
 * Resolves the location's stored icon string through that table, so an unrecognized value gives 0.
 */
@get:DrawableRes
val UserLocation.locationIconResId: Int
    get() = associateWithId(locationIcon)

/**
 * Yields nineteen icons in order, for example the third one is Icon("icon3",
 * ic_building_residential3).
 */
fun getUserLocationIcons() = (1..19).map { "icon$it" }
    .map { Icon(id = it, iconResId = associateWithId(it)) }

/**
 * Matching is exact, so any other string, including an empty or differently cased one, returns 0,
 * which is not a valid resource id.
 */
@DrawableRes
fun associateWithId(locationIcon: String) = when (locationIcon) {
    "icon1" -> R.drawable.ic_building_residential1
    "icon2" -> R.drawable.ic_building_residential2
    "icon3" -> R.drawable.ic_building_residential3
    "icon4" -> R.drawable.ic_building_residential4
    "icon5" -> R.drawable.ic_building_residential5
    "icon6" -> R.drawable.ic_building_residential6
    "icon7" -> R.drawable.ic_building_residential7
    "icon8" -> R.drawable.ic_building_residential8
    "icon9" -> R.drawable.ic_building_residential9
    "icon10" -> R.drawable.ic_building_residential10
    "icon11" -> R.drawable.ic_building_residential11
    "icon12" -> R.drawable.ic_building_residential12
    "icon13" -> R.drawable.ic_building_residential13
    "icon14" -> R.drawable.ic_building_residential14
    "icon15" -> R.drawable.ic_building_residential15
    "icon16" -> R.drawable.ic_building_residential16
    "icon17" -> R.drawable.ic_building_residential17
    "icon18" -> R.drawable.ic_building_residential18
    "icon19" -> R.drawable.ic_building_residential19
    else -> 0
}
