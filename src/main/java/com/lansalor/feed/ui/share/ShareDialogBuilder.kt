/*
 * Builds a cancelable alert dialog listing the share choices (email link, copy link and,
 * optionally, share file) and routes a tapped row to the matching ShareDialogClickListener
 * callback. create first builds the option list and wraps it in ShareDialogAdapter, which tints
 * each row with the theme's colorAccent. It then wires the cancel button and the dismiss listener
 * before creating the dialog.
 */
package com.lansalor.feed.ui.share

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.appcompat.app.AlertDialog
import com.lansalor.commonresources.R
import com.lansalor.ui.utils.AttrUtil
import com.lansalor.ui.view.ArloTextView

class ShareDialogBuilder {
    companion object {
        fun create(
            context: Context,
            includeShareFileOption: Boolean,
            listener: ShareDialogClickListener,
            cancelListener: DialogInterface.OnClickListener? = null,
            dismissListener: DialogInterface.OnDismissListener? = null
        ): AlertDialog {
            val builder = AlertDialog.Builder(context)

            val emailLinkOption = context.getString(R.string.share_email_link)
            val copyLinkOption = context.getString(R.string.share_copy_link)
            val shareFileOption = context.getString(R.string.share_file)

            // List order is row order, so row 0 is email, row 1 is copy link and row 2, when
            // present, is share file.
            val optionsList = mutableListOf(emailLinkOption, copyLinkOption)

            if (includeShareFileOption) {
                optionsList.add(shareFileOption)
            }

            val shareOptions = optionsList.toTypedArray()

            val adapter = ShareDialogAdapter(
                context,
                com.lansalor.feed.R.layout.feed_share_dialog,
                shareOptions
            )

            builder.setAdapter(
                adapter,
            ) { _, which ->
                val clicked = adapter.getItem(which)
                // Rows are matched by their localized text rather than by position; a string not
                // in the list triggers no callback.
                when (clicked) {
                    emailLinkOption -> listener.onEmail()
                    copyLinkOption -> listener.onCopyLink()
                    shareFileOption -> listener.onShareFile()
                }
            }

            builder.setCancelable(true)
            // A null cancelListener still leaves a Cancel button, which just closes the dialog.
            builder.setNegativeButton(R.string.activity_cancel, cancelListener)
            builder.setOnDismissListener(dismissListener)

            return builder.create()
        }
    }

    private class ShareDialogAdapter(context: Context, resource: Int, objects: Array<String>) :
        ArrayAdapter<String>(context, resource, objects) {
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // The row layout's root must be an ArloTextView, or this cast throws.
            val view = super.getView(position, convertView, parent)
            (view as ArloTextView).setTextColor(AttrUtil.getColorFromAttr(context, androidx.appcompat.R.attr.colorAccent))
            return view
        }
    }

    interface ShareDialogClickListener {
        fun onEmail()

        fun onCopyLink()

        fun onShareFile()
    }
}
