/*
 * Renders an arm-status event as a feed row. `bind` writes the timestamp, then tests the event's
 * active mode against three `FeedListItemFactory` predicates in order: away, home, standby. The
 * first one that matches sets the status icon and the title. The event name is written to the
 * description, but that view is always hidden.
 */
package com.lansalor.feed.ui.main.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.lansalor.commonresources.R
import com.lansalor.feed.database.model.Event
import com.lansalor.feed.databinding.FeedItemStatusEventBinding
import com.lansalor.feed.ui.main.FeedListItemFactory
import com.lansalor.feed.ui.main.TimestampToLocationDateFormatAdapter

class StatusEventViewHolder(
    private val binding: FeedItemStatusEventBinding,
    private val timestampToLocationDateFormatAdapter: TimestampToLocationDateFormatAdapter
) : BaseEventViewHolder(binding.root) {

    companion object {
        fun create(
            parent: ViewGroup,
            timestampToLocationDateFormatAdapter: TimestampToLocationDateFormatAdapter
        ): StatusEventViewHolder {
            // The binding is inflated against the parent but not attached, leaving attachment to
            // the caller.
            val binding = FeedItemStatusEventBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return StatusEventViewHolder(binding, timestampToLocationDateFormatAdapter)
        }
    }

    override fun bind(event: Event) {
        super.bind(event)
        binding.datetime.text = timestampToLocationDateFormatAdapter.convert(event.utcCreatedDate)
        binding.description.text = event.name
        // The name is still written to the description even though the view is hidden, so making
        // it visible later would show it.
        binding.description.isGone = true
        // The icon is made visible before the mode checks, so a row recycled from the no-match
        // case, which hides it, shows it again.
        binding.armStatusHome.isVisible = true
        // The order of the checks decides ties: if a mode met several predicates, away would win
        // over home and home over standby.
        if (FeedListItemFactory.isStatusArmAway(event.activeMode)) {
            binding.armStatusHome.setImageResource(R.drawable.feed_status_arm_away_red)
            binding.title.text = itemView.context.resources.getString(R.string.a91f51fd206abf3d06ba4d59c4553a092)
        } else if (FeedListItemFactory.isStatusArmHome(event.activeMode)) {
            binding.armStatusHome.setImageResource(R.drawable.feed_status_arm_home_yellow)
            binding.title.text = itemView.context.resources.getString(R.string.a3c1d5769356596a33741133afe4bae83)
        } else if (FeedListItemFactory.isStatusStandby(event.activeMode)) {
            binding.armStatusHome.setImageResource(R.drawable.feed_status_standby)
            binding.title.text = itemView.context.resources.getString(R.string.ab3ee09c9a57e58edd88165fd887514a5)
        } else {
            // No mode matched, so the icon is hidden and the title is cleared.
            binding.armStatusHome.isVisible = false
            binding.title.text = ""
        }
    }
}
