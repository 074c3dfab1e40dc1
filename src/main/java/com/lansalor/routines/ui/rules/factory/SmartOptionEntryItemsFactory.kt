/*
 * Maps smart options one-to-one and in order to entry rows, with the option's icon on the left and
 * a checked or unchecked marker on the right. A click reports the opposite of the option's
 * selection state as it was when the row was built. The caller must therefore rebuild the list
 * before the marker or the next toggle reflects the change.
 */
package com.lansalor.routines.ui.rules.factory

import android.content.Context
import androidx.core.content.ContextCompat
import com.lansalor.base.creation.Factory
import com.lansalor.commonresources.R
import com.lansalor.routines.ui.rules.edit.SmartObjectUiModel
import com.lansalor.routines.utils.changeColorTint
import com.lansalor.ui.entryadapter.EntryAdapterItemClickHandler
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.Item

class SmartOptionEntryItemsFactory(
    private val context: Context,
    private val smartOptions: List<SmartObjectUiModel>,
    private val clickHandler: EntryAdapterItemClickHandler
) : Factory<List<Item>> {

    override fun create(): List<Item> {

        return smartOptions.map { smartObject ->
            val imageId = if (smartObject.isSelected) {
                R.drawable.ic_checkcircle_icon
            } else {
                R.drawable.ic_radio_button_unselected
            }
            val smartOptionTrigger = EntryItem(context.getString(smartObject.titleId)).apply {
                setPaddingEnabled(true)
                drawable = ContextCompat.getDrawable(context, smartObject.iconId)?.changeColorTint(
                    context, com.google.android.material.R.attr.colorSecondary
                )
                rightDrawable = ContextCompat.getDrawable(context, imageId)
                    ?.changeColorTint(context, com.google.android.material.R.attr.colorAccent)
            }
            clickHandler.setOnClickListener(smartOptionTrigger) {
                // Example: an option built with isSelected false sends true on every click until
                // the rows are created again.
                smartObject.actionListener.onSmartObjectSelected(!smartObject.isSelected)
            }
            smartOptionTrigger
        }
    }

}
