/*
 * Turns paged feed items into rows, using each item's layout id as its view type so that camera,
 * status and sensor events and date separators each get their own holder. In normal mode, taps and
 * long presses on camera rows go to the click listener, and a long press on any other row starts
 * bulk edit. In bulk edit mode every row shows a check box backed by one shared list of selected
 * feed ids. A date separator's box selects or clears every loaded event of that day in the
 * location time zone. The date lookups scan the current paging snapshot, so they only see loaded
 * items.
 */
package com.lansalor.feed.ui.main

import android.view.ViewGroup
import android.widget.CheckBox
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.lansalor.base.utils.extension.collection.addIfNotPresent
import com.lansalor.feed.R
import com.lansalor.feed.data.model.FeedThumbnailSize
import com.lansalor.feed.database.isAfter
import com.lansalor.feed.database.isDayEquals
import com.lansalor.feed.ui.main.viewholder.CameraEventViewHolder
import com.lansalor.feed.ui.main.viewholder.DateSeparatorViewHolder
import com.lansalor.feed.ui.main.viewholder.FeedBaseViewHolder
import com.lansalor.feed.ui.main.viewholder.SensorEventViewHolder
import com.lansalor.feed.ui.main.viewholder.StatusEventViewHolder
import com.lansalor.ui.view.gone
import com.lansalor.ui.view.visible
import java.util.Date
import java.util.TimeZone

class EventAdapter(
    private val onClickListener: EventClickListener,
    private val timestampToLocationDateFormatAdapter: TimestampToLocationDateFormatAdapter,
    private val locationTimeZone: TimeZone,
    private val enterBulkEditListener: () -> Unit,
    private val bulkItemActionUpdateListener: () -> Unit
) : PagingDataAdapter<FeedListItem, RecyclerView.ViewHolder>(diffCallback) {

    private var isInBulkEditMode: Boolean = false
    private var thumbnailSize: FeedThumbnailSize? = null
    private var isContentViewAllowed: Boolean = true
    /**
     * Selected feed ids, shared by every row's check box; ids are only added through
     * addIfNotPresent.
     */
    private val listOfEventsToBulkEdit = mutableListOf<String>()

    /**
     * Camera holders get this flag only when they are created, so rebinding the rows does not pass
     * it to holders that already exist.
     */
    fun updateContentVisibility(isContentViewAllowed: Boolean) {
        this.isContentViewAllowed = isContentViewAllowed
        notifyDataSetChanged()
    }

    /**
     * Rebinding all rows lets every visible camera holder pick up the new size, because
     * onBindViewHolder copies it in before each bind.
     */
    fun setThumbnailWidth(thumbnailWidth: FeedThumbnailSize) {
        thumbnailSize = thumbnailWidth
        notifyDataSetChanged()
    }

    /**
     * The view type is the layout id returned by getItemViewType, so each layout maps to exactly
     * one holder class.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.feed_item_camera_event -> {
                CameraEventViewHolder.create(parent, timestampToLocationDateFormatAdapter, isContentViewAllowed)
            }
            R.layout.feed_item_status_event -> {
                StatusEventViewHolder.create(parent, timestampToLocationDateFormatAdapter)
            }
            R.layout.feed_item_sensor_event -> {
                SensorEventViewHolder.create(parent, timestampToLocationDateFormatAdapter)
            }
            R.layout.feed_item_date_separator -> {
                DateSeparatorViewHolder.create(parent)
            }
            else -> throw UnsupportedOperationException("onCreateViewHolder: Unhandled view type")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)

        // Listeners are set up for the current mode first, and then the item content is bound by
        // type.
        if (isInBulkEditMode) {
            setupFeedBulkItems(holder as FeedBaseViewHolder, item, holder.bulkEventCheck)
        } else {
            with(holder as FeedBaseViewHolder) {
                bulkEventCheck.gone()
                if (item is FeedListItem.CameraEvent) {
                    itemView.setOnClickListener { onClickListener.onClickCameraEvent(item.event) }
                    itemView.setOnLongClickListener {
                        onClickListener.onLongClickCameraEvent(item.event)
                        true
                    }
                } else {
                    itemView.setOnLongClickListener {
                        enterBulkEditListener()
                        true
                    }
                }
            }
        }

        when (item) {
            is FeedListItem.CameraEvent -> (holder as CameraEventViewHolder).apply {
                // The size is set before bind so that bind sees the current value and not one left
                // over from a recycled row.
                this.thumbnailSize = this@EventAdapter.thumbnailSize
                bind(item.event)
            }
            is FeedListItem.StatusEvent -> (holder as StatusEventViewHolder).bind(item.event)
            is FeedListItem.SensorEvent -> (holder as SensorEventViewHolder).bind(item.event)
            is FeedListItem.DateSeparator -> (holder as DateSeparatorViewHolder).bind(item.title)
            else -> UnsupportedOperationException("onBindViewHolder: Unhandled item")
        }
    }

    private fun setupFeedBulkItems(holder: FeedBaseViewHolder, item: FeedListItem?, checkBox: CheckBox) {
        with(holder) {
            itemView.setOnClickListener {
                // Clicking the item view toggles its check box.
                bulkEventCheck.isChecked = !bulkEventCheck.isChecked
            }
            checkBox.visible()
            // The old listener is removed first so that a recycled holder does not toggle the
            // previous item's id when the box state changes.
            checkBox.setOnCheckedChangeListener(null)
            when (item) {
                is FeedListItem.FeedEvent -> {
                    // The box state and the new listener are set together in the posted block, so
                    // setting isChecked there cannot fire the new listener.
                    checkBox.post {
                        checkBox.isChecked = listOfEventsToBulkEdit.contains(item.event.feedId)
                        // The checked value is ignored; membership of the id is simply flipped,
                        // and this stays in step because the box starts out matching the list.
                        checkBox.setOnCheckedChangeListener { _, _ ->
                            val feedId = item.event.feedId
                            if (listOfEventsToBulkEdit.contains(feedId)) {
                                listOfEventsToBulkEdit.remove(feedId)
                            } else {
                                listOfEventsToBulkEdit.addIfNotPresent(feedId)
                            }
                            bulkItemActionUpdateListener.invoke()
                        }
                    }
                }
                is FeedListItem.DateSeparator -> {
                    checkBox.post {
                        val allFeedItemsForDate = getAllFeedItemsForDate(item.date)
                        // The box is checked only when every loaded event of that day is selected.
                        // With days holding A,B and only A selected, it is unchecked. With no
                        // loaded events, containsAll of an empty list is true, so it shows
                        // checked.
                        checkBox.isChecked = listOfEventsToBulkEdit.containsAll(allFeedItemsForDate)
                        checkBox.setOnCheckedChangeListener { _, _ ->
                            onDateBulkClicked(item.date)
                            // Every row is rebound so that each event box under this day reflects
                            // the change to the whole day.
                            notifyDataSetChanged() // Update all items for category button.
                            bulkItemActionUpdateListener.invoke()
                        }
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * A null placeholder item matches no branch and throws, the same as an unknown type.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is FeedListItem.CameraEvent -> R.layout.feed_item_camera_event
            is FeedListItem.SensorEvent -> R.layout.feed_item_sensor_event
            is FeedListItem.StatusEvent -> R.layout.feed_item_status_event
            is FeedListItem.DateSeparator -> R.layout.feed_item_date_separator
            else -> throw UnsupportedOperationException("getItemViewType: Unhandled view type")
        }
    }

    fun getDateForItem(position: Int): Date {
        val currentList = snapshot()
        // Falls back to the current time for an empty snapshot, an index out of range, or a null
        // or unknown item.
        if (currentList.isEmpty() || position >= currentList.size || position < 0) return Date()
        return when (val currentItem = currentList[position]) {
            is FeedListItem.CameraEvent -> Date(currentItem.event.utcCreatedDate)
            is FeedListItem.SensorEvent -> Date(currentItem.event.utcCreatedDate)
            is FeedListItem.StatusEvent -> Date(currentItem.event.utcCreatedDate)
            is FeedListItem.DateSeparator -> currentItem.date
            else -> Date()
        }
    }

    /**
     * Flips the selection for the whole day. With events A,B and only A selected, B is added. With
     * both selected, both are removed.
     */
    private fun onDateBulkClicked(date: Date) {
        val allFeedItemsForDate = getAllFeedItemsForDate(date)

        if (listOfEventsToBulkEdit.containsAll(allFeedItemsForDate)) {
            listOfEventsToBulkEdit.removeAll(allFeedItemsForDate)
        } else {
            allFeedItemsForDate.forEach { feedId -> listOfEventsToBulkEdit.addIfNotPresent(feedId) }
        }
    }

    /**
     * Returns the index of the first separator on the same day in the location time zone, or null
     * if none is loaded.
     */
    fun getPositionForDateSeparator(date: Date): Int? {
        snapshot().forEachIndexed { index, feedListItem ->
            if (feedListItem is FeedListItem.DateSeparator && feedListItem.date.isDayEquals(date, locationTimeZone)) {
                return index
            }
        }
        return null
    }

    fun getNearestPositionForDateSeparator(date: Date): Int {
        var nearestIndex = 0
        // -1 means no separator has been seen yet; any real gap is zero or greater.
        var nearestDistance = -1L
        snapshot().forEachIndexed { index, feedListItem ->
            if (feedListItem is FeedListItem.DateSeparator) {
                if (feedListItem.date.isDayEquals(date, locationTimeZone)) {
                    // A separator on the same day wins at once, even if an earlier one had a
                    // smaller raw gap.
                    return index
                } else if (nearestDistance == -1L) {
                    // Both branches give the absolute gap in milliseconds: the earlier time is
                    // subtracted from the later one.
                    nearestDistance = if (feedListItem.date.isAfter(date)) {
                        feedListItem.date.time - date.time
                    } else {
                        date.time - feedListItem.date.time
                    }
                    nearestIndex = index
                } else {
                    val gap = if (feedListItem.date.isAfter(date)) {
                        feedListItem.date.time - date.time
                    } else {
                        date.time - feedListItem.date.time
                    }
                    // The strict less-than keeps the earlier index on ties. Separators 30 h and 20
                    // h away give the second one; two at 20 h give the first.
                    if (gap < nearestDistance) {
                        nearestDistance = gap
                        nearestIndex = index
                    }
                }
            }
        }
        // Returns 0 when the snapshot has no separator at all.
        return nearestIndex
    }

    /**
     * Collects the feed ids of loaded events created on the same calendar day as selectedDate in
     * the location time zone, keeping snapshot order.
     */
    private fun getAllFeedItemsForDate(selectedDate: Date): List<String> {
        return snapshot()
            .mapNotNull { it as? FeedListItem.FeedEvent }
            .mapNotNull { it.event?.let { event ->
                if (Date(event.utcCreatedDate).isDayEquals(selectedDate, locationTimeZone)) {
                    it.event.feedId
                } else null }
            }
            .toList()
    }

    fun setBulkEditMode(active: Boolean) {
        // Entering the mode clears the selection and tells the listener, so counts start at zero;
        // leaving it keeps the list. All rows are rebound so their check boxes and listeners match
        // the mode.
        isInBulkEditMode = active
        if (active) {
            listOfEventsToBulkEdit.clear()
            bulkItemActionUpdateListener.invoke()
        }
        notifyDataSetChanged()
    }

    fun getSelectedEvents(): List<String> {
        // Returns the adapter's own list rather than a copy, so later selection changes show
        // through it.
        return listOfEventsToBulkEdit
    }

    companion object {
        /**
         * Events match by feedId only when both items are the same event type. Separators match by
         * title, so two separators with equal titles count as the same item. Anything else falls
         * back to equality, which also decides whether contents changed.
         */
        val diffCallback = object : DiffUtil.ItemCallback<FeedListItem>() {
            override fun areItemsTheSame(oldItem: FeedListItem, newItem: FeedListItem): Boolean =
                if (oldItem is FeedListItem.CameraEvent && newItem is FeedListItem.CameraEvent)
                    oldItem.event.feedId == newItem.event.feedId
                else if (oldItem is FeedListItem.StatusEvent && newItem is FeedListItem.StatusEvent)
                    oldItem.event.feedId == newItem.event.feedId
                else if (oldItem is FeedListItem.SensorEvent && newItem is FeedListItem.SensorEvent)
                    oldItem.event.feedId == newItem.event.feedId
                else if (oldItem is FeedListItem.DateSeparator && newItem is FeedListItem.DateSeparator)
                    oldItem.title == newItem.title
                else oldItem == newItem

            override fun areContentsTheSame(oldItem: FeedListItem, newItem: FeedListItem): Boolean =
                oldItem == newItem
        }
    }
}
