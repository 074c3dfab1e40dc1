/*
 * Renders the paging load-state row: it logs every state it receives and shows the progress bar
 * only while the state is Loading, hiding it for NotLoading and Error alike.
 */
package com.lansalor.feed.ui.main.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.paging.LoadState
import androidx.recyclerview.widget.RecyclerView

import com.lansalor.feed.databinding.FeedLoadStateItemBinding
import com.lansalor.feed.ui.main.EventLoadStateAdapter
import com.lansalor.logger.ArloLog

class EventLoadStateViewHolder(val binding: FeedLoadStateItemBinding
) : RecyclerView.ViewHolder(binding.root) {

    companion object {

        private val TAG = EventLoadStateAdapter::class.java.name

        /**
         * Inflated without attaching to the parent, since RecyclerView adds the row itself.
         */
        fun create(parent: ViewGroup): EventLoadStateViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val binding: FeedLoadStateItemBinding = FeedLoadStateItemBinding.inflate(layoutInflater, parent, false)
            return EventLoadStateViewHolder(binding)
        }

    }

    fun bind(loadState: LoadState) {
        ArloLog.d(TAG, "LoadState: $loadState")
        binding.progressBar.visibility = if (loadState is LoadState.Loading) View.VISIBLE else View.GONE
    }

}
