/*
 * Presenter for a siren light settings screen. On bind it registers itself as the view's action
 * listener and starts collecting notifications for this device, and each notification reloads the
 * settings list from the adapter into the view. The list also reloads whenever the view becomes
 * visible. A user change goes to the strobe or flash interactor inside a progress wrapper and is
 * followed by a reload.
 */
package com.lansalor.app.settings.light.siren.ui.view

import com.lansalor.app.settings.light.siren.domain.SetSecuritySirenFlashInteractor
import com.lansalor.app.settings.light.siren.domain.SetSecuritySirenStrobeEnabledInteractor
import com.lansalor.app.settings.light.siren.ui.model.SecuritySirenLightSetting
import com.lansalor.app.settings.light.siren.ui.model.SecuritySirenLightSettingFlashSpeedMapper
import com.lansalor.app.settings.light.siren.ui.model.SecuritySirenLightSettingsAdapter
import com.lansalor.devices.communication.DeviceNotificationManager
import com.lansalor.devices.communication.device.getDeviceNotifications
import com.lansalor.routines.domain.device.settings.DeviceAutomationSettingsRepository
import kotlinx.coroutines.cancelChildren

class SettingsSecuritySirenLightPresenter(
  private val deviceId: String,
  private val locationId: String,
  private val notificationManager: DeviceNotificationManager,
  private val lightSettingsAdapter: SecuritySirenLightSettingsAdapter,
  private val securitySirenStrobeEnabledInteractor: SetSecuritySirenStrobeEnabledInteractor,
  private val sirenFlashInteractor: SetSecuritySirenFlashInteractor,
  private val deviceSettingsRepositoryProvider: (String) -> DeviceAutomationSettingsRepository,
) : SettingsSecuritySirenLightContract.Presenter(),
  SettingsSecuritySirenLightContract.ActionListener {

  override fun bind(view: SettingsSecuritySirenLightContract.View?) {
    super.bind(view)
    view?.setActionListener(this)
    subscribeForNotifications()
  }

  override fun onViewVisible() {
    super.onViewVisible()
    refresh()
  }

  override fun unbind() {
    super.unbind()
    // Cancels the children of presenterScope but not the scope itself, so a later bind can start
    // new work in the same scope.
    presenterScope.coroutineContext.cancelChildren()
  }

  override fun onLightSettingChanged(lightSetting: SecuritySirenLightSetting) {
    executeWithProgress {
      when (lightSetting) {
        is SecuritySirenLightSetting.StrobeLightSetting -> {
          // A strobe setting that is not changeable is never sent to the device; the view gets
          // displayError(null) instead, and refresh below still runs.
          if (lightSetting.isChangeable) {
            securitySirenStrobeEnabledInteractor(
              isEnabled = lightSetting.isEnabled,
              deviceId = deviceId,
              deviceSettingsRepository = deviceSettingsRepositoryProvider(locationId)
            )
          } else
            view?.displayError(null)
        }
        is SecuritySirenLightSetting.FlashSetting -> sirenFlashInteractor(
          speed = SecuritySirenLightSettingFlashSpeedMapper().map(lightSetting.value),
          deviceId = deviceId,
          deviceSettingsRepository = deviceSettingsRepositoryProvider(locationId)
        )
      }
      // Runs after either branch, including the rejected strobe case, so the list is always
      // rebuilt from the adapter after a change attempt.
      refresh()
    }

  }

  private fun refresh() {
    execute {
      // convert takes no arguments, so the list comes entirely from the adapter's own state.
      view?.setLightSettings(lightSettingsAdapter.convert())
    }
  }

  private fun subscribeForNotifications() {
    execute {
      // Every notification for this device triggers a full refresh, whatever its content.
      notificationManager.getDeviceNotifications(deviceId).collect {
        refresh()
      }
    }
  }
}
