/*
 * Immutable row model whose type selects the row layout and drag role.
 */
package com.lansalor.app.settings.smartdevices.adapter

import com.lansalor.devices.ArloSmartDevice

data class ArrayItem(val type: ArrayItemType, val title: String, val subtitle: String? = null, val cameraInfo: ArloSmartDevice? = null)
