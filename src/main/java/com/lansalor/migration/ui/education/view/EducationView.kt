/*
 * Inflates a banner, title, description and action button into a FrameLayout and fills them from
 * an EducationModel through setViewModule. Clicks on the action button go to whatever
 * actionListener is set when the click happens.
 */
package com.lansalor.migration.ui.education.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.lansalor.migration.databinding.EducationViewBinding

/**
 * Reusable View that shows migration content (banner + title + description + action text)
 */
class EducationView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null) : FrameLayout(context, attr) {
    private val binding = EducationViewBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    var actionListener: EducationActionListener? = null

    init {
        // The listener is read on each click, so it may be set or replaced after construction.
        binding.action.setOnClickListener { actionListener?.onAction() }
    }

    fun setViewModule(model: EducationModel) {
        binding.title.text = model.title
        binding.description.setText(model.descriptionId)
        model.bannerResource.run {
            when (this) {
                is EducationModel.BannerResource.Animation -> {
                    binding.banner.setAnimation(animationResource)
                    binding.banner.playAnimation()
                }
                is EducationModel.BannerResource.Image -> {
                    binding.banner.setImageResource(imageResource)
                }
            }
        }
        // Visibility is only ever set to VISIBLE here; a model without action text leaves the
        // button as the layout or an earlier call left it.
        if (model.actionTextId != null) {
            binding.action.setText(model.actionTextId)
            binding.action.visibility = VISIBLE
        }
    }
}
