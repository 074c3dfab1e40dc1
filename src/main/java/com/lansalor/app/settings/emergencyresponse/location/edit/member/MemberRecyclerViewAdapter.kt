/*
 * Binds emergency-location member entries to rows built from an inflated view binding. Each row
 * shows a round photo loaded with Glide, the name, a primary line and an optional secondary line.
 * The list given to BaseRecyclerAdapter supplies the items, and each ViewHolder keeps its binding
 * so bind can reach the views directly.
 */
package com.lansalor.app.settings.emergencyresponse.location.edit.member

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lansalor.app.R
import com.lansalor.app.databinding.ViewSettingsEmergencyAccessLocationEditMemberBinding
import com.lansalor.app.utils.glide.CircularBitmapTransformation
import com.lansalor.app.utils.glide.GlideApp
import com.lansalor.app.utils.recycler.BaseRecyclerAdapter

class MemberRecyclerViewAdapter(members: List<MemberListItem>) : BaseRecyclerAdapter<MemberListItem, MemberRecyclerViewAdapter.ViewHolder>(members) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches item views itself.
        val binding = ViewSettingsEmergencyAccessLocationEditMemberBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    class ViewHolder(private val binding: ViewSettingsEmergencyAccessLocationEditMemberBinding) : BaseRecyclerAdapter.ViewHolder<MemberListItem>(binding.root) {

        override fun bind(item: MemberListItem) {
            // The gray circle shows while loading, and fallback covers a null photoUrl. The
            // circular crop is encoded as PNG so its transparent corners survive in the cache.
            GlideApp.with(itemView.context)
                    .load(item.photoUrl)
                    .transform(CircularBitmapTransformation())
                    .placeholder(R.drawable.circle_gray)
                    .fallback(R.drawable.circle_gray)
                    .encodeFormat(Bitmap.CompressFormat.PNG)
                    .into(binding.imageMember)

            binding.textMemberName.run { text = item.name }
            binding.textMemberPrimaryInfo.run { text = item.primaryInfo }
            // Both branches set visibility because a recycled holder may still carry GONE or
            // VISIBLE from an earlier item. A null or empty secondaryInfo hides the line in either
            // case.
            if (item.secondaryInfo.isNullOrEmpty()) {
                binding.textMemberAdditionalInfo.run { visibility = View.GONE }
            } else {
                binding.textMemberAdditionalInfo.run { text = item.secondaryInfo; visibility = View.VISIBLE }
            }
        }
    }
}
