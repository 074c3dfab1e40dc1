/*
 * Shows a list of Option entries in a bottom sheet, using a list view that sizes its height to its
 * rows. The fragment owns one mutable options list, which it hands to the adapter when the view is
 * created. setOptions replaces that list's contents in place and refreshes the adapter only once
 * the adapter exists, so it can be called before or after the view is built. The adapter's
 * callback dismisses the sheet, and any listener set with setOnDismissListener runs after the
 * normal dismiss handling.
 */
package com.lansalor.app.ui.library.carousel.item.share

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.lansalor.app.widget.bottomsheet.ExpandedBottomSheetDialogFragment
import com.lansalor.commonresources.R
import com.lansalor.ui.listview.AutoHeightListView
import com.lansalor.ui.utils.AttrUtil

/**
 * Bottom sheet fragment for the Carousel library.
 */
class ShareOptionsBottomSheetFragment : ExpandedBottomSheetDialogFragment() {

    private lateinit var adapter: ShareOptionsAdapter
    /**
     * Shared by reference with the adapter, so it must be changed in place rather than reassigned.
     */
    private val options: MutableList<Option> = ArrayList()
    private var dismissListener: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        context?.let { context ->
            adapter = ShareOptionsAdapter(context, options) {
                dismiss()
            }
            return AutoHeightListView(context).also {
                it.setBackgroundColor(AttrUtil.getColorFromAttr(context,
                    R.attr.uiColorDialogBackground))
                it.adapter = adapter
                it.dividerHeight = 0
                it.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }
        // Reached only when no context is attached, in which case no view is built.
        return null
    }

    fun setOptions(options: List<Option>) {
        this.options.clear()
        this.options.addAll(options)
        if (this::adapter.isInitialized) {
            adapter.notifyDataSetChanged()
        }
    }

    fun setOnDismissListener(listener: () -> Unit) {
        dismissListener = listener
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.invoke()
    }

    companion object {

        @JvmStatic
        fun newInstance() = ShareOptionsBottomSheetFragment()

    }

}
