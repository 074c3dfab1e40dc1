/*
 * Holds one shared help center configuration; reading it before assignment throws
 * UninitializedPropertyAccessException.
 */
package com.lansalor.helpcenter.model

import com.lansalor.webextension.domain.HelpCenterWebExtensionConfiguration

object HelpCenterWebConfiguration {
	lateinit var current: HelpCenterWebExtensionConfiguration
}
