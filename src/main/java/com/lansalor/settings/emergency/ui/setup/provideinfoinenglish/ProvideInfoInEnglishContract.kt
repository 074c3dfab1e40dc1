/*
 * Declares the paired view and presenter types for this step; neither adds any members beyond its
 * base.
 */
package com.lansalor.settings.emergency.ui.setup.provideinfoinenglish

import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.base.clean.ui.BaseView

interface ProvideInfoInEnglishContract {
    interface View : BaseView
    abstract class Presenter : BasePresenter<View>()
}
