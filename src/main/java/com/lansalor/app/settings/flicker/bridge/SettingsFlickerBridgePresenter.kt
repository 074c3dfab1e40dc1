/*
 * Loads the bridge's stored flicker mode into the view and writes user changes to the device. bind
 * registers the presenter as the view's action listener and shows the current mode. Each change
 * runs the update interactor in presenterScope between startLoading and stopLoading, reports
 * failures through displayError and then refreshes from bridgeInfo.
 */
package com.lansalor.app.settings.flicker.bridge

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.bridge.BridgeInfo
import com.lansalor.logger.ArloLog
import kotlinx.coroutines.launch

class SettingsFlickerBridgePresenter(private val bridgeInfo: BridgeInfo) :
    SettingsFlickerBridgeContract.Presenter(), SettingsFlickerBridgeContract.ActionListener {
    //                  --------------------------------------------------- [ Companion ] ---------------------------------------------------                  \\

    companion object {
        private const val AUTO_DEFAULT_FLICKER_VERSION = 1
    }

    //                  --------------------------------------------------- [ Methods ] ---------------------------------------------------                  \\

    override fun bind(view: SettingsFlickerBridgeContract.View?) {
        super.bind(view)
        view?.setActionListener(this)
        refresh()
    }

    override fun unbind() {
        super.unbind()
        getView()?.setActionListener(null)
    }

    private fun refresh() {
        getView()?.let { view ->
            val newSelectedItem: Int = bridgeInfo.getflickerVersion()
            view.setFlickerVersion(newSelectedItem)
        }
    }

    override fun onFlickerVersionChanged(selectedMode: Int) {
        // Falls back to 1 when the bridge has no stored auto default; this value is sent with
        // every change request.
        val iFlickerDefault = bridgeInfo.getflickerVersionAutoDefault() ?: AUTO_DEFAULT_FLICKER_VERSION
        presenterScope.launch {
            startLoading()
            runCatching {
                UpdateBridgeFlickerInteractor(
                    bridgeInfo,
                    selectedMode,
                    iFlickerDefault
                ).invoke()
            }.onFailure { error ->
                ArloLog.e(TAG, "Update flicker failed", error)
                displayError(error.message)
            }

            // Refresh re-reads bridgeInfo: after success it may hold the mode from the device
            // reply, and after a failure the old mode remains, so the spinner returns to it.
            refresh()
            stopLoading()
        }
    }
}
