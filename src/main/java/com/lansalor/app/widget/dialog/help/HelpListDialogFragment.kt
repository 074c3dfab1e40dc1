/*
 * Builds a help dialog from its constructor properties: a title, a description, a heading over a
 * vertical list of HelpSection rows that HelpSectionsRecyclerAdapter draws, and an optional bottom
 * button. Each view is filled once in onCreateView. onCreate runs first and removes a restored
 * instance before any view is built.
 */
package com.lansalor.app.widget.dialog.help

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.lansalor.app.databinding.HelpListDialogFragmentBinding
import com.lansalor.app.widget.dialog.ConstraintHeightDialogFragment

/**
 * Shows the given texts and help sections; the close and bottom-button callbacks are optional, and
 * a null callback makes that button only dismiss or do nothing. An instance the system recreates
 * (rotation, process restore) has no inputs and closes itself.
 */
class HelpListDialogFragment(
    private val title: String = "",
    private val description: String = "",
    private val sectionsTitle: String = "",
    private val sections: List<HelpSection> = emptyList(),
    private val isLearnMoreButtonVisible: Boolean = false,
    private val bottomButtonClickedListener: (() -> Unit)? = null,
    private val dialogClosedListener: (() -> Unit)? = null
) : ConstraintHeightDialogFragment() {

    companion object {
        /**
         * The fully qualified class name, which is never null for a named class, so the `!!`
         * cannot fail.
         */
        val TAG: String = HelpListDialogFragment::class.qualifiedName!!
    }

    override val widthAspect = 0.92f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            // Turning off showsDialog first stops the base class from showing a dialog window for
            // this throwaway instance, and the state-loss variant avoids the exception a plain
            // dismiss can throw once state has been saved.
            showsDialog = false
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = HelpListDialogFragmentBinding.inflate(inflater, container, false)

        binding.actionClose.setOnClickListener {
            // Dismisses before the callback, so the callback runs while the dialog is already
            // closing.
            dismiss()
            dialogClosedListener?.invoke()
        }

        binding.textTitle.text = title
        binding.description.text = description
        binding.sectionsTitle.text = sectionsTitle

        binding.itemsRecycler.apply {
            layoutManager = LinearLayoutManager(this@HelpListDialogFragment.context)
            adapter = HelpSectionsRecyclerAdapter(sections)
        }

        binding.learnMore.apply {
            // GONE, not INVISIBLE, so a hidden button takes no space.
            visibility = if (isLearnMoreButtonVisible) View.VISIBLE else View.GONE
            setOnClickListener {
                // Tapping never dismisses the dialog, so any closing is left to the callback.
                bottomButtonClickedListener?.invoke()
            }
        }

        return binding.root
    }

}
