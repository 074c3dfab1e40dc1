/*
 * Shows a dialog that the user cannot cancel, with a progress bar and a label. The owner updates
 * both through setCurrentProgress and must dismiss the dialog itself.
 */
package com.lansalor.privacycenter.ui.fragments.resetdevices

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.lansalor.commonresources.R
import com.lansalor.privacycenter.databinding.DialogErasingLocalStorageBinding

class LocalStorageErasingProgressDialog : DialogFragment() {

    private var _binding: DialogErasingLocalStorageBinding? = null
    private val binding get() = _binding!!

    init {
        // Back presses and outside touches leave the dialog open.
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DialogErasingLocalStorageBinding.inflate(inflater)
        return binding.root
    }

    /**
     * Call only after onCreateView, because binding throws before then. The bar animates to value,
     * and the label is made visible with value formatted into a string resource.
     */
    fun setCurrentProgress(value: Int) {
        binding.horizontalProgress.setProgressCompat(value, true)
        binding.currentProgress.visibility = View.VISIBLE
        binding.currentProgress.text = getString(R.string.a16da28f7cb54ade18114c376dd01a307, value)
    }
}
