package com.lansalor.app.setup.security.hub.mode

interface SetupModeChangeTestContract {
    interface View {
        fun setModeChangeStatus(status: SetupModeChangeTestStatus)

        fun setContinueEnabled(isEnabled: Boolean)
    }

    /**
     * The presenter attaches its flow listener only between onViewVisible and onViewInvisible.
     */
    interface Presenter {
        /**
         * Should be called from onStart
         */
        fun onViewVisible()

        /**
         * Should be called from onStop
         */
        fun onViewInvisible()

        /**
         * Should be called from onDestroyView
         */
        fun onViewDestroyed()
    }
}
