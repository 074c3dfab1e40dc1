/*
 * Shows migration warnings in a RecyclerView, with one inflated row per item in data. Each row
 * fills a title, an optional description, a type icon, and a warning icon and text. The icon and
 * text share one color resource, and every value comes from resource ids in the ui model.
 */
package com.lansalor.migration.ui.warnings

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.lansalor.migration.databinding.MigrationWarningItemBinding
import com.lansalor.migration.ui.warnings.model.MigrationWarningUiModel

class MigrationWarningsAdapter(
    var data: List<MigrationWarningUiModel>,
    val resources: Resources
) : RecyclerView.Adapter<MigrationWarningsAdapter.MigrationWarningsViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MigrationWarningsViewHolder {
        val binding = MigrationWarningItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MigrationWarningsViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MigrationWarningsViewHolder, position: Int) {
        holder.bind(data[position])
    }

    override fun getItemCount(): Int {
        return data.size
    }

    inner class MigrationWarningsViewHolder(val binding: MigrationWarningItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: MigrationWarningUiModel) {
            binding.apply {
                title.setText(item.title)
                // Rows are recycled, so the GONE branch is needed to hide a description left over
                // from an earlier item.
                item.description?.let {
                    description.text = resources.getString(it)
                    description.visibility = View.VISIBLE
                } ?: run {
                    description.visibility = View.GONE
                }
                typeIcon.setImageResource(item.typeImage)
                warningIcon.setImageResource(item.errorImageId)
                warningText.text = resources.getString(item.errorTextId)
                // The color resource is resolved through the row's context, so it follows that
                // context's theme.
                warningIcon.setColorFilter(ContextCompat.getColor(root.context, item.errorColorId))
                warningText.setTextColor(ContextCompat.getColor(root.context, item.errorColorId))
            }
        }
    }
}
