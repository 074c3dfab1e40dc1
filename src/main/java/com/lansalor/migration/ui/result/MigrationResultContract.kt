/*
 * Defines the contract for the migration result screen: the view shows a ResultType and reports
 * finish, help and retry taps to an ActionListener, which the Presenter implements and answers
 * through a Router.
 */
package com.lansalor.migration.ui.result

import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.base.clean.ui.BaseView

class MigrationResultContract {
    interface ActionListener {
        fun onFinish()
        fun onNeedHelp()
        fun onTryAgain()
    }

    interface ResultView : BaseView {
        fun getRouter(): Router
        fun setActionListener(actionListener: ActionListener)
        fun showResult(result: ResultType)
        fun showLearnMore()
    }

    abstract class Presenter : BasePresenter<ResultView>(), ActionListener

    interface Router {
        fun toLearnMore(url: String)
        fun toRestartMigration()
        fun toMigrateFinished()
    }
}
