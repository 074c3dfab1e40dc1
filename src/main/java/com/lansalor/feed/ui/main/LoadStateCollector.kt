/*
 * Reacts to the paging mediator's refresh state by toggling the progress bar and the retry group,
 * and by driving side effects on the fragment's view model and list. A refresh that is loading
 * clears the unread events count. A finished refresh scrolls to the view model's requested date
 * when one is set. Emissions without mediator state change nothing.
 */
package com.lansalor.feed.ui.main

import android.view.View
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal class LoadStateCollector<T> (private val fragment: FeedFragment, private val scope: CoroutineScope)
    : FlowCollector<CombinedLoadStates>{
    override suspend fun emit(value: CombinedLoadStates) {
        value.mediator?.let {
            // Progress and retry visibility never show together, since refresh holds exactly one
            // state.
            fragment.binding.progressBar.visibility =
                if (it.refresh is LoadState.Loading) View.VISIBLE else View.GONE
            fragment.binding.tryAgainGroup.visibility = if (it.refresh is LoadState.Error) View.VISIBLE else View.GONE

            when (it.refresh) {
                is LoadState.Loading -> {
                    ArloLog.d(scope.TAG, "LoadState: Loading")
                    fragment.viewModel.resetUnreadEventsCount()
                }
                is LoadState.NotLoading -> {
                    ArloLog.d(scope.TAG, "LoadState: Not loading")
                    fragment.viewModel.fromDate?.let { date ->
                        val adapter = fragment.adapter
                        val position = adapter.getNearestPositionForDateSeparator(date)
                        ArloLog.d(scope.TAG, "LoadState: Not Loading - Jumping to date $date, position $position")
                        // Offset 0 puts the date's separator at the top of the list.
                        fragment.layoutManager.scrollToPositionWithOffset(position, 0)
                    }
                }
                is LoadState.Error -> {
                    ArloLog.d(scope.TAG, "LoadState: Error")
                }
            }
        }
    }
}
