package com.lansalor.feed.ui.main

import android.view.ViewGroup
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import com.lansalor.feed.ui.main.viewholder.EventLoadStateViewHolder

/**
 * Header and footer of the feed list: a spinner while a page loads.
 */
class EventLoadStateAdapter : LoadStateAdapter<EventLoadStateViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): EventLoadStateViewHolder =
        EventLoadStateViewHolder.create(parent)

    override fun onBindViewHolder(holder: EventLoadStateViewHolder, loadState: LoadState) {
        holder.bind(loadState)
    }
}
