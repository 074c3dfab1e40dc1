/*
 * Defines the contract between the migration education screen's view, router and presenter. The
 * presenter is itself the ActionListener, so the view reports page changes, upgrade taps and
 * learn-more taps to it. The contract also lets the presenter drive the view's innovation list,
 * button visibility and navigation through the view's router.
 */
package com.lansalor.migration.ui.migration

import com.lansalor.migration.domain.device.ArloDevice
import com.lansalor.migration.domain.education.MigrationInnovationType
import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.base.clean.ui.BaseView

interface MigrationEducationContract {

    interface MigrationView : BaseView {
        fun showInnovations(innovationType: List<MigrationInnovationType>)
        fun setActionListener(actionListener: ActionListener?)
        /**
         * Nullable, so any navigation call must handle a missing router.
         */
        val router: Router?
        fun shouldShowLearnMore(isShow: Boolean)
        fun shouldShowUpdate(isShow: Boolean)
    }

    interface Router {
        fun toLearnMore(url: String)
        fun toUpgrade()
        fun toWarnings()
    }

    /**
     * Presenter extends [BasePresenter] and implements
     * [ActionListener] to receive actions from the View.
     */
    abstract class Presenter : BasePresenter<MigrationView>(), ActionListener

    /**
     * Callback for view's action.
     */
    interface ActionListener {
        fun onPagePositionShown(position: Int)
        fun onStartUpgrade()
        fun onLearnMore()
        fun getGatewayDeviceList(): List<ArloDevice>
    }
}
