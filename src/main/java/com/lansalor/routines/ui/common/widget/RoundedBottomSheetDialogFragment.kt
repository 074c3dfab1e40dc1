/*
 * Base bottom sheet dialog that inflates an optional layout, opens fully expanded and ties a
 * presenter to the life of its view. The presenter from createPresenter is bound once the view
 * exists. It is told about visibility in onStart and onStop, then unbound and released in
 * onDestroyView. finish closes the sheet, and post runs work on the view's thread only while the
 * view still exists.
 */
package com.lansalor.routines.ui.common.widget

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.lifecycle.Lifecycle
import com.lansalor.logger.ArloLog
import com.lansalor.routines.R
import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.base.clean.ui.BaseView
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

abstract class RoundedBottomSheetDialogFragment<V : BaseView, P : BasePresenter<V>>(
    @LayoutRes private val layoutRes: Int = 0
) : BottomSheetDialogFragment(), BaseView {
    abstract fun createPresenter(): P?

    protected var presenter: P? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A layoutRes of 0 means no layout was given, so the superclass view is used instead.
        return if (layoutRes != 0) {
            inflater.inflate(layoutRes, container, false)
        } else {
            super.onCreateView(inflater, container, savedInstanceState)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If createPresenter returns null, the field stays null and every later presenter call is
        // skipped.
        createPresenter()?.let {
            presenter = it
            // The unchecked cast requires each subclass to also implement V.
            presenter?.bind(this as V)
        }
    }

    override fun getTheme() = R.style.Theme_AppCompat_Arloblue_NoActionBar_BottomSheet

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        BottomSheetDialog(requireContext(), theme).apply {
            // Starting expanded shows the whole sheet at once rather than a peek height.
            behavior.state = STATE_EXPANDED
        }

    override fun onStart() {
        super.onStart()
        presenter?.onViewVisible()
    }

    override fun onStop() {
        super.onStop()
        presenter?.onViewInvisible()
    }

    override fun finish() = dismiss()

    /**
     * Returns false when there is no view; otherwise it returns View.post's result. The view is
     * checked again when the runnable fires, because it may be destroyed in between.
     */
    override fun post(runnable: () -> Unit): Boolean =
        view?.post {
            // isAtLeast(INITIALIZED) is false only in the DESTROYED state.
            if (view != null && viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
                runnable()
            } else {
                ArloLog.w(javaClass.simpleName, "post called after view destroyed")
            }
        } ?: false

    override fun onDestroyView() {
        super.onDestroyView()
        // The presenter is unbound before the field is cleared, so it drops its reference to the
        // destroyed view.
        presenter?.unbind()
        presenter = null
    }
}
