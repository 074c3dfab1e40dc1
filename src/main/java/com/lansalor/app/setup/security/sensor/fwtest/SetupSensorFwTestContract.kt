/*
 * Pairs the firmware test setup screen with its presenter: the view only displays string
 * resources, and the presenter learns when the view appears and is destroyed.
 */
package com.lansalor.app.setup.security.sensor.fwtest

import androidx.annotation.StringRes

interface SetupSensorFwTestContract {
    interface View {

        fun setTitle(@StringRes titleRes: Int)

        fun setDescription(@StringRes descRes: Int)

        fun setContentDescription(@StringRes titleRes: Int)

        fun setStatusHeader(@StringRes headerRes: Int)

        fun setStatusMessage(@StringRes statusRes: Int)

    }

    interface Presenter {

        fun onViewVisible()

        fun onViewDestroyed()

    }
}
