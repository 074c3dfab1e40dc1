/*
 * List row carrying a section title; rows with equal titles compare equal.
 */
package com.lansalor.app.modes.model

data class GatewayListTitleObject(val title: String) : GatewayListItem()
