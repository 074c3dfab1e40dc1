package com.lansalor.migration.ui.dialogs

import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.base.clean.ui.BaseView

interface MigrationInProgressContract {

    interface MigrationView : BaseView {

        val router: Router
    }

    /**
     * Exactly one of these is called when each migration attempt ends.
     */
    interface Router {

        /**
         *  Migration flow didn't finish with success
         */
        fun toFail()

        /**
         *  Migration flow finished with success
         */
        fun toSuccess()
    }

    abstract class Presenter : BasePresenter<MigrationView>()
}
