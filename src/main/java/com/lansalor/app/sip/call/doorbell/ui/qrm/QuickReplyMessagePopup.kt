/*
 * Shows the title of one quick reply message as a full-width popup, reusing the list row's layout
 * inside a horizontally padded frame.
 */
package com.lansalor.app.sip.call.doorbell.ui.qrm

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.lansalor.app.R
import com.lansalor.app.databinding.ItemDoorbellCallQuickReplyMessageBinding
import com.lansalor.devices.doorbell.AudioFileInfo

class QuickReplyMessagePopup(context: Context, audioFileInfo: AudioFileInfo) : QuickReplyPopup() {
  /**
   * Built once at construction, so the popup keeps the title of the audio file it was given then;
   * vertical padding is zero.
   */
  private val popupView = FrameLayout(context).apply {
    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    val horizontalPadding = context.resources.getDimensionPixelSize(R.dimen.doorbell_call_qrm_popup_horizontal_padding)
    setPadding(horizontalPadding, 0, horizontalPadding, 0)

    val binding = ItemDoorbellCallQuickReplyMessageBinding.inflate(LayoutInflater.from(context), this, true)
    binding.tvDoorbellCallQrmName.text = audioFileInfo.title
  }

  override fun getPopupView(): View {
    return popupView
  }
}
