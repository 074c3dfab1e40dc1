/*
 * Fragment counterpart of the dialog base. onViewCreated binds the presenter that createPresenter
 * returns, onStart and onStop forward visibility to it, and onDestroyView unbinds it. Because the
 * presenter is lateinit, each callback checks isPresenterInitialized before using it. finish hands
 * off to the activity's back handling.
 */
package com.lansalor.app.utils.mvp

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog

@SuppressLint("MissingSuperCall")
abstract class BaseViewFragment<V : BaseView, P : BasePresenter<V>> constructor(
    @LayoutRes layoutId: Int = 0
)
    : Fragment(layoutId), BaseView {

    /**
     * It is never reset after unbind, so it stays initialized and is replaced on the next
     * onViewCreated.
     */
    protected lateinit var presenter: P

    protected val isPresenterInitialized: Boolean
        get() = this::presenter.isInitialized

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        createPresenter()?.let {
            presenter = it
            presenter.bind(this as V)
        }
    }

    override fun finish() {
        // Does nothing while the fragment is detached from any activity.
        activity?.onBackPressed()
    }

    override fun post(runnable: Runnable): Boolean {
        // Returns false when there is no view. The posted block checks the view again and skips
        // the runnable if the view was destroyed in between.
        return view?.post {
            if (view == null || !viewLifecycleOwner.lifecycle.currentState.isAtLeast(
                            Lifecycle.State.INITIALIZED)) {
                ArloLog.w(TAG, "post called after view destroyed")
            }
            else {
                runnable.run()
            }
        } ?: false
    }

    override fun onStart() {
        super.onStart()

        // Covers a fragment whose view, and so whose presenter, was never created, such as one
        // with layoutId 0.
        if (isPresenterInitialized)
            presenter.onViewVisible()
    }

    override fun onStop() {
        super.onStop()

        if (isPresenterInitialized)
            presenter.onViewInvisible()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        if (isPresenterInitialized)
            presenter.unbind()
    }

    abstract fun createPresenter(): P
}
