/*
 * Ties a presenter to the dialog's view lifecycle. The presenter is created and bound in
 * onViewCreated, told of visibility in onStart and onStop, and unbound and dropped in
 * onDestroyView. BaseView's finish dismisses the dialog, and post queues work on the view.
 */
package com.lansalor.app.utils.mvp

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog

@SuppressLint("MissingSuperCall")
abstract class BaseViewDialogFragment<V : BaseView, P : BasePresenter<V>>(
        @LayoutRes contentLayoutId: Int
)
    : DialogFragment(contentLayoutId), BaseView {

    protected var presenter: P? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A fresh presenter is made for each new view. Subclasses must implement V because the
        // cast to V is unchecked.
        presenter = createPresenter()
        presenter?.bind(this as V)
    }

    override fun finish() {
        dismiss()
    }

    override fun post(runnable: Runnable): Boolean {
        // With no view, nothing is queued and false is returned.
        view ?: return false

        return view?.post {
            // The view is checked again when the block runs, since it may have been destroyed
            // after posting. In that case the runnable is skipped and only a warning is logged.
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

        presenter?.onViewVisible()
    }

    override fun onStop() {
        super.onStop()

        presenter?.onViewInvisible()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        presenter?.unbind()
        // Nulling it makes later onStart and onStop calls do nothing until a new view creates
        // another presenter.
        presenter = null
    }

    abstract fun createPresenter(): P
}
