/*
 * Base for carousel setup screens that own a presenter, which the subclass supplies and the
 * fragment ties to its lifecycle. The presenter is bound before the content view is built, told
 * when the fragment starts and stops, and unbound when the view is destroyed. post lets the
 * presenter run work on the UI thread only while the view still exists.
 */
package com.lansalor.app.setup.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.base.clean.ui.BaseView

abstract class SetupBaseViewCarouselFragment<V : BaseView, P : BasePresenter<V>> : SetupCarouselFragment(), BaseView {
    // region Properties
    protected lateinit var presenter: P
    // endregion

    // region Fragment Members
    override fun onCreateContentView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // If createPresenter returns null, the screen logs, backs out through onBackClick and
        // returns no view, before the superclass builds any content.
        createPresenter()?.let {
            presenter = it
            presenter.bind(this as V)
        } ?: kotlin.run {
            ArloLog.e(TAG, "Null presenter returned")
            onBackClick()
            return null
        }

        return super.onCreateContentView(inflater, container, savedInstanceState)
    }

    override fun onStart() {
        super<SetupCarouselFragment>.onStart()
        presenter.onViewVisible()
    }

    override fun onStop() {
        super<SetupCarouselFragment>.onStop()
        presenter.onViewInvisible()
    }

    override fun onDestroyView() {
        super<SetupCarouselFragment>.onDestroyView()
        presenter.unbind()
    }

    abstract fun createPresenter(): P?
    // endregion

    // region BaseView
    override fun startLoading() {}
    override fun stopLoading() {}
    override fun post(runnable: () -> Unit): Boolean {
        // Returns true once the block is queued on the activity's UI thread, even if the guard
        // later skips it. Returns false only when the fragment has no activity.
        return activity?.run {
            runOnUiThread {
                if (this@SetupBaseViewCarouselFragment.view != null &&
                    viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
                    // The fragment is still attached and the activity is still valid
                    runnable()
                } else {
                    ArloLog.w(this@SetupBaseViewCarouselFragment.TAG, "post called after view destroyed")
                }
            }
            return true
        } ?: run {
            false
        }
    }
    // endregion
}
