/*
 * Renders banners in a RecyclerView with views built in code, not inflated. Each holder stacks a
 * title row with a close button, the description, and a right-aligned row holding the secondary
 * and then the primary button. Binding takes the background color from the banner level and shows
 * or hides the optional parts for each banner, and every click hands the bound banner to the
 * matching callback. DiffUtil keys rows by banner class, so two banners of the same kind count as
 * the same row.
 */
package com.lansalor.app.main.banner

import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.lansalor.app.R
import com.lansalor.app.main.BannerLevel

/**
 * Shows the banners above the device widgets, one full-width row each. The three callbacks are
 * the primary action, the secondary action and the dismissal; each receives the tapped banner.
 */
class BannersAdapter(
    private val onPrimaryAction: (Banner) -> Unit,
    private val onSecondaryAction: (Banner) -> Unit,
    private val onDismiss: (Banner) -> Unit
) : ListAdapter<Banner, BannersAdapter.BannerViewHolder>(BannerDiffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = BannerViewHolder(parent)

    override fun onBindViewHolder(holder: BannerViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class BannerViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
        LinearLayout(parent.context).apply {
            orientation = LinearLayout.VERTICAL
            /**
             * RecyclerView.LayoutParams are set on the root because the RecyclerView adds this
             * view directly; MATCH_PARENT makes each banner span the full width.
             */
            layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    ) {
        private val root = itemView as LinearLayout
        private val title = TextView(root.context)
        private val description = TextView(root.context)
        private val primaryAction = Button(root.context)
        private val secondaryAction = Button(root.context)
        private val dismiss = ImageButton(root.context).apply {
            setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
            // Color 0 is fully transparent, so only the icon shows, without the default button
            // background.
            setBackgroundColor(0)
        }

        init {
            // Converts dp to px: at density 2.0, 16 dp gives 32 px of padding on every side.
            val padding = (root.resources.displayMetrics.density * PADDING_DP).toInt()
            root.setPadding(padding, padding, padding, padding)
            root.addView(LinearLayout(root.context).apply {
                gravity = Gravity.CENTER_VERTICAL
                // Width 0 with weight 1 lets the title take all the space left after the close
                // button.
                addView(title, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
                addView(dismiss)
            })
            root.addView(description)
            root.addView(LinearLayout(root.context).apply {
                gravity = Gravity.END
                addView(secondaryAction)
                addView(primaryAction)
            })
        }

        fun bind(banner: Banner) {
            root.setBackgroundColor(ContextCompat.getColor(root.context, banner.bannerLevel.colorRes()))

            // Holders are recycled, so every optional part is shown or hidden on each bind, not
            // only set when present.
            title.isVisible = banner.title != null
            banner.title?.let { title.setText(it) }
            description.text = banner.description

            primaryAction.setText(banner.primaryAction)
            primaryAction.setOnClickListener { onPrimaryAction(banner) }

            secondaryAction.isVisible = banner.secondaryAction != null
            banner.secondaryAction?.let { secondaryAction.setText(it) }
            // The listener is set even when the button is hidden; a gone button receives no taps.
            secondaryAction.setOnClickListener { onSecondaryAction(banner) }

            dismiss.isVisible = banner.isDismissible
            dismiss.setOnClickListener { onDismiss(banner) }
        }
    }

    /**
     * A when used as an expression must cover every BannerLevel, so a new level fails to compile
     * until it gets a color.
     */
    private fun BannerLevel.colorRes() = when (this) {
        BannerLevel.BANNER_LEVEL_ERROR -> R.color.arlo_red
        BannerLevel.BANNER_LEVEL_WARNING -> R.color.alert_orange
        BannerLevel.BANNER_LEVEL_INFO -> R.color.arlo_light_gray_section
    }

    /**
     * A banner is the same row when it is of the same kind; its content is compared by equality,
     * which for the data banners means the description.
     */
    private object BannerDiffCallback : DiffUtil.ItemCallback<Banner>() {
        /**
         * Comparing classes, not instances, lets a changed banner of the same kind update its row
         * in place instead of being removed and inserted.
         */
        override fun areItemsTheSame(oldItem: Banner, newItem: Banner) = oldItem::class == newItem::class

        override fun areContentsTheSame(oldItem: Banner, newItem: Banner) = oldItem == newItem
    }

    private companion object {
        const val PADDING_DP = 16
    }
}
