/*
 * Describes one device: id, optional name, model, online and update flags, icon.
 */
package com.lansalor.migration.domain.device

class ArloDevice(val uniqueId: String, val name: String?, val modelId: String?, val isOnline: Boolean, val hasUpdate: Boolean, val iconResId: Int? = null)
