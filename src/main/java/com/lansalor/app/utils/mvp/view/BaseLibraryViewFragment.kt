/*
 * Base fragment that meets the error and loading view contracts: errors go to
 * VuezoneModel.reportUIError, loading toggles a progress dialog created on attach, and post runs
 * work on the view's queue only while a view exists.
 */
package com.lansalor.app.utils.mvp.view

import android.content.Context

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle

import com.lansalor.app.R.string as RString
import com.lansalor.app.utils.ProgressDialogManager
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import com.lansalor.base.clean.ui.BaseView

/**
 *   <p><b>Description:</b><br/>
 *  Base class for Fragments that implement [BaseView], [ErrorView] and [LoadingView].<br/>
 *
 */
abstract class BaseLibraryViewFragment() : Fragment(), BaseView, ErrorView, LoadingView {

    /**
     * Set in onAttach, so startLoading or stopLoading before attach throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var progressDialogManager: ProgressDialogManager

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must be an AppCompatActivity, or this cast throws ClassCastException.
        progressDialogManager = requireActivity().let { ProgressDialogManager(it as AppCompatActivity) }
    }


    override fun post(runnable: () -> Unit): Boolean {
        // With no view nothing is queued and false is returned; otherwise the result is that of
        // View.post.
        return view?.post {
            // Checked again when the runnable runs, as the view may be gone by then; the null
            // check comes first because viewLifecycleOwner throws without a view, and INITIALIZED
            // lets every state but DESTROYED through.
            if (view != null && viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
                runnable()
            } else {
                ArloLog.w(TAG, "post called after view destroyed")
            }
        } ?: false
    }

    override fun displayError(error: String) {
        VuezoneModel.reportUIError(null, error)
    }

    override fun displayInternalError() {
        displayError(resources.getString(RString.error_internal_title))
    }

    override fun startLoading() {
        progressDialogManager.showProgress()
    }

    override fun stopLoading() {
        progressDialogManager.hideProgress()
    }
}
