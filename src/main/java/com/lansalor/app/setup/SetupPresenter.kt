package com.lansalor.app.setup

import com.lansalor.ui.mvp.BasePresenter
import com.lansalor.ui.mvp.BaseView

/**
 * Typed on plain BaseView, not SetupBaseView, so the setLoading and setError hooks are not
 * available.
 */
class SetupPresenter : BasePresenter<BaseView>() {
}
