package com.lansalor.feed.ui.main

import androidx.paging.PagingData
import androidx.paging.insertSeparators
import com.lansalor.feed.database.isDayEquals
import java.util.Date
import kotlinx.coroutines.flow.FlowCollector

class FeedViewModelGetEventsDateSeparatorsCollector<T>(private val collector: FlowCollector<PagingData<FeedListItem>>,private val model: FeedViewModel) :
    FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Today is read once per emitted PagingData. Labels keep that day until the next emission.
        val todayDate = Date(System.currentTimeMillis())
        // Separators go before the first item and between neighbours on different days in the
        // location time zone. None go after the last item.
        val paging = (value as PagingData<FeedListItem>).insertSeparators { before: FeedListItem?, after: FeedListItem? ->
            if (after == null) {
                // We're at the end of the list
                return@insertSeparators null
            }
            // Any other item type, including an existing DateSeparator, throws
            // NotImplementedError.
            val afterDate = Date(
                when (after) {
                    is FeedListItem.CameraEvent -> after.event.utcCreatedDate
                    is FeedListItem.SensorEvent -> after.event.utcCreatedDate
                    is FeedListItem.StatusEvent -> after.event.utcCreatedDate
                    else -> {
                        // Получена неизвестная или неподдерживаемая реализация
                        throw NotImplementedError("An operation is not implemented: Unhandled type")
                    }
                }
            )
            val isAfterOnToday = afterDate.isDayEquals(todayDate, model.locationTimeZone)
            // The title always describes the later item's day, even when no separator results.
            val title = model.createDateSeparatorTitle(isAfterOnToday, afterDate)
            if (before == null) {
                // we're at the beginning of the list, show the date separator first
                FeedListItem.DateSeparator(title, afterDate)
            } else {
                // check between 2 items that they are from the same day
                // So if there is no day difference "return" null
                val beforeDate = Date(
                    when (before) {
                        is FeedListItem.CameraEvent -> before.event.utcCreatedDate
                        is FeedListItem.SensorEvent -> before.event.utcCreatedDate
                        is FeedListItem.StatusEvent -> before.event.utcCreatedDate
                        else -> {
                            // Получена неизвестная или неподдерживаемая реализация
                            throw NotImplementedError("An operation is not implemented: Unhandled type")
                        }
                    }
                )
                // For example, items at 00:10 and 23:50 of the previous day get a separator titled
                // for the after item's day.
                if (beforeDate.isDayEquals(afterDate, model.locationTimeZone)) {
                    // We have the same days there is nothing to do
                    null
                } else {
                    // We have to separate on the next day transition, create date separator
                    FeedListItem.DateSeparator(title, afterDate)
                }
            }

        }
        collector.emit(paging)
    }
}
