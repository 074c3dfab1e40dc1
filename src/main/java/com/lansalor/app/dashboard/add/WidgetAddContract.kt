/*
 * Declares the contract for the add-widget screen: the view switches between pages and saves a
 * widget, and the presenter binds to that view.
 */
package com.lansalor.app.dashboard.add

import com.lansalor.dashboard.data.WidgetCharacteristic
import com.lansalor.dashboard.data.WidgetSize
import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.base.clean.ui.BaseView

class WidgetAddContract {

    interface View : BaseView {
        fun loadPage(page: WidgetAddPage)
        suspend fun saveWidget(size: WidgetSize, characteristic: WidgetCharacteristic, uniqueId: String? = null)
    }

    abstract class Presenter : BasePresenter<View>()
}
