/*
 * Shows one date heading row in the feed list; create inflates it without attaching it to the
 * parent, and bind only sets the title text the caller passes in.
 */
package com.lansalor.feed.ui.main.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup

import com.lansalor.feed.databinding.FeedItemDateSeparatorBinding

class DateSeparatorViewHolder(private val binding: FeedItemDateSeparatorBinding) : FeedBaseViewHolder(binding.root) {

    companion object {

        fun create(parent: ViewGroup): DateSeparatorViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val binding: FeedItemDateSeparatorBinding = FeedItemDateSeparatorBinding.inflate(layoutInflater, parent, false)
            return DateSeparatorViewHolder(binding)
        }

    }

    fun bind(title: String) {
        binding.title.text = title
    }
}
