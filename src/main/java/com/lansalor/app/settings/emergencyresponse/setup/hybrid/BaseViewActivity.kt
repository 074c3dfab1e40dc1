/*
 * Base activity that creates a presenter in onCreate, binds itself as the view, and then relays
 * the start, stop and destroy callbacks to it.
 */
package com.lansalor.app.settings.emergencyresponse.setup.hybrid

import android.os.Bundle

import androidx.lifecycle.Lifecycle

import com.lansalor.app.setupnew.RequestPermissionsCompatActivity
import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.base.clean.ui.BaseView

abstract class BaseViewActivity<V : BaseView, P : BasePresenter<V>> : RequestPermissionsCompatActivity(), BaseView {
    protected lateinit var presenter: P

    /**
     * Needed because a subclass may return no presenter, leaving the lateinit field unset.
     */
    protected val isPresenterInitialized: Boolean
        get() = ::presenter.isInitialized

    abstract fun createPresenter(): P?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null presenter makes onCreate return early, so every later lifecycle hook checks
        // isPresenterInitialized before using it.
        presenter = createPresenter() ?: return
        // Unchecked cast, so a subclass must itself implement V.
        presenter.bind(this as V)
    }

    override fun post(runnable: (() -> Unit)): Boolean {
        // INITIALIZED is the lowest live state, so this returns false only once the activity is
        // destroyed; runOnUiThread runs at once on the main thread and posts the runnable
        // otherwise.
        return lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED).also { result ->
            if (result) {
                runOnUiThread {
                    runnable.invoke()
                }
            }
        }
    }

    override fun startLoading() {}

    override fun stopLoading() {}

    override fun onStart() {
        super.onStart()
        if (isPresenterInitialized) {
            presenter.onViewVisible()
        }
    }

    override fun onStop() {
        super.onStop()
        if (isPresenterInitialized) {
            presenter.onViewInvisible()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (isPresenterInitialized) {
            presenter.unbind()
        }
    }

}
