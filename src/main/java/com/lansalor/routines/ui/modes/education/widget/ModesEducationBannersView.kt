package com.lansalor.routines.ui.modes.education.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import com.lansalor.routines.databinding.ModesEducationBannersLayoutBinding
import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.routines.ui.modes.education.CirclePagerIndicatorDecoration
import com.lansalor.routines.ui.modes.education.adapter.ModesEducationBannerAdapter

/**
 * Horizontal pager of education banners, one per mode type, with a page indicator. A dismiss click
 * on any banner goes to the one listener set on this view.
 */
class ModesEducationBannersView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defaultStyle: Int = 0
) : FrameLayout(context, attrs, defaultStyle) {

    /**
     * Passing this view as the parent attaches the merged views directly to it.
     */
    private val binding = ModesEducationBannersLayoutBinding.inflate(LayoutInflater.from(context), this)

    private var onDismissClickListener: ModesEducationBannerItemView.OnDismissClickListener? = null

    init {
        with(binding.banners) {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = ModesEducationBannerAdapter(
                ModeType.values().toList(),
                // A banner changes its height when it expands or collapses.
                { requestLayout() },
                { onDismissClickListener?.invoke() }
            )
            addItemDecoration(CirclePagerIndicatorDecoration())
            PagerSnapHelper().attachToRecyclerView(this)
        }
    }

    fun setOnDismissClickListener(listener: ModesEducationBannerItemView.OnDismissClickListener) {
        this.onDismissClickListener = listener
    }
}
