/*
 * Shows a bottom sheet about discarding changes. OK runs the given action and then dismisses;
 * close only dismisses.
 */
package com.lansalor.app.geo.view

import android.content.Context
import android.view.LayoutInflater
import com.lansalor.app.databinding.DialogGeoDiscardChangesBinding
import com.google.android.material.bottomsheet.BottomSheetDialog

class GeoExitConfirmationBottomSheetDialog(context: Context, private val onDiscardChanges: Runnable) :
    BottomSheetDialog(context) {

    /**
     * Inflated with the dialog's own context rather than the constructor argument.
     */
    private val binding = DialogGeoDiscardChangesBinding.inflate(LayoutInflater.from(this.context))

    init {
        setContentView(binding.root)

        binding.actionOk.setOnClickListener {
            onDiscardChanges.run()
            dismiss()
        }
        binding.actionClose.setOnClickListener { dismiss() }
    }
}
