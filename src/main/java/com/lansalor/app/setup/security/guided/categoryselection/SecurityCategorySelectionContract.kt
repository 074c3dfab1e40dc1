/*
 * Pairs the category selection view and presenter: the view receives the category list to show,
 * and the presenter is told which one the user picked.
 */
package com.lansalor.app.setup.security.guided.categoryselection

import com.lansalor.app.setup.security.guided.SecurityDevicePairedFlow
import com.lansalor.app.setup.security.guided.base.paired.PairedDeviceBasePresenter
import com.lansalor.app.setup.security.guided.base.paired.PairedDeviceBaseView

interface SecurityCategorySelectionContract {

    interface SelectionView: PairedDeviceBaseView {
        fun setCategoryItems(types: List<SecurityCategoryType>)
    }

    /**
     * Keeps setupFlow public so subclasses can call into the flow.
     */
    abstract class SelectionPresenter(val setupFlow: SecurityDevicePairedFlow): PairedDeviceBasePresenter<SelectionView>(setupFlow) {
        abstract fun onCategorySelected(categoryType: SecurityCategoryType)
    }
}
