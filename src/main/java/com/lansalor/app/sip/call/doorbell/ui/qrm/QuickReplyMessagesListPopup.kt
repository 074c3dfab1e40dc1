/*
 * Builds a popup that lists quick reply messages in a recycler, with a close button and a spacer
 * row at the top. Selecting a message calls onAudioFileSelected and then dismisses. Closing calls
 * onDismiss and then dismisses, so onDismiss does not run on a selection. Rows fade as they scroll
 * up toward the top.
 */
package com.lansalor.app.sip.call.doorbell.ui.qrm

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lansalor.app.R
import com.lansalor.app.databinding.DoorbellCallQrmListPopupBinding
import com.lansalor.app.widget.recycler.ColorDividerItemDecorator
import com.lansalor.app.widget.recycler.MaxVisibleItemsConstrainedLinearLayoutManager
import com.lansalor.app.widget.recycler.RecyclerViewDistanceToTopScrollListener
import com.lansalor.devices.doorbell.AudioFileInfo

class QuickReplyMessagesListPopup(
  context: Context,
  messages: List<AudioFileInfo>,
  onAudioFileSelected: (AudioFileInfo) -> Unit,
  onDismiss: () -> Unit
) : QuickReplyPopup() {
  private val binding: DoorbellCallQrmListPopupBinding = DoorbellCallQrmListPopupBinding.inflate(
    LayoutInflater.from(context), null, false
  ).apply {
    val messageHeight = context.resources.getDimensionPixelSize(R.dimen.doorbell_call_qrm_message_height)
    rvDoorbellCallQrms.adapter = QuickReplyMessagesAdapter(messages) {
      onAudioFileSelected(it)
      dismiss()
    }
    // Caps the visible rows at TOTAL_MAX_ITEMS_COUNT: the spacer plus five messages.
    rvDoorbellCallQrms.layoutManager = MaxVisibleItemsConstrainedLinearLayoutManager(
      context,
      RecyclerView.VERTICAL,
      false,
      TOTAL_MAX_ITEMS_COUNT
    )
    rvDoorbellCallQrms.addItemDecoration(
      ColorDividerItemDecorator(
        context, RecyclerView.VERTICAL,
        context.resources.getDimensionPixelSize(R.dimen.doorbell_call_qrm_message_divider_height),
        0,
        false
      )
    )
    rvDoorbellCallQrms.addOnScrollListener(object : RecyclerViewDistanceToTopScrollListener() {
      override fun onItemDistanceToTopChanged(itemView: View, itemPosition: Int, distanceToTop: Int) {
        // The spacer row at position 0 keeps its alpha.
        if (itemPosition == 0) return

        // Alpha is the distance to the top divided by one row height, clamped to 0..1. With 120px
        // rows, a row 60px from the top gets 0.5, and a row a full row height or more below stays
        // opaque.
        itemView.alpha = (distanceToTop / messageHeight.toFloat()).coerceAtMost(1.0f).coerceAtLeast(0.0f)
      }
    })

    actionClose.setOnClickListener {
      onDismiss()
      dismiss()
    }
  }

  override fun getPopupView(): View {
    return binding.root
  }

  companion object {
    /**
     * Counts the adapter's header spacer as one item.
     */
    const val PLACEHOLDER_ITEMS_COUNT = 1

    const val VISIBLE_ITEMS_COUNT = 5
    const val TOTAL_MAX_ITEMS_COUNT = PLACEHOLDER_ITEMS_COUNT + VISIBLE_ITEMS_COUNT
  }
}
