/*
 * Shows one row per result item. An item whose error text is null or blank counts as success and
 * gets the completed icon with no error line. Any other item gets the warning icon with its error
 * text shown.
 */
package com.lansalor.privacycenter.ui.fragments.resetdevices

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.lansalor.commonresources.R as CommonResources
import com.lansalor.privacycenter.R
import com.lansalor.privacycenter.databinding.ItemResultBinding

/**
 * There is no update method or change notification, so the rows reflect only the list handed in at
 * construction.
 */
class ResultAdapter(
    private val resultItems: List<ResultDialog.ResultItem>
) : RecyclerView.Adapter<ResultAdapter.ResultViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResultViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_result, parent, false)
        return ResultViewHolder(view)
    }

    override fun onBindViewHolder(holder: ResultViewHolder, position: Int) {
        holder.bind(resultItems[position])
    }

    override fun getItemCount(): Int = resultItems.size

    inner class ResultViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val binding = ItemResultBinding.bind(view)

        fun bind(result: ResultDialog.ResultItem) {
            binding.resultIcon.setImageResource(getIconId(result))
            binding.message.text = result.title
            // isNullOrBlank treats whitespace as empty, so an error text of "  " hides the line.
            // getIconId uses the same test, so the icon and the error line always agree.
            binding.errorMessage.isVisible = !result.errorText.isNullOrBlank()
            binding.errorMessage.text = result.errorText
        }

        private fun getIconId(result: ResultDialog.ResultItem) =
            if (result.errorText.isNullOrBlank()) {
                R.drawable.ic_circle_completed
            } else {
                CommonResources.drawable.ic_warning_error
            }

    }
}
