package com.lansalor.base.clean.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

abstract class BasePresenter<V : BaseView> {
    private var _view: V? = null
    protected val view: V? get() = _view
    /**
     * Created lazily on first access; SupervisorJob keeps one failed child from cancelling its
     * siblings.
     */
    val presenterScope : CoroutineScope by lazy {
        CoroutineScope(Dispatchers.Main + SupervisorJob())
    }

    open fun bind(view: V) {
        _view = view
    }

    open fun unbind() {
        // Cancels every coroutine launched in presenterScope, so none can reach the view after
        // unbinding.
        presenterScope.coroutineContext.cancel()
        _view = null
    }

    open fun onViewVisible() {
        // To be called when the associated screen goes from Pause state to Resume.
    }

    open fun onViewInvisible() {
        // To be called when the associated screen goes from Resume state to Pause.
    }
}
