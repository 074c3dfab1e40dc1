/*
 * List row wrapping one gateway item; equality compares that item.
 */
package com.lansalor.app.modes.model

data class GatewayListItemObject(val gatewayItem: GatewayItem) : GatewayListItem()
