/*
 * Shows connected partner accounts in a RecyclerView. Each row has the partner name, a formatted
 * last-access line, and a remove button that a progress indicator replaces while that account is
 * loading. Accounts are keys of an ArrayMap whose Boolean value is the loading flag, and the map
 * gives both the item count and each position. Only setRemoveEnabledAndUpdate notifies the
 * adapter. The set, clear, remove and loading-state methods change the map alone, so callers
 * notify afterwards, for example at the index from connectedAccountPosition.
 */
package com.lansalor.privacycenter.ui.adapter

import android.util.ArrayMap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.lansalor.privacycenter.R
import com.lansalor.privacycenter.databinding.ItemConnectedAccountBinding
import com.lansalor.privacycenter.domain.model.ConnectedAccount
import com.lansalor.privacycenter.ui.utils.extension.getDefaultDateStringFromEpochTimestamp

class ConnectedAccountAdapter(private val itemClickListener: ConnectedAccountRemoveClickListener)
    : RecyclerView.Adapter<ConnectedAccountAdapter.ConnectedAccountViewHolder>() {

    interface ConnectedAccountRemoveClickListener {
        fun onRemoveConnectedAccountClicked(connectedAccount: ConnectedAccount)
    }

    /**
     * Row order follows ArrayMap's hash-based key order, not the order of the list passed in.
     * Equal accounts collapse into one row.
     */
    private val connectedAccounts: ArrayMap<ConnectedAccount, Boolean> = ArrayMap()
    private var isRemoveEnabled: Boolean = true

    fun setRemoveEnabledAndUpdate(enabled: Boolean) {
        isRemoveEnabled = enabled
        notifyDataSetChanged()
    }

    fun setConnectedAccounts(connectedAccounts: List<ConnectedAccount>) {
        // Every account starts with loading set to false, and any earlier flags are discarded.
        clearConnectedAccounts()
        connectedAccounts.forEach {
            this.connectedAccounts[it] = false
        }
    }

    fun clearConnectedAccounts() {
        connectedAccounts.clear()
    }

    fun removeConnectedAccount(connectedAccount: ConnectedAccount) {
        connectedAccounts.remove(connectedAccount)
    }

    fun connectedAccountPosition(connectedAccount: ConnectedAccount): Int {
        // A negative result means the account is not in the map.
        return this.connectedAccounts.indexOfKey(connectedAccount)
    }

    fun setConnectedAccountLoadingState(connectedAccount: ConnectedAccount, loadingState: Boolean) {
        // If the account was not already a key, it is added as a new row.
        connectedAccounts[connectedAccount] = loadingState
    }

    inner class ConnectedAccountViewHolder(view: View): RecyclerView.ViewHolder(view) {
        private val binding = ItemConnectedAccountBinding.bind(view)

        fun bind(connectedAccount: ConnectedAccount, loadingState: Boolean) {
            binding.accountName.text = connectedAccount.partnerName
            // lastAccessed is read as an epoch timestamp and formatted into the placeholder of the
            // string resource.
            binding.lastAccess.text = itemView.context.getString(com.lansalor.commonresources.R.string.aaac0b47b7b4826ca671b9259f985a4f6,
                getDefaultDateStringFromEpochTimestamp(connectedAccount.lastAccessed))
            binding.remove.setOnClickListener {
                itemClickListener.onRemoveConnectedAccountClicked(connectedAccount)
            }

            binding.remove.isVisible = !loadingState
            binding.remove.isEnabled = isRemoveEnabled
            binding.progress.isVisible = loadingState
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConnectedAccountViewHolder {
        return ConnectedAccountViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_connected_account, parent, false))
    }

    override fun onBindViewHolder(holder: ConnectedAccountViewHolder, position: Int) {
        val connectedAccount = connectedAccounts.keyAt(position)
        val loadingState = connectedAccounts.valueAt(position)
        holder.bind(connectedAccount, loadingState)
    }

    override fun getItemCount(): Int {
        return connectedAccounts.size
    }
}
