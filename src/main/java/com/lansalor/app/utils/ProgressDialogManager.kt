/*
 * Shows one non-cancelable progress dialog tied to an activity's lifecycle. The dialog and its
 * view binding are built once in the constructor and reused. Every public call is posted to the
 * main looper, so state checks run when the post executes rather than when the caller calls. A
 * lifecycle observer hides the dialog on stop and drops both references on destroy, after which
 * every call does nothing.
 */
package com.lansalor.app.utils

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.lansalor.app.databinding.DialogProgressBinding
import com.lansalor.commonresources.R

class ProgressDialogManager(val activity: FragmentActivity) {
    private var _binding: DialogProgressBinding? =
        DialogProgressBinding.inflate(LayoutInflater.from(activity))

    /**
     * Keeps the screen on only while the dialog is shown: the flag is added on show and cleared on
     * every dismiss, including the one from ON_STOP.
     */
    private var progressDialog: AlertDialog? = AlertDialog.Builder(activity)
        .setCancelable(false)
        .setView(_binding?.root)
        .create()
        .apply {
            setOnShowListener {
                this.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
            setOnDismissListener {
                this.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
        }

    private val owner = activity.lifecycle
    private val uiHandler: Handler = Handler(Looper.getMainLooper())

    init {
        owner.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_STOP) {
                hideProgress()
            }
            if (event == Lifecycle.Event.ON_DESTROY) {
                // Nulling both makes every later show, update or hide a no-op through the safe
                // calls.
                _binding = null
                progressDialog = null
            }
        })
    }


    fun showProgress(message: String) {
        runOnUiThread {
            // Shows only when the activity is at least STARTED and not finishing, so a post queued
            // before onStop does not reopen the dialog.
            if (isOwnerStarted() && !activity.isFinishing) {
                _binding?.message?.text = message
                progressDialog?.show()
            }
        }
    }

    /**
     * Lets Java callers omit the argument, which then defaults to the generic please-wait string.
     */
    @JvmOverloads
    fun showProgress(messageRes: Int = R.string.status_label_please_wait) {
        runOnUiThread {
            if (isOwnerStarted() && !activity.isFinishing) {
                _binding?.message?.setText(messageRes)
                progressDialog?.show()
            }
        }
    }

    fun updateProgressMessage(messageRes: Int) {
        runOnUiThread {
            if (isOwnerStarted()) {
                _binding?.message?.setText(messageRes)
            }
        }
    }


    fun hideProgress() {
        runOnUiThread {
            progressDialog?.dismiss()
        }
    }

    private fun isOwnerStarted(): Boolean = owner.currentState.isAtLeast(Lifecycle.State.STARTED)

    private fun runOnUiThread(runnable: () -> Unit) {
        // Posts even when already on the main thread, so the work runs on a later loop pass.
        uiHandler.post(runnable)
    }
}
