package com.lansalor.helpcenter.ui.ada

import com.lansalor.ui.mvp.BasePresenter
import com.lansalor.ui.mvp.BaseView

interface AdaChatContract {

    /**
     * Calls the presenter makes to set up or clear the embedded chat.
     */
    interface View : BaseView {
        fun setAdaChat(locale: String, handle: String, metaFields: Map<String, String>)
        fun resetAdaChat()
    }

    abstract class Presenter : BasePresenter<View>()
}
