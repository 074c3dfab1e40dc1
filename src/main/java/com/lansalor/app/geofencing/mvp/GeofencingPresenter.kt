package com.lansalor.app.geofencing.mvp

/**
 * Base of the flow presenters: keeps the attached view, which is null while detached.
 */
abstract class GeofencingPresenter<V : GeofencingBaseView> : GeofencingBasePresenter<V> {

    protected var view: V? = null
        private set

    override fun attachView(view: V) {
        this.view = view
    }

    override fun detachView() {
        view = null
    }

    override fun isViewAttached(): Boolean = view != null
}
