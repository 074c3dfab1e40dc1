/*
 * Shows an informational dialog with a title, an optional description, image and close icon, and
 * up to two buttons. Display values travel in a serializable Model stored in the arguments bundle.
 * Button and dismiss callbacks are set directly on the instance by create, and Builder and show
 * both go through create. onCreateView reads the Model back, and render binds each optional
 * element or hides it when its value is null. A restored instance cannot get its callbacks back,
 * so it closes itself in onCreate instead of showing.
 */
package com.lansalor.app.ui.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.lansalor.app.databinding.DialogInformationalBinding
import com.lansalor.app.widget.dialog.ConstraintHeightDialogFragment
import java.io.Serializable

class InformationalDialogFragment : ConstraintHeightDialogFragment() {

    /**
     * These are set only by create as plain fields. They are not part of the arguments bundle, so
     * a recreated dialog has none and closes itself in onCreate.
     */
    private var mainButtonCallback: OnButtonClickCallback? = null
    private var secondaryButtonCallback: OnButtonClickCallback? = null
    /**
     * Builder has no setter for this, so only create and show can supply it.
     */
    private var dismissCallback: OnDismissCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored after rotation or process death: the callbacks are lost, so the buttons could
        // not act.
        if (savedInstanceState != null) {
            // Turning off showsDialog first keeps the restored fragment from building a dialog
            // window. dismissAllowingStateLoss avoids an exception if the manager's state has
            // already been saved.
            showsDialog = false
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = DialogInformationalBinding.inflate(inflater)
        // A missing bundle or a value of the wrong type gives null here, and the layout is then
        // returned with nothing bound or hidden.
        val model = arguments?.getSerializable(BUNDLE_MODEL) as? Model
        model?.let { render(binding, it) }
        return binding.root
    }

    private fun render(
        binding: DialogInformationalBinding,
        model: Model
    ) {
        binding.textTitle.setText(model.title)
        if (model.description != null) {
            binding.textDescription.setText(model.description)
            binding.textDescription.visibility = View.VISIBLE
        } else {
            binding.textDescription.visibility = View.GONE
        }

        binding.imageClose.visibility = if (model.isCloseIconVisible) View.VISIBLE else View.GONE
        // Dismissing here leads to onDismiss, so dismissCallback runs for the close icon too.
        binding.imageClose.setOnClickListener { dismiss() }

        if (model.imageResource != null) {
            binding.imageContent.setImageResource(model.imageResource)
            binding.imageContent.visibility = View.VISIBLE
        } else {
            binding.imageContent.visibility = View.GONE
        }

        // Text and callback are separate: create can be given button text with a null callback,
        // and the button then shows but clicks do nothing.
        if (model.mainButtonText != null) {
            binding.buttonMain.setText(model.mainButtonText)
            // The button never dismisses the dialog itself. The callback gets this fragment and
            // must call dismiss if the dialog should close.
            binding.buttonMain.setOnClickListener { mainButtonCallback?.onButtonClick(dialog = this) }
            binding.buttonMain.visibility = View.VISIBLE
        } else {
            binding.buttonMain.visibility = View.GONE
        }

        if (model.secondaryButtonText != null) {
            binding.buttonSecondary.setText(model.secondaryButtonText)
            binding.buttonSecondary.setOnClickListener {
                secondaryButtonCallback?.onButtonClick(
                    dialog = this
                )
            }
            binding.buttonSecondary.visibility = View.VISIBLE
        } else {
            binding.buttonSecondary.visibility = View.GONE
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // dismissCallback runs before the superclass handles the dismissal, so it sees the
        // fragment while it is still attached.
        dismissCallback?.onDismiss(dialog = this)
        super.onDismiss(dialog)
    }

    interface OnButtonClickCallback {
        fun onButtonClick(dialog: DialogFragment)
    }

    interface OnDismissCallback {
        fun onDismiss(dialog: DialogFragment)
    }

    /**
     * Collects the same options as create except the dismiss callback. The title is required up
     * front and the close icon defaults to visible.
     */
    class Builder(
        private val title: String
    ) {
        private var description: String? = null
        private var isCloseIconVisible: Boolean = true
        private var imageResource: Int? = null
        private var mainButtonText: String? = null
        private var mainButtonCallback: OnButtonClickCallback? = null
        private var secondaryButtonText: String? = null
        private var secondaryButtonCallback: OnButtonClickCallback? = null

        fun setDescription(description: String): Builder {
            this.description = description
            return this
        }

        fun setCloseIconVisible(visible: Boolean): Builder {
            this.isCloseIconVisible = visible
            return this
        }

        fun setImageResource(imageResource: Int): Builder {
            this.imageResource = imageResource
            return this
        }

        /**
         * Text and callback are set together, so a button made by Builder always has a handler.
         */
        fun setMainButton(text: String, callback: OnButtonClickCallback): Builder {
            this.mainButtonText = text
            this.mainButtonCallback = callback
            return this
        }

        fun setSecondaryButton(text: String, callback: OnButtonClickCallback): Builder {
            this.secondaryButtonText = text
            this.secondaryButtonCallback = callback
            return this
        }

        fun build(): InformationalDialogFragment {
            return create(
                title = title,
                description = description,
                isCloseIconVisible = isCloseIconVisible,
                imageResource = imageResource,
                mainButtonText = mainButtonText,
                mainButtonCallback = mainButtonCallback,
                secondaryButtonText = secondaryButtonText,
                secondaryButtonCallback = secondaryButtonCallback
            )
        }
    }

    companion object {

        /**
         * For example, create(title = "Done", mainButtonText = "OK", mainButtonCallback = cb)
         * stores a Model whose description, image and secondary text are null. Only the title, the
         * close icon and the OK button then show.
         */
        fun create(
            title: String,
            description: String? = null,
            isCloseIconVisible: Boolean = true,
            imageResource: Int? = null,
            mainButtonText: String? = null,
            mainButtonCallback: OnButtonClickCallback? = null,
            secondaryButtonText: String? = null,
            secondaryButtonCallback: OnButtonClickCallback? = null,
            dismissCallback: OnDismissCallback? = null
        ): InformationalDialogFragment {
            val model = Model(
                title = title,
                description = description,
                isCloseIconVisible = isCloseIconVisible,
                imageResource = imageResource,
                mainButtonText = mainButtonText,
                secondaryButtonText = secondaryButtonText
            )
            val fragment = InformationalDialogFragment()
            // Only the Model goes into the arguments. The callbacks are plain field assignments,
            // so they belong to this instance alone and are gone after recreation.
            fragment.arguments = bundleOf(BUNDLE_MODEL to model)
            fragment.mainButtonCallback = mainButtonCallback
            fragment.secondaryButtonCallback = secondaryButtonCallback
            fragment.dismissCallback = dismissCallback
            return fragment
        }

        fun show(
            fragmentManager: FragmentManager,
            title: String,
            description: String? = null,
            isCloseIconVisible: Boolean = true,
            imageResource: Int? = null,
            mainButtonText: String? = null,
            mainButtonCallback: OnButtonClickCallback? = null,
            secondaryButtonText: String? = null,
            secondaryButtonCallback: OnButtonClickCallback? = null,
            dismissCallback: OnDismissCallback? = null
        ) {
            val fragment = create(
                title = title,
                description = description,
                isCloseIconVisible = isCloseIconVisible,
                imageResource = imageResource,
                mainButtonText = mainButtonText,
                mainButtonCallback = mainButtonCallback,
                secondaryButtonText = secondaryButtonText,
                secondaryButtonCallback = secondaryButtonCallback,
                dismissCallback = dismissCallback
            )
            // The fragment is added under the class's simple name as its tag. show returns Unit,
            // so this return only passes that along.
            return fragment.show(fragmentManager, TAG)
        }

        private val TAG = InformationalDialogFragment::class.simpleName

        private const val BUNDLE_MODEL = "BUNDLE_MODEL"
    }

    /**
     * Serializable so bundleOf can store it in the arguments. It holds only display values and
     * never callbacks, which is why it alone survives recreation.
     */
    private data class Model(
        val title: String,
        val description: String?,
        val isCloseIconVisible: Boolean,
        val imageResource: Int?,
        val mainButtonText: String?,
        val secondaryButtonText: String?
    ) : Serializable
}
