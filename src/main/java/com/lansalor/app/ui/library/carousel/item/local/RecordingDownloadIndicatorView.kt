/*
 * Shows a recording's download status as one of five states by switching the visibility of a
 * download icon, a progress container, an error icon and error text. The owner pushes states in
 * through setState and receives taps on the two icons through one ActionListener; taps made before
 * a listener is set are dropped.
 */
package com.lansalor.app.ui.library.carousel.item.local

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import com.lansalor.app.databinding.ViewRecordingDownloadIndicatorBinding
import com.lansalor.commonresources.R

class RecordingDownloadIndicatorView(context: Context) : FrameLayout(context) {

    /**
     * The download icon is visible in Ready and RetryDownload, and the error icon only in Error.
     */
    interface ActionListener {
        fun onDownloadClick()
        fun onErrorClick()
    }

    /**
     * Only Downloading carries data, and its progress value is passed unchanged to the progress
     * indicator.
     */
    sealed class State {
        object Ready : State()
        class Downloading(val progress: Float) : State()
        object Finished : State()
        object Error : State()
        object RetryDownload : State()
    }

    private var actionListener: ActionListener? = null
    private val binding =
        ViewRecordingDownloadIndicatorBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        binding.downloadImageView.setOnClickListener {
            actionListener?.onDownloadClick()
        }
        binding.errorImageView.setOnClickListener {
            actionListener?.onErrorClick()
        }
    }

    /**
     * Every branch sets the visibility of all four views, so what is shown depends only on the
     * given state, not on the previous one. The error text view keeps its last text while hidden.
     */
    fun setState(state: State) {
        when (state) {
            is State.Downloading -> {
                binding.downloadingContainer.visibility = View.VISIBLE
                binding.downloadingProgressIndicator.setProgress(state.progress)
                binding.downloadImageView.visibility = View.GONE
                binding.errorImageView.visibility = View.GONE
                binding.errorTextView.visibility = View.GONE
            }

            State.Error -> {
                binding.downloadingContainer.visibility = View.GONE
                binding.downloadImageView.visibility = View.GONE
                binding.errorImageView.visibility = View.VISIBLE
                binding.errorTextView.visibility = View.VISIBLE
                binding.errorTextView.setText(R.string.a1f1af445faa1ee2363fe2c45a3b7b8c5)
                // The shake animation restarts on every call with Error, including repeated calls
                // while the view is already in Error.
                binding.errorImageView.startAnimation(
                    AnimationUtils.loadAnimation(context, com.lansalor.app.R.anim.exclamation_mark_shake)
                )
            }

            State.Finished -> {
                binding.downloadingContainer.visibility = View.GONE
                binding.downloadImageView.visibility = View.GONE
                binding.errorImageView.visibility = View.GONE
                binding.errorTextView.visibility = View.GONE
            }

            State.Ready -> {
                binding.downloadingContainer.visibility = View.GONE
                binding.downloadImageView.visibility = View.VISIBLE
                binding.errorImageView.visibility = View.GONE
                binding.errorTextView.visibility = View.GONE
            }

            // As in Ready, the download icon can be tapped, but the error text stays visible with
            // its own message.
            State.RetryDownload -> {
                binding.downloadingContainer.visibility = View.GONE
                binding.downloadImageView.visibility = View.VISIBLE
                binding.errorImageView.visibility = View.GONE
                binding.errorTextView.visibility = View.VISIBLE
                binding.errorTextView.setText(R.string.a37a5c046a96f685ebe9a0add1b752977)
            }
        }
    }

    fun setActionListener(listener: ActionListener) {
        actionListener = listener
    }
}
