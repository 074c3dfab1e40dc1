/*
 * Public entry points that open the help center screen. Each one fills in the options it does not
 * take: a general launch, one for a support case and one for a device. All of them funnel into one
 * private function. That function first stores the configuration in the shared
 * HelpCenterWebConfiguration holder and then starts HelpCenterActivity with the token, user, error
 * text, optional case, device and model ids, and UI type.
 */
@file:JvmName("HelpCenterLauncher")

package com.lansalor.helpcenter

import android.content.Context
import com.lansalor.helpcenter.model.HelpCenterWebConfiguration
import com.lansalor.helpcenter.ui.HelpCenterActivity
import com.lansalor.helpcenter.ui.UiType
import com.lansalor.webextension.domain.HelpCenterWebExtensionConfiguration

const val HELP_CENTER_FAST_FORWARD_TAG = "HELP_CENTER_FAST_FORWARD_TAG"
const val FAST_FORWARD_TO_HELP_CENTER_CASE = "FAST_FORWARD_TO_HELP_CENTER_CASE"
const val CASE_ID_BUNDLE_KEY = "CASE_ID_BUNDLE_KEY"

/**
 * This is the only place where the shared configuration is assigned and the activity is started,
 * so every launch variant goes through these two steps in this order.
 */
private fun launchHelpCenter(
	context: Context,
	configuration: HelpCenterWebExtensionConfiguration,
	accessToken: String,
	userId: String,
	commonErrorText: String,
	supportCaseId: String?,
	deviceId: String?,
	modelId: String?,
	uiType: UiType,
	isNetworkScanDeepLink: Boolean = false
) {
	// Assigned before the activity starts, so the holder is initialised by the time the activity
	// is launched. Each launch replaces the previous configuration.
	HelpCenterWebConfiguration.current = configuration

	HelpCenterActivity.start(
		context,
		accessToken,
		userId,
		commonErrorText,
		supportCaseId,
		deviceId,
		modelId,
		uiType,
		isNetworkScanDeepLink
	)
}

/**
 * General launch with no support case. Device and model ids are optional and default to null.
 */
fun launchHelpCenter(
	context: Context,
	configuration: HelpCenterWebExtensionConfiguration,
	accessToken: String,
	userId: String,
	commonErrorText: String,
	uiType: UiType,
	isNetworkScanDeepLink: Boolean = false,
	deviceId: String? = null,
	modelId: String? = null
) {
	launchHelpCenter(
		context = context,
		configuration = configuration,
		accessToken = accessToken,
		userId = userId,
		commonErrorText = commonErrorText,
		supportCaseId = null,
		deviceId = deviceId,
		modelId = modelId,
		uiType = uiType,
		isNetworkScanDeepLink = isNetworkScanDeepLink
	)
}

/**
 * Launch focused on one support case. The device and model are cleared, and the network-scan flag
 * keeps its default of false.
 */
fun launchHelpCenterForSupportCase(
	context: Context,
	configuration: HelpCenterWebExtensionConfiguration,
	accessToken: String,
	userId: String,
	commonErrorText: String,
	supportCaseId: String,
	uiType: UiType
) {
	launchHelpCenter(
		context = context,
		configuration = configuration,
		accessToken = accessToken,
		userId = userId,
		commonErrorText = commonErrorText,
		supportCaseId = supportCaseId,
		deviceId = null,
		modelId = null,
		uiType = uiType
	)
}

/**
 * Launch focused on one device. There is no support case, the model may be null, and the
 * network-scan flag stays false.
 */
fun launchHelpCenterForArloDevice(
	context: Context,
	configuration: HelpCenterWebExtensionConfiguration,
	accessToken: String,
	userId: String,
	commonErrorText: String,
	deviceId: String,
	modelId: String?,
	uiType: UiType
) {
	launchHelpCenter(
		context = context,
		configuration = configuration,
		accessToken = accessToken,
		userId = userId,
		commonErrorText = commonErrorText,
		supportCaseId = null,
		deviceId = deviceId,
		modelId = modelId,
		uiType = uiType
	)
}
