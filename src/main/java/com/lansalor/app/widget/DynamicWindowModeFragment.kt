/*
 * Base fragment that hosts subclass content inside either a fullscreen or a windowed container,
 * chosen by isFullScreen. onCreateView is final, so subclasses supply content through
 * onCreateContentView, and a progress dialog manager is built once the fragment attaches.
 */
package com.lansalor.app.widget

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.lansalor.app.utils.ProgressDialogManager

abstract class DynamicWindowModeFragment : Fragment() {

    protected lateinit var contentView: View

    protected abstract fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View?

    protected abstract fun getFullscreenContainer(container: ViewGroup?): ViewGroup

    protected abstract fun getWindowedContainer(container: ViewGroup?): ViewGroup

    abstract val isFullScreen: Boolean

    /**
     * Set in onAttach, so reading it earlier throws; the host activity must be an
     * AppCompatActivity or the cast there fails.
     */
    lateinit var progressDialogManager: ProgressDialogManager
        private set

    @Deprecated("Use method 'onCreateContentView' instead", ReplaceWith("onCreateContentView()"))
    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val parentContainer = if (isFullScreen) {
            getFullscreenContainer(container)
        } else {
            getWindowedContainer(container)
        }
        // A null content view falls back to an empty FrameLayout, so contentView is always
        // initialized after this call.
        contentView = onCreateContentView(inflater, container, savedInstanceState) ?: FrameLayout(context!!)
        parentContainer.addView(contentView)
        return parentContainer
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        progressDialogManager = ProgressDialogManager(requireActivity() as AppCompatActivity)
    }

}
