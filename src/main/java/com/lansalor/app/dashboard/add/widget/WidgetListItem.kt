/*
 * One adapter row: either an item carrying its option, or a header with none.
 */
package com.lansalor.app.dashboard.add.widget

import com.lansalor.app.dashboard.add.widget.WidgetAddWidgetSelectionAdapter.ItemType

data class WidgetListItem (var option: WidgetOption? = null, var itemType: ItemType)
