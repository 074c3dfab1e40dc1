/*
 * Shows one row per friend in a RecyclerView, binding each row with that friend and the full
 * location list, and passes row taps to the click listener given at construction.
 */
package com.lansalor.app.settings.people

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lansalor.app.camera.friend.Friend
import com.lansalor.app.settings.people.data.PersonViewHolder
import com.lansalor.locations.domain.model.UserLocation

class SettingsPeopleAdapter(
    private val friends: List<Friend>,
    private val locations: List<UserLocation>,
    private val onClickListener: SettingsPeopleContract.OnPersonClick
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Every view type gets the same holder, and the listener is handed over at creation so
        // each holder reports taps straight to it.
        return PersonViewHolder.create(parent, onClickListener)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // The position indexes friends only; locations are passed whole to every row.
        val person = friends[position]
        if (holder is PersonViewHolder) {
            holder.bind(person, locations)
        }

    }

    /**
     * The row count follows friends alone, so an empty friends list shows no rows whatever
     * locations holds.
     */
    override fun getItemCount(): Int = friends.size
}
