package com.lansalor.app.ui.library.carousel.item.share

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import com.lansalor.app.databinding.OptionsMenuListItemBinding
import com.lansalor.commonresources.R

/**
 * One row per share option. The adapter shows the given list itself, so changes to that list appear
 * after notifyDataSetChanged. A click on an enabled row runs the option, then onOptionClicked.
 */
class ShareOptionsAdapter(
    context: Context,
    options: List<Option>,
    private val onOptionClicked: () -> Unit
) : ArrayAdapter<Option>(context, 0, options) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val binding = convertView?.let { OptionsMenuListItemBinding.bind(it) }
            ?: OptionsMenuListItemBinding.inflate(LayoutInflater.from(context), parent, false)
        val option = getItem(position)!!

        // Rows are recycled, so every part that is not used is reset here.
        binding.optionsMenuSubtitle.visibility = View.GONE
        binding.optionsMenuSwitch.visibility = View.GONE
        binding.optionsMenuImageNext.visibility = View.GONE
        binding.optionsMenuImageLeft.visibility = View.GONE
        binding.optionsMenuImageBreadcrumb.visibility = View.GONE
        binding.optionsMenuImageInformation.visibility = View.GONE

        binding.optionsMenuTitle.text = context.getString(getTitle(option))
        binding.root.isEnabled = option.enabled
        binding.optionsMenuTitle.isEnabled = option.enabled
        binding.root.setOnClickListener {
            if (option.enabled) {
                option.clickListener()
                onOptionClicked()
            }
        }
        return binding.root
    }

    private fun getTitle(option: Option): Int = when (option) {
        is Option.Share -> R.string.select_bar_label_share
        is Option.Donate -> R.string.library_share_option_donate
        is Option.Favorite -> if (option.favorite) R.string.feed_view_clip_option_unfavorite else R.string.feed_view_clip_option_favorite
        is Option.Save -> R.string.activity_save
        is Option.Delete -> R.string.select_bar_label_delete
    }
}
