/*
 * Row state for one selectable check item, with an optional drawable icon.
 */
package com.lansalor.routines.ui.geofencing.people

import androidx.annotation.DrawableRes

internal data class CheckItemModel(
	val id: String,
	val name: String,
	var isChecked: Boolean,
	@DrawableRes val iconId: Int?
)
