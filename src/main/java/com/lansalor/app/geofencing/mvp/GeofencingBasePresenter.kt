/*
 * Lifecycle contract for presenters, accepting any view type that is a GeofencingBaseView.
 */
package com.lansalor.app.geofencing.mvp

interface GeofencingBasePresenter<in V : GeofencingBaseView> {

    fun attachView(view: V)

    fun detachView()

    fun isViewAttached(): Boolean

    fun onViewVisible()

    fun onViewInvisible()

    fun onDestroy()
}
