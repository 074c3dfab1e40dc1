/*
 * Backs the education ViewPager2 with one page per InnovationContent. A page with a banner shows a
 * title, an optional subtitle, an optional description and an image. A page without a banner hides
 * the description and image and instead fills a list view with one custom entry per list item.
 * Titles in both cases pass through getStyledText, which applies bold styling marked by tags in
 * the string resource.
 */
package com.lansalor.migration.ui.migration

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lansalor.migration.databinding.EducationItemBinding
import com.lansalor.migration.databinding.MigrationCustomEntryItemBinding
import com.lansalor.ui.entryadapter.EntryAdapter
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.Item
import com.lansalor.ui.richtext.RichTextConverter
import com.lansalor.ui.richtext.RichTextStyle
import com.lansalor.ui.richtext.RichTypeFace

class MigrationEducationPagerAdapter(private val items: List<InnovationContent>) :
    RecyclerView.Adapter<MigrationEducationPagerAdapter.InnovationViewHolder>() {

    class InnovationViewHolder(val binding: EducationItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InnovationViewHolder {

        val binding = EducationItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return InnovationViewHolder(binding)
    }

    override fun onBindViewHolder(holder: InnovationViewHolder, position: Int) {

        // A new list is made for each bind; it is handed to the EntryAdapter and only filled with
        // entries afterward.
        val list = ArrayList<Item>()
        holder.binding.also { binding ->
            return@also items[position].let { content ->
                if (null != content.banner) {
                    binding.migrationTitle.text = getStyledText(holder.binding.root.context, content.titleResId)

                    content.subTitleResId?.let {
                        binding.subtitle.setText(it)
                        binding.subtitle.visibility = View.VISIBLE
                    } ?: kotlin.run { binding.subtitle.visibility = View.GONE }

                    content.descriptionResId?.let {
                        binding.description.setText(it)
                        binding.description.visibility = View.VISIBLE
                    } ?: kotlin.run { binding.description.visibility = View.GONE }

                    // content.banner is already known to be non-null here, so it is read without a
                    // safe call.
                    binding.image.setImageResource(content.banner.bannerResId)

                    binding.image.visibility = View.VISIBLE
                    binding.listview.visibility = View.GONE
                } else {

                    binding.migrationTitle.text = getStyledText(holder.binding.root.context, content.titleResId)

                    content.subTitleResId?.let {
                        binding.subtitle.setText(it)
                        binding.subtitle.visibility = View.VISIBLE
                    } ?: kotlin.run { binding.subtitle.visibility = View.GONE }

                    // In list mode the description is always hidden, even when descriptionResId is
                    // set.
                    binding.description.visibility = View.GONE
                    binding.image.visibility = View.GONE
                    val entryAdapter = EntryAdapter(holder.binding.root.context, list)
                    binding.listview.adapter = entryAdapter

                    content.listItem?.let { listItems ->
                        listItems.forEach { content ->
                            val entryItem = EntryItem()
                            // Inflating with binding.root as the parent but not attaching it gives
                            // the row layout params from that parent; the row is attached later
                            // through the entry item.
                            val itemBinding = MigrationCustomEntryItemBinding.inflate(
                                LayoutInflater.from(
                                    binding.root.context
                                ), binding.root, false
                            )
                            entryItem.apply { setCustomView(itemBinding.root) }
                            list.add(entryItem)
                            // The icon is set only when given; each row has a freshly inflated
                            // binding, so no icon is left over from an earlier bind.
                            content.iconResId?.let { res ->
                                itemBinding.icon.setImageDrawable(
                                    binding.root.context.getDrawable(
                                        res
                                    )
                                )
                            }

                            content.titleResId?.let {
                                itemBinding.title.setText(it)
                            }

                            content.subTitleResId?.let {
                                itemBinding.subtitle.text = it
                                itemBinding.subtitle.visibility = View.VISIBLE
                            } ?: kotlin.run { itemBinding.subtitle.visibility = View.GONE }

                            // The count and arrow are hidden for every row, so entries show only
                            // an icon, title and subtitle.
                            itemBinding.devicesCount.visibility = View.GONE
                            itemBinding.arrow.visibility = View.GONE

                        }
                    }

                    binding.listview.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Loads the string and passes it to RichTextConverter with a bold style registered for text
     * between the {startStyle} and {endStyle} tags.
     */
    private fun getStyledText(context: Context, res:Int): CharSequence {
        val text = context.getString(res)
        return RichTextConverter(context, text).addStyle(
            RichTextStyle.Text(
                startTag = "{startStyle}",
                endTag = "{endStyle}",
                typeface = RichTypeFace.BOLD
            )
        ).convert()
    }

    /**
     * One page per content item; an empty list gives a pager with no pages.
     */
    override fun getItemCount(): Int = items.size
}
