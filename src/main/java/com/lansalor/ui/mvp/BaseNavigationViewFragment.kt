/*
 * Base fragment that ties a presenter to Navigation-component screens. The presenter is created in
 * onCreate and bound to this fragment in onViewCreated. It is unbound in onDestroyView and dropped
 * in onDestroy. One presenter can therefore be bound again each time the view is recreated.
 * onStart and onStop report visibility to the presenter.
 */
package com.lansalor.ui.mvp

import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.base.clean.ui.BaseView
import android.os.Bundle
import android.view.View

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog

abstract class BaseNavigationViewFragment<V : BaseView, P : BasePresenter<V>>(@LayoutRes layoutId: Int = 0) : Fragment(layoutId), BaseView {

    var presenter: P? = null
        protected set

    abstract fun createPresenter(): P?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null result leaves presenter as it was.
        createPresenter()?.let { presenter = it }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // V is erased, so this cast is not checked at runtime; subclasses are expected to
        // implement V.
        @Suppress("UNCHECKED_CAST")
        presenter?.bind(this@BaseNavigationViewFragment as V)
    }

    override fun finish() {
        // popBackStack returns false when nothing can be popped, and back handling then passes to
        // the activity.
        if (!findNavController().popBackStack()) {
            activity?.onBackPressed()
        }
    }

    open fun back() {
        findNavController().popBackStack()
    }

    /**
     * Posts [runnable] to the fragment's view. It is only invoked if the view still exists
     * when the message is handled; returns false if there is no view.
     */
    override fun post(runnable: () -> Unit): Boolean {
        return view?.post {
            // The view is checked again when the message runs, because it may be destroyed between
            // post and execution.
            if (view != null && viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
                runnable()
            } else {
                ArloLog.w(this@BaseNavigationViewFragment.TAG, "post called after view destroyed")
            }
        } ?: false
    }

    override fun onStart() {
        super.onStart()
        presenter?.onViewVisible()
    }

    override fun onStop() {
        super.onStop()
        presenter?.onViewInvisible()
    }

    override fun onDestroy() {
        presenter = null
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Unbinding happens before super, so the presenter lets go of the view while it still
        // exists.
        presenter?.unbind()
        super.onDestroyView()
    }
}
