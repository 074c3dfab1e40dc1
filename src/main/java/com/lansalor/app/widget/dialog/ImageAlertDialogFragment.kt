/*
 * Base for dialogs that show a title, a subtitle, an image and action buttons, all built from a
 * fragment arguments bundle. The factory writes the title, subtitle and image id under fixed keys.
 * onCreate picks the theme and reads those keys back, and createLayout binds the values into the
 * inflated layout inside a FrameLayout host. Subclasses change the layout and the visibility of
 * the close and action buttons through three open hooks. A configuration change rebuilds the
 * layout inside the same host.
 */
package com.lansalor.app.widget.dialog

import android.content.DialogInterface
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment

import com.lansalor.app.databinding.SmartDialogDescriptionPartBinding
import com.lansalor.app.databinding.SmartDialogLayoutBinding
import com.lansalor.base.IsUx4EnabledInteractor
import com.lansalor.commonresources.R
import com.lansalor.devices.utils.alert.AlertButton

abstract class ImageAlertDialogFragment : DialogFragment() {
    private var title: String? = null
    private var subtitle: String? = null
    private var drawableId: Int? = null

    /**
     * Rebound on every createLayout call and cleared in onDestroyView, so it is null whenever no
     * view is live.
     */
    private var binding: SmartDialogLayoutBinding? = null
    /**
     * Created once in onCreateView; onConfigurationChanged swaps its child, so it must not run
     * before onCreateView.
     */
    private lateinit var frameLayout: FrameLayout

    var dismissListener: DialogInterface.OnDismissListener? = null
    /**
     * Button listeners are looked up when clicked, but button texts are read only when the layout
     * is built.
     */
    var mainAlertButton: AlertButton? = null
    open var secondaryAlertButton: AlertButton? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val theme = if (IsUx4EnabledInteractor().invoke()) R.style.Theme_AppCompat_Arloblue else R.style.Theme_AppCompat_Arlogreen
        setStyle(STYLE_NO_FRAME, theme)

        title = arguments?.getString("com.lansalor.app.TITLE")
        subtitle = arguments?.getString("com.lansalor.app.DESCRIPTION")
        // Bundle.getInt returns 0 for a missing key, so drawableId is null only when there is no
        // arguments bundle at all.
        drawableId = arguments?.getInt("com.lansalor.app.BACKGROUND_IMAGE")

        if (title == null || drawableId == null) {
            dismiss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        frameLayout = FrameLayout(requireContext())
        val layout = createLayout(container)
        frameLayout.addView(layout)
        return frameLayout
    }

    private fun createLayout(container: ViewGroup?): View {
        val view = View.inflate(activity, dialogLayout(), container)
        binding = SmartDialogLayoutBinding.bind(view)
        // Both bindings look up views in the same inflated hierarchy, so every layout returned by
        // dialogLayout must contain the views of both.
        val descriptionErrorPartBinding = SmartDialogDescriptionPartBinding.bind(view)

        descriptionErrorPartBinding.textTitle.text = title

        // The image is set only when the layout has that view, and the !! relies on onCreate
        // having read an arguments bundle.
        if (binding?.smartDialogImage != null) {
            binding!!.smartDialogImage.setImageResource(drawableId!!)
        }

        descriptionErrorPartBinding.smartDialogSubtitle.text = subtitle
        // Sets the size in pixels from the dimension resource, replacing any size set by the
        // layout.
        descriptionErrorPartBinding.smartDialogSubtitle.setTextSize(
            TypedValue.COMPLEX_UNIT_PX, descriptionErrorPartBinding.smartDialogSubtitle.resources.getDimensionPixelSize(R.dimen.text_size_medium).toFloat()
        )

        binding?.actionClose?.let {
            it.visibility = showCrossButton()
            it.setOnClickListener {
                dismiss()
            }
        }
        descriptionErrorPartBinding.run {
            smartDialogMainButton.visibility = showDialogButtons()
            smartDialogMainButton.setOnClickListener {
                // Passes 0 as the which argument, then dismisses.
                mainAlertButton?.buttonClickListener?.onClick(dialog, 0)
                dismiss()
            }
            smartDialogMainButton.text = mainAlertButton?.buttonText

            smartDialogSecondaryButton.visibility = if (secondaryAlertButton != null) showDialogButtons() else View.GONE
            // Unlike the main button, this one does not dismiss the dialog.
            smartDialogSecondaryButton.setOnClickListener {
                secondaryAlertButton?.buttonClickListener?.onClick(dialog, 0)
            }
            smartDialogSecondaryButton.text = secondaryAlertButton?.buttonText
        }
        return view
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.onDismiss(dialog)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        frameLayout.removeAllViews()
        // With a null container the new layout is not attached during inflation, and binding now
        // points at the new views.
        val layout = createLayout(null)
        frameLayout.addView(layout)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    @LayoutRes
    open fun dialogLayout(): Int = com.lansalor.app.R.layout.smart_dialog_layout

    open fun showCrossButton() = View.GONE

    open fun showDialogButtons() = View.VISIBLE

    companion object {

        /**
         * Creates T through its no-argument constructor by reflection; the keys must match the
         * ones onCreate reads.
         */
        @JvmStatic
        inline fun <reified T : DialogFragment> createNewInstance(title: String, subtitle: String, drawableId: Int): T {
            return (T::class.java.newInstance() as T).apply {
                arguments = Bundle(3).apply {
                    putString("com.lansalor.app.TITLE", title)
                    putString("com.lansalor.app.DESCRIPTION", subtitle)
                    putInt("com.lansalor.app.BACKGROUND_IMAGE", drawableId)
                }
            }
        }

    }
}
