/*
 * Decides at session start whether a dialog screen is needed for privacy policy, terms of service
 * or an app update, and reports the outcome through one stored callback. start first clears the
 * stored last-update-popup time when no update is available. It then either launches
 * InitializeDialogActivity, which passes its result on to the callback, or reports SUCCESS at
 * once. setCallback must be called before start, or any result is dropped.
 */
package com.lansalor.app.session.initialization.dialog

import android.content.Context
import android.text.format.DateUtils
import com.lansalor.app.session.initialization.objects.SessionInitializeStateHolder
import com.lansalor.app.utils.FeatureAvailability
import com.lansalor.devices.utils.preferences.AppPreferencesManager

class SessionInitializeDialogManager @JvmOverloads constructor(
	private val appContext: Context,
	val preferencesManager: AppPreferencesManager = AppPreferencesManager(appContext)
) {
	/**
	 * Only one callback is held, so a later setCallback replaces the earlier one; while it is
	 * null, every result is discarded.
	 */
	private var callback: ((SessionInitializeState) -> Unit)? = null

	fun setCallback(callback: (SessionInitializeState) -> Unit) {
		this.callback = callback
	}

	fun start(sessionInitializeStateHolder: SessionInitializeStateHolder, isRegularOnboarding: Boolean = false) {
		// The reset runs before the check, so once no update is available the stored time is 0 and
		// a later update is offered on the next start.
		resetUpdateDialogTimerIfNecessary(sessionInitializeStateHolder)
		if (isNecessaryToShowDialog(sessionInitializeStateHolder)) {
			initializeAndStartDialogActivity(sessionInitializeStateHolder, isRegularOnboarding)
		} else {
			callback?.invoke(SessionInitializeState.SUCCESS)
		}
	}

	private fun initializeAndStartDialogActivity(initializeStateHolder: SessionInitializeStateHolder,
												 isRegularOnboarding: Boolean) {
		InitializeDialogActivity.start(appContext, initializeStateHolder, isRegularOnboarding, {
			callback?.invoke(it)
		})
	}

	private fun isNecessaryToShowDialog(sessionInitializeStateHolder: SessionInitializeStateHolder): Boolean {
		// A needed policy or terms acceptance always shows the dialog. An update shows it only
		// when available, due by the interval and allowed by FeatureAvailability.
		return sessionInitializeStateHolder.ppAndTosState.isPPNeeded || sessionInitializeStateHolder.ppAndTosState.isTOSNeeded ||
				(sessionInitializeStateHolder.appUpdateState.isUpdateAvaible &&
						isNecessaryToShowUpdatePopup(sessionInitializeStateHolder.appUpdateState.isUpdateEnfarced, preferencesManager) &&
						FeatureAvailability.isUpdateDialogCanBeShown())
	}

	private fun resetUpdateDialogTimerIfNecessary(sessionInitializeStateHolder: SessionInitializeStateHolder) {
		if (!sessionInitializeStateHolder.appUpdateState.isUpdateAvaible) {
			preferencesManager.timeWhenLastUpdatePopupShown = 0
		}
	}

	companion object {
		fun isNecessaryToShowUpdatePopup(enforceUpdate: Boolean,
												 preferencesManager: AppPreferencesManager): Boolean {
			if (enforceUpdate) {
				return true
			} else {
				val timePopupWasLastShown = preferencesManager.timeWhenLastUpdatePopupShown
				// A non-enforced update is re-offered at most every 6 hours: if it was last shown
				// at T, it is due once now minus T reaches 21,600,000 ms. A stored 0 makes it due
				// at once.
				return (System.currentTimeMillis() - timePopupWasLastShown) >= DateUtils.HOUR_IN_MILLIS * 6
			}
		}
	}
}
