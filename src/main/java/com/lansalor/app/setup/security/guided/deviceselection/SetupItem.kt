/*
 * Row model for the device selection list, with section separators and device entries.
 */
package com.lansalor.app.setup.security.guided.deviceselection

import com.lansalor.app.setup.security.guided.data.SecurityDevice

// UI classes
sealed class SetupItem {
	/**
	 * dividerHeight is in dp, and 0 keeps the separator layout's default height.
	 */
	data class SectionItem(val title: String? = null, var dividerHeight: Int = 0) : SetupItem()

	data class DeviceSelectionItem(
		val securityDevice: SecurityDevice,
		val title: String,
		val subTitle: String,
		val imageRes: Int,
		val isPaired: Boolean = false
	) : SetupItem()
}
