/*
 * Lets the user edit a location's gate code. Work is delegated to EditGateCodePresenter, which is
 * built from the navigation arguments. Save passes the current text to the presenter. The
 * presenter then drives this view through the EditGateCodeView callbacks: loading state, filling
 * the field, error snackbar, and finishWithResult. finishWithResult publishes the new code under
 * REQUEST_CODE / GATE_CODE_RESULT for the previous screen, then closes.
 */
package com.lansalor.settings.emergency.ui.location.gate

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.navArgs
import com.lansalor.common.domain.gis.model.LocationIdentifier
import com.lansalor.commonresources.R as commonresourcesR
import com.lansalor.settingsemergencyresponse.R
import com.lansalor.settingsemergencyresponse.databinding.FragmentEditGateCodeBinding
import com.lansalor.ui.binding.viewBinding
import com.lansalor.ui.mvp.BaseNavigationViewFragment
import com.lansalor.ui.view.disable
import com.lansalor.ui.view.enable
import com.lansalor.ui.view.gone
import com.lansalor.ui.view.visible
import com.google.android.material.snackbar.Snackbar

class EditGateCodeFragment :
    BaseNavigationViewFragment<EditGateCodeView, EditGateCodePresenter>(
        R.layout.fragment_edit_gate_code
    ),
    EditGateCodeView {

    /**
     * Resolved lazily from the fragment's arguments bundle via
     * EditGateCodeFragmentArgs.fromBundle. It throws if either argument is missing.
     */
    private val args: EditGateCodeFragmentArgs by navArgs()
    private val viewBinding by viewBinding(FragmentEditGateCodeBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewBinding?.apply {
            toolbar.setBackClickListener { finish() }
            save.setOnClickListener {
                // A null binding or text becomes "", so the presenter always receives a non-null
                // string.
                presenter?.save(viewBinding?.etText?.text?.toString() ?: "")
            }
        }
    }

    /**
     * Runs when the base class asks for a presenter. It seeds the presenter with the starting gate
     * code and the location id.
     */
    override fun createPresenter() = EditGateCodePresenter(
        gateCode = args.gateCode,
        locationId = args.locationId
    )

    override fun setData(gateCode: String?) {
        viewBinding?.etText?.setText(gateCode)
    }

    override fun showLocationUpdateError() {
        // Skipped silently when the view binding is gone.
        viewBinding?.let { binding ->
            Snackbar.make(binding.root, commonresourcesR.string.error_operation_failed, Snackbar.LENGTH_LONG).show()
        }
    }

    override fun finishWithResult(newGateCode: String) {
        // A listener registered on REQUEST_CODE reads the new code as a string under
        // GATE_CODE_RESULT.
        setFragmentResult(REQUEST_CODE, bundleOf(GATE_CODE_RESULT to newGateCode))
        finish()
    }

    override fun startLoading() {
        viewBinding?.progress?.visible()
        // Save stays disabled until stopLoading, which blocks repeated saves while one is in
        // progress.
        viewBinding?.save?.disable()
    }

    override fun stopLoading() {
        viewBinding?.progress?.gone()
        viewBinding?.save?.enable()
    }

    companion object {
        const val REQUEST_CODE = "edit_gate_request_code"
        const val GATE_CODE_RESULT = "gate_code_result"
    }
}
