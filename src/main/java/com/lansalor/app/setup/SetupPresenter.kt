/*
 * Presenter over a plain BaseView, adding no behaviour of its own.
 */
package com.lansalor.app.setup

import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.base.clean.ui.BaseView

class SetupPresenter : BasePresenter<BaseView>() {
}
