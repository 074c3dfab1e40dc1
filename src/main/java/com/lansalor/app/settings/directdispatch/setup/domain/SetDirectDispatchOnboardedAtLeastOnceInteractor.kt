/*
 * Records in the app preferences that direct dispatch onboarding has finished at least once.
 */
package com.lansalor.app.settings.directdispatch.setup.domain

import com.lansalor.devices.utils.preferences.AppPreferencesManager
import com.lansalor.base.clean.domain.Interactor

internal class SetDirectDispatchOnboardedAtLeastOnceInteractor(private val preferencesManager: AppPreferencesManager) :
  Interactor<Unit> {

  override fun execute() {
    // This only ever writes true, and nothing here clears the flag.
    preferencesManager.setDirectDispatchOnboardedAtLeastOnce(true)
  }
}
