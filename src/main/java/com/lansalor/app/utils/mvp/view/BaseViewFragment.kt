/*
 * Presenter-free base fragment that adds shared error and loading handling. Errors are sent to
 * VuezoneModel.reportUIError. Loading is shown and hidden through a ProgressDialogManager built
 * when the fragment attaches. post queues work on the view and skips it if the view is gone by the
 * time it runs.
 */
package com.lansalor.app.utils.mvp.view

import android.content.Context
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.lansalor.app.utils.ProgressDialogManager
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.app.utils.mvp.BaseView
import com.lansalor.logger.ArloLog

abstract class BaseViewFragment : Fragment(), BaseView, ErrorView, LoadingView {

    private lateinit var progressDialogManager: ProgressDialogManager

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Because this is built in onAttach, startLoading and stopLoading must not run before
        // attach. The cast throws if the host is not an AppCompatActivity.
        progressDialogManager = ProgressDialogManager(requireActivity() as AppCompatActivity)
    }

    override fun post(runnable: Runnable): Boolean {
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

    override fun displayError(error: String) {
        VuezoneModel.reportUIError(null, error)
    }

    override fun startLoading() {
        progressDialogManager.showProgress()
    }

    override fun stopLoading() {
        progressDialogManager.hideProgress()
    }
}
