/*
 * Full-screen dialog that edits a location's building access code and additional note, acting as
 * the passive view of an MVP pair. The presenter is built from the location id carried in the
 * fragment arguments. It registers itself as both listener types and then pushes field values and
 * button states in through the setters. Clicks and text edits travel back out through the two
 * stored listeners, and the router wraps this dialog so the presenter can dismiss it after a
 * successful save.
 */
package com.lansalor.app.settings.emergencyresponse.location.optionalinfo

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.bundleOf
import com.lansalor.app.R
import com.lansalor.app.alarm.provideEmergencyLocationsRepository
import com.lansalor.app.databinding.DialogOptionalInfoBinding
import com.lansalor.app.utils.ProgressDialogManager
import com.lansalor.ui.mvp.BaseViewDialogFragment

class OptionalInfoDialog : BaseViewDialogFragment<OptionalInfoContract.View, OptionalInfoContract.Presenter>(
    R.layout.dialog_optional_info
), OptionalInfoContract.View {

    companion object {
        private const val LOCATION_ID = "LOCATION_ID"

        /**
         * @param locationId The emergency location id.
         * @return New instance of [OptionalInfoDialog].
         */
        fun newInstance(locationId: String): OptionalInfoDialog {
            // Stores the id under LOCATION_ID so createPresenter can read it back; the arguments
            // bundle is kept by the fragment framework across recreation.
            val args = bundleOf(LOCATION_ID to locationId)

            val fragment = OptionalInfoDialog()
            fragment.arguments = args

            return fragment
        }
    }

    private val progressDialogManager by lazy { ProgressDialogManager(requireActivity()) }

    /**
     * Both listeners stay null until the presenter registers itself; until then clicks and edits
     * are dropped by the safe calls.
     */
    private var onActionButtonClickListener: OptionalInfoContract.ActionButtonListener? = null
    private var onTextInputListener: OptionalInfoContract.TextInputListener? = null

    private var viewBinding: DialogOptionalInfoBinding? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Assigned before super.onViewCreated; every setter below does nothing while viewBinding
        // is null.
        viewBinding = DialogOptionalInfoBinding.bind(view)

        super.onViewCreated(view, savedInstanceState)

        viewBinding?.run {
            close.setOnClickListener { dismiss() }

            deleteInformation.setOnClickListener {
                onActionButtonClickListener?.onDeleteInformationClick()
            }

            save.setOnClickListener {
                onActionButtonClickListener?.onSaveClick()
            }

            // Calling setText from setBuildingAccessCode or setAdditionalNote also fires these
            // watchers, so values loaded by the presenter echo straight back into its change
            // handlers.
            buildingAccessCode.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    onTextInputListener?.onBuildingAccessCodeChange(buildingAccessCode.text?.toString())
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })

            additionalNote.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    onTextInputListener?.onAdditionalNoteChange(additionalNote.text?.toString())
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })
        }
    }

    override fun onStart() {
        super.onStart()

        // Widens the dialog window to fill the screen; the window is reached here because the
        // dialog already exists by onStart.
        dialog
            ?.window
            ?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun setAdditionalNote(text: String?) {
        viewBinding?.additionalNote?.setText(text)
    }

    override fun setBuildingAccessCode(text: String?) {
        viewBinding?.buildingAccessCode?.setText(text)
    }

    override fun setDeleteButtonVisible(isVisible: Boolean) {
        // GONE rather than INVISIBLE, so the hidden delete button takes no layout space.
        viewBinding?.deleteInformation?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun setSaveButtonEnabled(isEnabled: Boolean) {
        viewBinding?.save?.isEnabled = isEnabled
    }

    override fun setActionButtonListener(listener: OptionalInfoContract.ActionButtonListener) {
        onActionButtonClickListener = listener
    }

    override fun setTextInputListener(listener: OptionalInfoContract.TextInputListener) {
        onTextInputListener = listener
    }

    /**
     * Each read builds a new router wrapping this dialog.
     */
    override val router: OptionalInfoRouter
        get() = OptionalInfoRouter(this)

    override fun showMessage(text: String?) {
        Toast.makeText(requireContext(), text, Toast.LENGTH_SHORT).show()
    }

    override fun setProgressVisible(isVisible: Boolean) {
        if (isVisible) {
            progressDialogManager.showProgress()
        } else {
            progressDialogManager.hideProgress()
        }
    }

    override fun createPresenter(): OptionalInfoContract.Presenter {
        val emergencyLocationsRepository = provideEmergencyLocationsRepository()
        // Throws IllegalArgumentException when the arguments lack the id, as happens if the dialog
        // was not created through newInstance.
        val locationId = requireNotNull(arguments?.getString(LOCATION_ID))
        return OptionalInfoPresenter(emergencyLocationsRepository, locationId)
    }
}
