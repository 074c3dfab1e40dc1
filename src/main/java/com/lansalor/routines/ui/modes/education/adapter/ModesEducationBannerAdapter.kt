/*
 * Turns a list of mode types into education banner pages, each backed by a
 * ModesEducationBannerItemView built in code. On each bind the shared expand and dismiss listeners
 * are wired into the view. The mode's icon, migrated icon, description and "page N of total" label
 * are then chosen by exhaustive when branches on the item's type.
 */
package com.lansalor.routines.ui.modes.education.adapter

import android.view.ViewGroup

import com.lansalor.routines.R
import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.routines.ui.modes.education.widget.ModesEducationBannerItemView
import com.lansalor.app.utils.recycler.BaseRecyclerAdapter

class ModesEducationBannerAdapter(
    private val modeTypes: List<ModeType>,
    private val expandingStateListener: ModesEducationBannerItemView.ExpandingStateListener,
    private val onDismissClickListener: ModesEducationBannerItemView.OnDismissClickListener
) : BaseRecyclerAdapter<ModeType, ModesEducationBannerAdapter.EducationBannerViewHolder>(modeTypes) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): EducationBannerViewHolder {
        // Builds the banner view in code from the parent's context rather than inflating a layout.
        return EducationBannerViewHolder(
            view = ModesEducationBannerItemView(parent.context)
        )
    }

    inner class EducationBannerViewHolder(
        val view: ModesEducationBannerItemView
    ) : ViewHolder<ModeType>(view) {

        override fun bind(item: ModeType) {
            // The listeners are set again on every bind because a view holder can be rebound to
            // another position.
            view.setExpandingStateListener(expandingStateListener)
            view.setOnDismissClickListener(onDismissClickListener)

            val modeIconResId = when (item) {
                ModeType.ArmAway -> R.drawable.routines_arm_icon
                ModeType.ArmHome -> com.lansalor.commonresources.R.drawable.ic_armed_home
                ModeType.Standby -> R.drawable.routines_disarm_icon
            }
            view.setModeIcon(modeIconResId)

            val migratedModeIconResId = when (item) {
                ModeType.ArmAway -> com.lansalor.commonresources.R.drawable.ic_armed_away
                // ArmHome has no migrated icon, so null is passed to the view.
                ModeType.ArmHome -> null
                ModeType.Standby -> com.lansalor.commonresources.R.drawable.ic_standby
            }
            view.setMigratedModeIcon(migratedModeIconResId)

            val descriptionResId = when (item) {
                ModeType.ArmAway -> com.lansalor.commonresources.R.string.a85848a411e4e508c0aefb495c6de6aed
                ModeType.ArmHome -> com.lansalor.commonresources.R.string.ae5aac0999b1aa8bfca24045e3353fb8f
                ModeType.Standby -> com.lansalor.commonresources.R.string.acb7d0cdafb6ef0596e07b1406d384edd
            }
            view.setDescription(descriptionResId)

            // The 1-based page number comes from the item's first index in modeTypes, so duplicate
            // types share the first copy's number. For example, Standby third in a three-item list
            // gives 3 of 3.
            val position = modeTypes.indexOf(item) + 1
            val totalPages = itemCount
            // The string resource is formatted with position and totalPages as its two arguments.
            val sliderPageText = view.context.getString(
                com.lansalor.commonresources.R.string.activity_dismiss, position, totalPages
            )
            view.setSliderPageText(sliderPageText)
        }
    }
}
