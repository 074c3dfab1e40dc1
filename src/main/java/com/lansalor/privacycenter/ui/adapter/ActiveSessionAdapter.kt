/*
 * Shows active sessions in a RecyclerView. Each row has a name, a model or current-device label,
 * and a logout button that a progress indicator replaces while that session is loading. Each
 * session is a key in an ArrayMap whose Boolean value is its loading flag, and that map gives both
 * the row count and the row order. The set, remove and loading-state methods change the map
 * without notifying the adapter, so callers change the data first and then notify, using
 * activeSessionPosition to find the row. Only setActionEnabledAndUpdate redraws by itself.
 */
package com.lansalor.privacycenter.ui.adapter

import android.util.ArrayMap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.lansalor.privacycenter.R
import com.lansalor.privacycenter.databinding.ItemActiveSessionBinding
import com.lansalor.privacycenter.domain.model.ActiveSession

class ActiveSessionAdapter(private val currentDeviceId: String,private val itemClickListener: ActiveSessionLogoutClickListener)
    : RecyclerView.Adapter<ActiveSessionAdapter.ActiveSessionViewHolder>() {

    interface ActiveSessionLogoutClickListener {
        fun onLogoutActiveSessionClicked(activeSession: ActiveSession)
    }

    /**
     * The key is the session, and the value is true while its logout is in progress. ArrayMap
     * orders keys by hash code, so row order follows that order and not the order of the list
     * passed in. Equal sessions share one row.
     */
    private val activeSessions: ArrayMap<ActiveSession, Boolean> = ArrayMap()
    private var isLogoutEnabled: Boolean = true

    fun setActionEnabledAndUpdate(enable: Boolean) {
        isLogoutEnabled = enable
        notifyDataSetChanged()
    }

    fun setActiveSessions(activeSessions: List<ActiveSession>) {
        this.activeSessions.clear()
        activeSessions.forEach {
            this.activeSessions[it] = false
        }
    }

    fun removeActiveSession(activeSession: ActiveSession) {
        activeSessions.remove(activeSession)
    }

    /**
     * A negative result means the session is not in the map, and it is not a valid adapter
     * position.
     */
    fun activeSessionPosition(activeSession: ActiveSession): Int {
        return activeSessions.indexOfKey(activeSession)
    }

    fun setActiveSessionLoadingState(activeSession: ActiveSession, loadingState: Boolean) {
        // If the session was not already a key, it is inserted as a new row.
        activeSessions[activeSession] = loadingState
    }

    inner class ActiveSessionViewHolder(view: View): RecyclerView.ViewHolder(view) {
        private val binding = ItemActiveSessionBinding.bind(view)
        fun bind(activeSession: ActiveSession, loadingState: Boolean) {
            binding.deviceName.text = activeSession.deviceName

            binding.deviceModel.text = if (currentDeviceId == activeSession.id) {
                itemView.context.getString(com.lansalor.commonresources.R.string.aac297c3120a21a6c9ceddaebb2e90199)
            } else {
                activeSession.type
            }

            binding.logout.setOnClickListener {
                itemClickListener.onLogoutActiveSessionClicked(activeSession)
            }

            binding.logout.isVisible = !loadingState
            binding.logout.isEnabled = isLogoutEnabled
            binding.progress.isVisible = loadingState
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActiveSessionViewHolder {
        return ActiveSessionViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_active_session, parent, false))
    }

    override fun onBindViewHolder(holder: ActiveSessionViewHolder, position: Int) {
        val activeSession = activeSessions.keyAt(position)
        val loadingState = activeSessions.valueAt(position)
        holder.bind(activeSession, loadingState)
    }

    override fun getItemCount() = activeSessions.size
}
