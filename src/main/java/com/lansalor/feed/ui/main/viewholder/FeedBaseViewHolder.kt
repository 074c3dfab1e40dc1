/*
 * Base holder for feed rows that looks up the bulk-selection checkbox once, when the holder is
 * built, so each layout used by a subclass needs a CheckBox with id bulk_checkbox.
 */
package com.lansalor.feed.ui.main.viewholder

import android.view.View
import android.widget.CheckBox

import androidx.recyclerview.widget.RecyclerView

import com.lansalor.feed.R

abstract class FeedBaseViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {

    var bulkEventCheck : CheckBox

    init {
        bulkEventCheck = rootView.findViewById(R.id.bulk_checkbox)
    }
}
