/*
 * Feeds a recycler list of quick reply audio files, shifted by one header slot. Position 0 is a
 * blank square spacer, and each later position shows the title of files[position - 1]. Clicking a
 * message row passes its file to the listener.
 */
package com.lansalor.app.sip.call.doorbell.ui.qrm

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lansalor.app.R
import com.lansalor.app.databinding.ItemDoorbellCallQuickReplyMessageBinding
import com.lansalor.devices.doorbell.AudioFileInfo

class QuickReplyMessagesAdapter(
  private val files: List<AudioFileInfo>,
  private val onItemClickedListener: (AudioFileInfo) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    // The header is a plain square view whose side equals one message row's height.
    return if (viewType == HEADER_ITEM_TYPE) {
      val messageHeight = parent.resources.getDimensionPixelSize(R.dimen.doorbell_call_qrm_message_height)
      HeaderViewHolder(View(parent.context).apply {
        layoutParams = ViewGroup.LayoutParams(messageHeight, messageHeight)
      })
    } else {
      QuickReplyMessageViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_doorbell_call_quick_reply_message, parent, false)
      ).apply {
        // The index is resolved at click time from adapterPosition, so a click on position 2
        // delivers files[1].
        itemView.setOnClickListener { onItemClickedListener(files[adapterPosition - 1]) }
      }
    }
  }

  override fun getItemCount(): Int {
    // An empty list gives no items at all, not even the header; three files give four items.
    return if (files.isEmpty()) 0 else files.size + 1
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    // Header holders have nothing to bind.
    when (holder) {
      is QuickReplyMessagesAdapter.QuickReplyMessageViewHolder -> holder.bind(files[position - 1])
    }
  }

  override fun getItemViewType(position: Int): Int {
    return if (position == 0) HEADER_ITEM_TYPE else MESSAGE_ITEM_TYPE
  }

  class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view)

  class QuickReplyMessageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val binding: ItemDoorbellCallQuickReplyMessageBinding = ItemDoorbellCallQuickReplyMessageBinding.bind(view)

    /**
     * The playing label is hidden and the name centred once per holder, because bind only sets the
     * text.
     */
    init {
      binding.tvDoorbellCallQrmPlaying.visibility = View.GONE
      binding.tvDoorbellCallQrmName.gravity = Gravity.CENTER
    }

    fun bind(audioFileInfo: AudioFileInfo) {
      binding.tvDoorbellCallQrmName.text = audioFileInfo.title
    }
  }

  companion object {
    private const val HEADER_ITEM_TYPE = 0
    private const val MESSAGE_ITEM_TYPE = 1
  }
}
