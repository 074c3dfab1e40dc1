package com.lansalor.settings.emergency.ui.setup.provideinfoinenglish

import com.lansalor.ui.mvp.BasePresenter
import com.lansalor.ui.mvp.BaseView

/**
 * Neither side adds members, because this step only shows a dialog and navigates.
 */
interface ProvideInfoInEnglishContract {
    interface View : BaseView
    abstract class Presenter : BasePresenter<View>()
}
