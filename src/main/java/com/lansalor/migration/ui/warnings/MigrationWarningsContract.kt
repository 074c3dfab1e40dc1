/*
 * Sets out the roles on the migration warnings screen. The view shows warning content and a help
 * option, and the presenter is also the view's action listener. The router either opens a help URL
 * or continues with the upgrade.
 */
package com.lansalor.migration.ui.warnings

import com.lansalor.migration.ui.warnings.model.WarningTypeModel
import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.base.clean.ui.BaseView

interface MigrationWarningsContract {

    interface MigrationView : BaseView {

        val router: Router?

        fun setActionListener(actionListener: ActionListener?)

        fun showWarningsContent(warningType: WarningTypeModel)

        fun showNeedHelp()
    }

    abstract class Presenter : BasePresenter<MigrationView>(), ActionListener

    interface ActionListener {

        fun onNeedHelp()

        fun onUpgradeAnyways()
    }

    interface Router {

        fun toNeedHelp(url: String)

        fun toUpgrade()
    }
}
