/*
 * Pairs the chat screen's view callbacks with a presenter base typed to that view.
 */
package com.lansalor.helpcenter.ui.ada

import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.base.clean.ui.BaseView

interface AdaChatContract {

    interface View : BaseView {
        fun setAdaChat(locale: String, handle: String, metaFields: Map<String, String>)
        fun resetAdaChat()
    }

    abstract class Presenter : BasePresenter<View>()
}
