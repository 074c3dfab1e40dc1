/*
 * Shows the education content as a full-screen dialog fragment with a transparent window. Its
 * presenter is built from the type in the navigation arguments and pushes an info object into
 * setAutomationEducationViewInfo. That method fills the texts, image and button label, and renders
 * the sample with two highlighted spans. The back and exit views both dismiss the dialog.
 */
package com.lansalor.routines.ui.automations.education

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.navArgs
import com.lansalor.routines.R
import com.lansalor.routines.databinding.FragmentAutomationEducationBinding
import com.lansalor.routines.ui.automations.education.model.AutomationEducationViewInfo
import com.lansalor.ui.binding.viewBinding
import com.lansalor.ui.mvp.BaseViewDialogFragment
import com.lansalor.ui.richtext.RichTextConverter
import com.lansalor.ui.richtext.RichTextStyle
import com.lansalor.ui.richtext.RichTypeFace
import com.lansalor.ui.utils.AttrUtil

class AutomationEducationFragment : BaseViewDialogFragment<AutomationEducationContract.View,
        AutomationEducationContract.Presenter>(R.layout.fragment_automation_education), AutomationEducationContract.View {

    private val binding: FragmentAutomationEducationBinding by viewBinding(FragmentAutomationEducationBinding::bind)
    private val args: AutomationEducationFragmentArgs by navArgs()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate because a dialog fragment's style must be chosen before its dialog is
        // created.
        setStyle(
            STYLE_NORMAL,
            android.R.style.Theme_Black_NoTitleBar_Fullscreen
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Clears the window background so only the layout's own drawing is visible.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val closeOnClick = View.OnClickListener { dismiss() }
        binding?.back?.setOnClickListener(closeOnClick)
        binding?.exit?.setOnClickListener(closeOnClick)
    }

    override fun setAutomationEducationViewInfo(info: AutomationEducationViewInfo) {
        binding?.apply {
            header.setText(info.headerRes)
            title.setText(info.titleRes)
            description.setText(info.descriptionRes)
            //set sample
            val highlightColor: Int = AttrUtil.getResourceFromAttr(requireContext(),
                com.lansalor.commonresources.R.attr.routinesAutomationEducationSampleHighlightColor)
            // The sample string is first rewritten by correctRichText, then each numbered tag pair
            // gets the highlight color and bold face.
            sample.text = RichTextConverter(
                    requireContext(),
                    correctRichText(getString(info.sampleRes))
                )
                .addStyle(
                    RichTextStyle.Text(
                        startTag = START_STYLE_1_TAG,
                        endTag = END_STYLE_1_TAG,
                        color = highlightColor,
                        typeface = RichTypeFace.BOLD
                    )
                )
                .addStyle(
                    RichTextStyle.Text(
                        startTag = START_STYLE_2_TAG,
                        endTag = END_STYLE_2_TAG,
                        color = highlightColor,
                        typeface = RichTypeFace.BOLD
                    )
                )
                .convert()
            image.setImageResource(info.imageRes)
            exit.setText(info.buttonRes)
        }
    }

    override fun createPresenter(): AutomationEducationContract.Presenter =
        AutomationEducationPresenter(type = args.type)

    override fun startLoading() {
        //no-op
    }

    override fun stopLoading() {
        //no-op
    }

    /**
     * Renames the first {startStyle}/{endStyle} pair to the style 1 tags and the second pair to
     * the style 2 tags, since each replaceFirst consumes the earliest remaining match. Example: "a
     * {startStyle}x{endStyle} b {startStyle}y{endStyle}" becomes "a {startStyle1}x{endStyle1} b
     * {startStyle2}y{endStyle2}". With only one pair, the last two calls change nothing.
     */
    private fun correctRichText(rawRichText: String) =
            rawRichText
                    .replaceFirst("{startStyle}", START_STYLE_1_TAG)
                    .replaceFirst("{endStyle}", END_STYLE_1_TAG)
                    .replaceFirst("{startStyle}", START_STYLE_2_TAG)
                    .replaceFirst("{endStyle}", END_STYLE_2_TAG)

    /**
     * Tag texts shared by correctRichText and the two addStyle calls, so both sides match.
     */
    companion object {
        private const val START_STYLE_1_TAG = "{startStyle1}"
        private const val END_STYLE_1_TAG = "{endStyle1}"
        private const val START_STYLE_2_TAG = "{startStyle2}"
        private const val END_STYLE_2_TAG = "{endStyle2}"
    }
}
