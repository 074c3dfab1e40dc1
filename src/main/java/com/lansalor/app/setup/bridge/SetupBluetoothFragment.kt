package com.lansalor.app.setup.bridge

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.lansalor.app.setup.essential2.di.component.BLEUiComponentHolder
import com.lansalor.app.setup.fragment.SetupInformationalFragment
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.ble.manager.BLEDeviceManager
import com.lansalor.logger.ArloLog
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * Asks the user to turn Bluetooth on; Next turns it on and moves on once it is on.
 */
class SetupBluetoothFragment : SetupInformationalFragment() {

    @Inject
    lateinit var bleDeviceManager: BLEDeviceManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BLEUiComponentHolder.internal.inject(this)
    }

    override fun onNextClick() {
        lifecycleScope.launch {
            // A device without Bluetooth cannot turn it on; the flow then goes on without it.
            runCatching { bleDeviceManager.enableBle() }
                .onFailure { ArloLog.w(TAG, "Could not enable Bluetooth: ${it.message}") }
            super.onNextClick()
        }
    }
}
