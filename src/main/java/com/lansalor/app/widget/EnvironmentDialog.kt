package com.lansalor.app.widget

import androidx.fragment.app.FragmentManager
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog

// Placeholder dialog that only logs an error when shown
class EnvironmentDialog {
    /**
     * Shows nothing; every call only logs an error.
     */
    fun show(fragmentManager: FragmentManager) {
        ArloLog.e(TAG, "show called when it not expected!", null, true)
    }
}
