/*
 * Shows shortcuts in a RecyclerView and pairs each one with an activation status in a single map,
 * which backs positions, item counts and row binding. setShortcuts replaces the whole set and
 * marks every entry Idle. After that, setShortcutActivationStatus updates one row at a time.
 * setConfigActive switches an editing mode that rebinds every row. Each bind reads the shared
 * config flag to decide the buttons, the status icon and whether a tap selects, and passes taps to
 * the listener.
 */
package com.lansalor.routines.ui.shortcuts.adapter

import android.annotation.SuppressLint
import android.util.ArrayMap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lansalor.routines.R
import com.lansalor.routines.databinding.ShortcutItemBinding
import com.lansalor.routines.domain.shortcuts.Shortcut

@SuppressLint("NotifyDataSetChanged")
class ShortcutsAdapter(
    private val shortcutActionListener: ShortcutActionListener,
) : RecyclerView.Adapter<ShortcutsAdapter.ShortcutViewHolder>() {

    /**
     * Row positions are map indices, and ArrayMap orders its keys by hash rather than by
     * insertion. Shortcuts that are equal collapse into one row.
     */
    private val shortcuts = ArrayMap<Shortcut, ShortcutActivationStatus>()
    private var isConfigActive: Boolean = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShortcutViewHolder {
        val binding = ShortcutItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ShortcutViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ShortcutViewHolder, position: Int) {
        val shortcut = shortcuts.keyAt(position)
        val activationStatus = shortcuts.valueAt(position)
        holder.bind(shortcut, activationStatus)
    }

    override fun getItemCount(): Int {
        return shortcuts.size
    }

    /**
     * Every shortcut restarts as Idle, so statuses from an earlier set are dropped. A full refresh
     * is used because every position may change.
     */
    fun setShortcuts(shortcuts: List<Shortcut>) {
        this.shortcuts.clear()
        shortcuts.forEach {
            this.shortcuts[it] = ShortcutActivationStatus.Idle
        }
        notifyDataSetChanged()
    }

    fun setShortcutActivationStatus(shortcut: Shortcut, activationStatus: ShortcutActivationStatus) {
        // A status for a shortcut outside the current set is ignored, so a late update for a
        // removed shortcut changes nothing.
        if (!shortcuts.containsKey(shortcut)) return
        shortcuts[shortcut] = activationStatus
        // Writing to an existing key replaces its value in place, so the index found here is the
        // row to rebind.
        notifyItemChanged(getShortcutPosition(shortcut))
    }

    fun setConfigActive(isActive: Boolean) {
        isConfigActive = isActive
        // Every row shows or hides its settings, delete and status views from this flag, so all
        // rows must be rebound.
        notifyDataSetChanged()
    }

    private fun getShortcutPosition(shortcut: Shortcut): Int {
        return shortcuts.indexOfKey(shortcut)
    }

    interface ShortcutActionListener {
        fun onConfigShortcut(shortcut: Shortcut)
        fun onSelectShortcut(shortcut: Shortcut)
        fun onDeleteShortcut(shortcut: Shortcut)
        fun onFailInfoShortcut(shortcut: Shortcut)
    }

    sealed class ShortcutActivationStatus {
        object Activating : ShortcutActivationStatus()
        object Active : ShortcutActivationStatus()
        object Deactivating : ShortcutActivationStatus()
        object ActivationFailed : ShortcutActivationStatus()
        object Idle : ShortcutActivationStatus()
    }

    inner class ShortcutViewHolder(
        val binding: ShortcutItemBinding,
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(shortcut: Shortcut, activationStatus: ShortcutActivationStatus) {
            binding.name.text = shortcut.name
            // Both buttons are reset from the config flag on each bind, so a recycled row never
            // keeps the visibility of another shortcut. The in-progress branch below can still
            // hide delete.
            binding.settings.visibility = if (isConfigActive) View.VISIBLE else View.GONE
            binding.delete.visibility = if (isConfigActive) View.VISIBLE else View.GONE

            when {
                activationStatus is ShortcutActivationStatus.Active -> {
                    setProgressVisibility(false)
                    setStatusVisibility(true)
                    setStatusIcon(R.drawable.shortcuts_checkmark_icon)
                }
                // While a change is in flight, delete is hidden even in config mode, and only the
                // spinner shows.
                activationStatus is ShortcutActivationStatus.Activating || activationStatus is ShortcutActivationStatus.Deactivating -> {
                    setStatusVisibility(false)
                    setDeleteVisibility(false)
                    setProgressVisibility(true)
                }
                activationStatus is ShortcutActivationStatus.ActivationFailed -> {
                    setProgressVisibility(false)
                    setStatusVisibility(true)
                    setStatusIcon(R.drawable.shortcuts_info_icon)
                }
                activationStatus is ShortcutActivationStatus.Idle -> {
                    setStatusVisibility(false)
                    setProgressVisibility(false)
                }
            }

            binding.root.setOnClickListener {
                // In config mode a row tap does nothing, so a shortcut can only be selected
                // outside editing.
                if (!isConfigActive) {
                    shortcutActionListener.onSelectShortcut(shortcut)
                }
            }

            binding.delete.setOnClickListener { shortcutActionListener.onDeleteShortcut(shortcut) }
            binding.status.setOnClickListener {
                // This uses the status captured at bind time. Each status change rebinds the row,
                // so the captured status matches the current one.
                if (activationStatus is ShortcutActivationStatus.ActivationFailed) shortcutActionListener.onFailInfoShortcut(shortcut)
            }
            binding.settings.setOnClickListener { shortcutActionListener.onConfigShortcut(shortcut) }
        }

        private fun setDeleteVisibility(isVisible: Boolean) {
            binding.delete.visibility = if (isVisible) View.VISIBLE else View.GONE
        }

        private fun setStatusIcon(icon: Int) {
            binding.status.setImageResource(icon)
        }

        private fun setStatusVisibility(isVisible: Boolean) {
            // The status icon stays hidden in config mode whatever the status, so the failure-info
            // tap can't be reached there.
            binding.status.visibility = if (isVisible && isConfigActive.not()) View.VISIBLE else View.GONE
        }

        private fun setProgressVisibility(isVisible: Boolean) {
            binding.progress.visibility = if (isVisible) View.VISIBLE else View.GONE
        }
    }
}
