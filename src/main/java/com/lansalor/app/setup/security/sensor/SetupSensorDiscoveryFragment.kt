/*
 * While in the foreground, registers itself for sensor sync results and runs discovery through the
 * flow when it is a SecurityDeviceDiscoveryFlowController, undoing both on pause; onStart sends
 * the pairing command first.
 */
package com.lansalor.app.setup.security.sensor

import android.os.Bundle
import com.lansalor.app.setup.fragment.SetupInformationalFragment
import com.lansalor.app.setup.security.SecurityDeviceDiscoveryFlowController

class SetupSensorDiscoveryFragment : SetupInformationalFragment(), SensorSyncCallback {

  private var controller: SecurityDeviceDiscoveryFlowController? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    controller = setupFlow as? SecurityDeviceDiscoveryFlowController
  }

  override fun onResume() {
    super.onResume()
    controller?.apply {
      setSensorSyncCallback(this@SetupSensorDiscoveryFragment)
      startDiscovery(null)
    }
  }

  override fun onPause() {
    super.onPause()
    controller?.apply {
      setSensorSyncCallback(null)
      stopDiscovery(null)
    }
  }

  override fun onStart() {
    super.onStart()
    controller?.sendInitiatePairingCommandToController(null)
  }

  override fun onBackClick() {
    super.onBackClick()
    // Discovery also stops in onPause, so this stop may repeat it.
    controller?.stopDiscovery(null)
  }

  // SensorSyncCallback impl
  override fun onSensorSyncFinished(deviceId: String, success: Boolean) {
    // Advances whether or not the sync succeeded and for any deviceId.
    setupFlow.onNext()
  }
}
