/*
 * Hosts an incoming doorbell call screen over the lock screen. onCreate resolves the call id,
 * prepares an optional proximity wake lock and adds the call fragment for that call's handler. It
 * finishes if either the id or the handler is absent. The fragment drives permissions, orientation
 * and the wake lock back through the CallFragmentHolder methods.
 */
package com.lansalor.app.sip.call.doorbell.ui

import android.os.Bundle
import android.os.PowerManager
import androidx.core.content.ContextCompat
import com.lansalor.app.R
import com.lansalor.app.geofencing.extention.replaceFragment
import com.lansalor.app.logger.ArloLog
import com.lansalor.app.sip.call.doorbell.DoorbellCallsManager
import com.lansalor.app.sip.call.doorbell.ui.fragment.DoorbellCallFragment
import com.lansalor.app.sip.call.doorbell.ui.fragment.createCallFragment
import com.lansalor.app.setupnew.RequestPermissionsCompatActivity
import com.lansalor.app.utils.activity.ShowOnLockScreenActivity
import com.lansalor.base.utils.extension.any.getTAG

class DoorbellCallActivity : ShowOnLockScreenActivity(), DoorbellCallFragment.CallFragmentHolder {

    private var wakeLock: PowerManager.WakeLock? = null
    /**
     * Left uninitialized when onCreate finishes early, which onSaveInstanceState checks before
     * writing it.
     */
    private lateinit var callId: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ArloLog.d(this.getTAG(), "onCreate")
        // Saved state wins over the intent, so a recreated activity keeps the id it stored in
        // onSaveInstanceState.
        val extras = savedInstanceState ?: this.intent.extras
        val callId = extras?.getString("com.lansalor.app.UNIQUE_ID")
        if (callId != null) {
            this.callId = callId
            wakeLock = ContextCompat.getSystemService(this, PowerManager::class.java)
                ?.let { powerManager ->
                    if (powerManager.isWakeLockLevelSupported(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK)) {
                        powerManager.newWakeLock(
                            PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK,
                            "${DoorbellCallActivity::class.java.simpleName}:DoorbellCall"
                        )
                    } else {
                        null
                    }
                }

            setContentView(R.layout.activity_doorbell_call_new)
            setCurrentFragment()
        } else {
            ArloLog.e(
                this@DoorbellCallActivity.getTAG(),
                "Call unique id wasn't supplied to the activity"
            )
            finish()
        }
    }

    private fun setCurrentFragment() {
        // After recreation the fragment manager restores the existing fragment, so a new one is
        // added only into an empty container.
        if (supportFragmentManager.findFragmentById(R.id.doorbell_call_fragment_container) == null) {
            DoorbellCallsManager.getCallHandler(callId)?.doorbellCallInfo?.let { doorbellCallInfo ->
                replaceFragment(createCallFragment(doorbellCallInfo), R.id.doorbell_call_fragment_container)
            } ?: run {
                ArloLog.e(this.getTAG(), "Call handler for $callId wasn't found")
                finish()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        if (this::callId.isInitialized) {
            outState.putString("com.lansalor.app.UNIQUE_ID", callId)
        }
    }

    override fun requestPermissions(
        onPermissionsGranted: () -> Unit,
        onPermissionsDenied: () -> Unit,
        vararg permissions: String
    ) {
        // Adapts the two lambdas to the listener interface, passing null as the first argument.
        requestPermissions(null, object: RequestPermissionsCompatActivity.OnPermissionRequestListener {
            override fun onPermissionsGranted() {
                onPermissionsGranted.invoke()
            }

            override fun onPermissionsDenied() {
                onPermissionsDenied.invoke()
            }
        }, *permissions)
    }

    override fun setOrientation(orientation: Int) {
        requestedOrientation = orientation
    }

    override fun onStop() {
        super.onStop()

        // Releases the proximity lock whenever the activity is no longer visible.
        updateWakeLock(acquire = false)
    }

    override fun isScreenOrientationShouldBeRequested(): Boolean = false

    override fun updateWakeLock(acquire: Boolean) {
        wakeLock?.let {
            // Only toggle when the current state differs from the requested one
            if (it.isHeld xor acquire) {
                if (acquire) {
                    it.acquire()
                } else {
                    it.release()
                }
            }
        }
    }
}
