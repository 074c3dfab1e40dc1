/*
 * Starts the account migration as soon as a view binds, then routes the view to the success or
 * failure screen depending on the outcome.
 */
package com.lansalor.migration.ui.dialogs

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import com.lansalor.migration.domain.account.MigrateAccountInteractor

import kotlinx.coroutines.launch

internal class MigrationInProgressPresenter(val migrateAccountInteractor: MigrateAccountInteractor) :
    MigrationInProgressContract.Presenter() {

    override fun bind(view: MigrationInProgressContract.MigrationView) {
        super.bind(view)

        presenterScope.launch {
            // Any exception from the interactor is logged and treated the same as a false result,
            // so the view is routed to one screen or the other unless it has been unbound.
            val migrationSucceeded = try {
                migrateAccountInteractor.invoke()
            } catch (e: Throwable) {
                ArloLog.e(TAG, "Can not migrate Arlo Account", e)
                false
            }

            // Use the currently bound view, which may have been unbound meanwhile
            if (migrationSucceeded) {
                this@MigrationInProgressPresenter.view?.router?.toSuccess()
            } else {
                this@MigrationInProgressPresenter.view?.router?.toFail()
            }
        }
    }
}
