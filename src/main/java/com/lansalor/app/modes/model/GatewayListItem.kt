/*
 * Sealed parent for the gateway rows and title rows of a list.
 */
package com.lansalor.app.modes.model

sealed class GatewayListItem
