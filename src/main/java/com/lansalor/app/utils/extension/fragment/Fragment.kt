/*
 * Fragment helpers for posting work to the hosting activity's UI thread and for showing a
 * full-width, colored snackbar. The snackbar is built inside the activity's snackbarContainer
 * view. A dismissal-time callback puts back the status bar color that was saved when the bar was
 * shown.
 */
package com.lansalor.app.utils.extension.fragment

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.lansalor.app.R
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar

/**
 * Does nothing when the fragment has no activity, so work posted while it is detached is dropped.
 */
fun Fragment.runOnUiThread(runnable: () -> Unit) {
    this.activity?.let { activity -> activity.runOnUiThread { runnable() } }
}

/**
 * Calling this while the fragment is detached throws, because requireContext and requireActivity
 * are used.
 */
fun Fragment.showTopSnackbar(text: String, colorId : Int){
    val backgroundColor = ContextCompat.getColor(requireContext(), colorId)
    val snackBar = Snackbar.make(requireActivity().findViewById(R.id.snackbarContainer), text, Snackbar.LENGTH_LONG)
    snackBar.addCallback(object : BaseTransientBottomBar.BaseCallback<Snackbar>() {
        // Holds the status bar color saved in onShown, and stays null until then.
        private var defaultStatusBarColor: Int? = null

        override fun onDismissed(transientBottomBar: Snackbar, event: Int) {
            // The color is restored only if it was saved and the fragment is still added. The
            // callback then removes itself so it cannot run again.
            defaultStatusBarColor?.let { color -> if (isAdded) activity?.window?.statusBarColor = color }
            snackBar.removeCallback(this)
        }

        override fun onShown(transientBottomBar: Snackbar) {
            // The status bar takes the snackbar color only when a window color could be read
            // first.
            defaultStatusBarColor = activity?.window?.statusBarColor
            defaultStatusBarColor?.let { if (isAdded) activity?.window?.statusBarColor = backgroundColor }
        }
    })

    val snackTextView: TextView = snackBar.view.findViewById(R.id.snackbar_text)
    snackTextView.rotation = 180f
    snackTextView.gravity = Gravity.CENTER
    snackTextView.textAlignment = View.TEXT_ALIGNMENT_CENTER

    val snackView = snackBar.view as Snackbar.SnackbarLayout
    snackView.setBackgroundColor(backgroundColor)
    snackView.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
    snackBar.show()
}
