/*
 * Hosts the screen for one doorbell call. onCreate takes the call id from saved state or else the
 * arguments, and prepares a proximity screen-off wake lock when the device supports one. If no id
 * is found, the activity is finished. Later, onCreateView puts the fragment built by
 * createCallFragment for that call into a child container, and it finishes the activity when the
 * call's handler no longer exists. As the child's CallFragmentHolder, it passes permission
 * requests, orientation changes and wake lock toggles up to the activity or the lock, and it
 * always releases the lock on stop.
 */
package com.lansalor.app.sip.call.doorbell.ui

import android.os.Bundle
import android.os.PowerManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.lansalor.app.R
import com.lansalor.app.databinding.FragmentDoorbellCallNewBinding
import com.lansalor.app.sip.call.doorbell.DoorbellCallsManager
import com.lansalor.app.sip.call.doorbell.ui.fragment.DoorbellCallFragment
import com.lansalor.app.sip.call.doorbell.ui.fragment.createCallFragment
import com.lansalor.app.setupnew.RequestPermissionsCompatActivity
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog

class DoorbellCallHostFragment : Fragment(), DoorbellCallFragment.CallFragmentHolder {

    /**
     * Set only when onCreate finds an id, so other code must check isInitialized before reading
     * it.
     */
    private lateinit var callId: String
    /**
     * Stays null when there is no activity or the proximity level is unsupported, which makes
     * updateWakeLock do nothing.
     */
    private var wakeLock: PowerManager.WakeLock? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ArloLog.d(TAG, "onCreate")

        (savedInstanceState ?: arguments)?.let { bundle ->
            val uniqueId = bundle.getString("com.lansalor.app.UNIQUE_ID")
            // Saved state takes precedence over the arguments, so a recreated fragment keeps the
            // same id.
            if (uniqueId != null) {
                callId = uniqueId
                wakeLock =
                    if (activity != null) {
                        val powerManager: PowerManager? =
                            ContextCompat.getSystemService(activity!!, PowerManager::class.java)
                        if (powerManager?.isWakeLockLevelSupported(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK) == true) {
                            powerManager.newWakeLock(
                                PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK,
                                "DoorbellCallFragment:DoorbellCall"
                            )
                        } else {
                            null
                        }
                    } else {
                        null
                    }
                // The early return skips the finish call below.
                return
            }
        }

        ArloLog.e(TAG, "Call unique id wasn't supplied to the activity")
        activity?.finish()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentDoorbellCallNewBinding.inflate(inflater)

        setCurrentFragment()

        return binding.root
    }

    private fun setCurrentFragment() {
        val fragmentManager = childFragmentManager
        // Only an empty container gets a new fragment, so after recreation the restored child is
        // not duplicated.
        if (fragmentManager.findFragmentById(R.id.doorbell_call_fragment_container) == null) {
            val callInfo = DoorbellCallsManager.getCallHandler(callId)?.doorbellCallInfo
            if (callInfo != null) {
                replaceFragment(
                    createCallFragment(callInfo),
                    R.id.doorbell_call_fragment_container
                )
            } else {
                ArloLog.e(fragmentManager.TAG, "Call handler for $callId wasn't found")
                activity?.finish()
            }
        }
    }

    private fun replaceFragment(fragment: Fragment, containerId: Int) {
        childFragmentManager.beginTransaction()
            .replace(containerId, fragment).commit()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The guard covers the case where onCreate found no id and finished the activity.
        if (this::callId.isInitialized) {
            outState.putString("com.lansalor.app.UNIQUE_ID", callId)
        }
    }

    override fun onStop() {
        super.onStop()
        // The lock is released whenever the fragment stops, whatever the child last asked for.
        updateWakeLock(false)
    }

    companion object {
        /**
         * The id goes under the same key that onCreate reads and onSaveInstanceState writes.
         */
        fun newInstance(callId: String) = DoorbellCallHostFragment().apply {
            arguments = bundleOf("com.lansalor.app.UNIQUE_ID" to callId)
        }
    }

    /**
     * Permissions
     */

    override fun requestPermissions(
        onPermissionsGranted: () -> Unit,
        onPermissionsDenied: () -> Unit,
        vararg permissions: String
    ) {
        (activity as RequestPermissionsCompatActivity).requestPermissions(
            null,
            object : RequestPermissionsCompatActivity.OnPermissionRequestListener {
                // Forwards the activity's result to the caller's lambdas.
                override fun onPermissionsGranted() = onPermissionsGranted()
                override fun onPermissionsDenied() = onPermissionsDenied()
            },
            *permissions
        )
    }

    /**
     * Orientation
     */

    override fun setOrientation(orientation: Int) {
        // Does nothing when the fragment is detached.
        activity?.requestedOrientation = orientation
    }

    /**
     * Wakelock
     */

    override fun updateWakeLock(acquire: Boolean) {
        wakeLock?.let {
            // The lock is changed only when the wanted state differs from the held one.
            // acquire=true with no lock held acquires, acquire=false while held releases, and
            // matching states are left alone, so there is no double acquire and no release of a
            // lock that is not held.
            if (acquire xor it.isHeld) {
                if (acquire) {
                    it.acquire()
                } else {
                    it.release()
                }
            }
        }
    }
}
