/*
 * Base fragment that ties a presenter to the fragment's view lifecycle. The presenter is created
 * and bound in onViewCreated and told when the fragment becomes visible or hidden in onStart and
 * onStop. It is unbound and dropped in onDestroyView. View operations such as post and finish are
 * backed by the fragment's own view and activity.
 */
package com.lansalor.app.main.emergency

import android.os.Bundle
import android.view.View

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.app.utils.mvp.BasePresenter
import com.lansalor.app.utils.mvp.BaseView
import com.lansalor.logger.ArloLog

abstract class BaseEmergencyFragment<V : BaseView, P : BasePresenter<V>>(
        @LayoutRes contentLayoutId: Int
) : Fragment(contentLayoutId), BaseView {

    /**
     * Non-null only between onViewCreated and onDestroyView.
     */
    protected var presenter: P? = null

    abstract fun createPresenter(): P

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A fresh presenter is built each time the view is recreated.
        presenter = createPresenter()
        // Subclasses must implement V, or the cast fails when the presenter uses the view.
        @Suppress("UNCHECKED_CAST")
        presenter?.bind(this as V)
    }

    override fun finish() {
        activity?.onBackPressed()
    }

    /**
     * Returns false when there is no view to post on.
     */
    override fun post(runnable: Runnable): Boolean =
            view?.post {
                // The view may be gone by the time the posted runnable executes
                if (view == null || !viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
                    ArloLog.w(TAG, "post called after view destroyed")
                } else {
                    runnable.run()
                }
            } ?: false

    override fun onStart() {
        super.onStart()
        presenter?.onViewVisible()
    }

    override fun onStop() {
        super.onStop()
        presenter?.onViewInvisible()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The presenter is unbound before the reference is cleared, so it stops calling the
        // destroyed view.
        presenter?.unbind()
        presenter = null
    }
}
