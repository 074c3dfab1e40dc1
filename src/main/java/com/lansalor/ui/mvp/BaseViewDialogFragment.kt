package com.lansalor.ui.mvp

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.base.clean.ui.BaseView
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog

/**
 * Base dialog fragment that proxies its events to [BasePresenter], as [BaseViewFragment] does for
 * fragments. The layout may be passed as [contentLayoutId] to the constructor.
 */
abstract class BaseViewDialogFragment<V : BaseView?, P : BasePresenter<V>?>(
    @LayoutRes contentLayoutId: Int = 0
) : DialogFragment(contentLayoutId), BaseView {

    var presenter: P? = null
        protected set

    /**
     * Creates the presenter that is bound to this view once the view is created.
     * Returning null leaves the dialog without a presenter.
     */
    abstract fun createPresenter(): P?

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        createPresenter()?.let { presenter = it }
        // Unchecked cast: subclasses must implement V.
        @Suppress("UNCHECKED_CAST")
        presenter?.bind(this as V)
    }

    override fun startLoading() {
    }

    override fun stopLoading() {
    }

    override fun finish() {
        dismissAllowingStateLoss()
    }

    override fun post(runnable: () -> Unit): Boolean {
        return view?.post {
            // view is checked first because viewLifecycleOwner throws once the view is gone.
            if (view != null && viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
                runnable()
            } else {
                ArloLog.w(this@BaseViewDialogFragment.TAG, "post called after view destroyed")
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

    override fun onDestroyView() {
        presenter?.unbind()
        super.onDestroyView()
    }
}
