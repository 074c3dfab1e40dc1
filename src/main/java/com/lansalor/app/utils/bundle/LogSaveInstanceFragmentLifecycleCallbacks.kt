package com.lansalor.app.utils.bundle

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog

/**
 * Logs the saved instance state of fragments
 *
 * @param formatter A formatter for the saved bundle
 */
class LogSaveInstanceFragmentLifecycleCallbacks(
    private val formatter: BundleFormatter
) : FragmentManager.FragmentLifecycleCallbacks() {

    /**
     * Logs the state saved by the fragment
     *
     * @param fm       a given fragmentManager
     * @param f        a given fragment
     * @param outState the bundle out of this call
     */
    override fun onFragmentSaveInstanceState(fm: FragmentManager, f: Fragment, outState: Bundle) {
        logSavedState(f, fm, outState)
    }

    /**
     * Logs the formatted saved bundle
     *
     * @param f           the current fragment
     * @param fm          this fragment manager
     * @param savedBundle the saved bundle
     */
    private fun logSavedState(f: Fragment, fm: FragmentManager, savedBundle: Bundle?) {
        if (savedBundle != null) {
            try {
                val msg = formatter.format(fm, f, savedBundle)
                ArloLog.d(TAG, msg, true)
            } catch (e: RuntimeException) {
                ArloLog.e(TAG, e.message, e)
            }
        }
    }
}
