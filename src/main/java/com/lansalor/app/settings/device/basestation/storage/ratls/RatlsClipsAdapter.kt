/*
 * Shows a day's recordings in a RecyclerView, one row per RatlsDayRecordingItem. The adapter gives
 * every view holder it creates the same detection-text adapter, Glide request factory, device
 * lookup, date formatter and click listener. onBindViewHolder sends each item to bind, which fills
 * the row one field at a time. All holders share one DateFormat, so its time zone is reset on
 * every bind just before it formats. Thumbnails load only from the download cache, and the
 * download icon shows whenever that cached file is missing.
 */
package com.lansalor.app.settings.device.basestation.storage.ratls

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lansalor.app.databinding.RatlsHistoryLayoutBinding
import com.lansalor.app.library.RecordingDetectionTextAdapter
import com.lansalor.app.library.view.LibraryThumbnailGlideRequestFactory
import com.lansalor.app.recordings.RatlsDayRecordingItem
import com.lansalor.app.utils.cache.CacheDownloadManager
import com.lansalor.app.utils.glide.GlideApp
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.app.utils.DateTimeUtils
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

class RatlsClipsAdapter(
    val listItems: List<RatlsDayRecordingItem>,
    private val detectionTextAdapter: RecordingDetectionTextAdapter,
    private val glideRequestFactory: LibraryThumbnailGlideRequestFactory,
    val deviceUtils: DeviceUtils,
    private val dateFormatter: DateFormat,
    val onItemClickListener: OnItemClickListener
) : RecyclerView.Adapter<RatlsClipsAdapter.RatlsPaginationViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RatlsPaginationViewHolder = RatlsPaginationViewHolder(
        RatlsHistoryLayoutBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        ),
        detectionTextAdapter,
        glideRequestFactory,
        deviceUtils,
        dateFormatter, onItemClickListener
    )

    /**
     * Indexes listItems directly, so position must stay below getItemCount. A list that shrinks
     * without notifying the adapter can throw IndexOutOfBoundsException here.
     */
    override fun onBindViewHolder(holder: RatlsPaginationViewHolder, position: Int) = holder.bind(listItems[position])

    override fun getItemCount() = listItems.size

    class RatlsPaginationViewHolder(
        val binding: RatlsHistoryLayoutBinding,
        private val detectionTextAdapter: RecordingDetectionTextAdapter,
        private val glideRequestFactory: LibraryThumbnailGlideRequestFactory,
        val deviceUtils: DeviceUtils,
        private val dateFormatter: DateFormat,
        val onItemClickListener: OnItemClickListener
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Rewrites the click handler and each displayed field on every bind, so a recycled row
         * shows only this recording. The lambda captures the recording itself, not the adapter
         * position.
         */
        fun bind(recording: RatlsDayRecordingItem) {
            binding.root.setOnClickListener { onItemClickListener.onItemClick(recording) }
            setupDownloadIcon(recording)
            setupThumbnail(recording)
            setupTrigger(recording)
            setupDeviceName(recording)
            setupEventTime(recording)
            setupDuration(recording)
        }

        private fun setupDownloadIcon(recording: RatlsDayRecordingItem) {
            // Uses the same cache check as setupThumbnail. For example, a clip with no cached file
            // shows the download icon next to a cleared image.
            binding.download.visibility = if (CacheDownloadManager.isThumbnailFileExists(recording)) View.GONE else View.VISIBLE
        }

        private fun setupThumbnail(recording: RatlsDayRecordingItem) {
            // Without a cached file nothing is loaded here, and the recycled row's earlier image and
            // any pending load are cleared; create may also return null, which skips loading.
            if (CacheDownloadManager.isThumbnailFileExists(recording)) {
                val fileUrl = CacheDownloadManager.getThumbnailFileUrl(recording)
                glideRequestFactory.create(binding.thumbnail, fileUrl)?.into(binding.thumbnail)
            } else {
                GlideApp.with(binding.thumbnail).clear(binding.thumbnail)
            }
        }

        private fun setupTrigger(recording: RatlsDayRecordingItem) {
            binding.eventTrigger.text = detectionTextAdapter.getDetectionText(recording)
        }

        private fun setupDeviceName(recording: RatlsDayRecordingItem) {
            // When the lookup returns null, the name is set to an empty string rather than left
            // with the recycled row's previous text.
            val cameraDevice = deviceUtils.getDeviceByDeviceId(recording.getDeviceId(), ArloSmartDevice::class.java)
            binding.deviceName.text = cameraDevice?.deviceName ?: ""
        }

        private fun setupEventTime(recording: RatlsDayRecordingItem) {
            // Zone precedence is the recording's own zone id, then the camera's actual time zone,
            // then the phone default. TimeZone.getTimeZone maps an unrecognised id to GMT instead
            // of null, so a bad id never falls through.
            dateFormatter.timeZone = recording.timeZone?.let { TimeZone.getTimeZone(it) }
                ?: DeviceUtils.getInstance().getCamera(recording.getDeviceId())?.actualTimeZone ?: TimeZone.getDefault()
            (dateFormatter as? SimpleDateFormat)?.let {
                if (DateTimeUtils.is24HourFormat()) {
                    it.applyPattern("HH:mm")
                }
            }
            // Date reads utcCreatedDate as epoch milliseconds. This must run after the time-zone
            // assignment above because the formatter is shared across rows.
            binding.eventTime.text = dateFormatter.format(Date(recording.utcCreatedDate))
        }

        private fun setupDuration(recording: RatlsDayRecordingItem) {
            binding.eventLength.text = recording.mediaDurationForList
        }
    }

    /**
     * Receives the whole tapped item rather than a position, so the caller does not need to look
     * anything up in listItems.
     */
    interface OnItemClickListener {
        fun onItemClick(ratlsDayRecordingItem: RatlsDayRecordingItem)
    }
}
