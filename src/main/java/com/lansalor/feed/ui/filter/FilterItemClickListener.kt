/*
 * Wraps a lambda so adapters can hand a tapped FilterItem back.
 */
package com.lansalor.feed.ui.filter

class FilterItemClickListener(val clickListener: (item: FilterItem) -> Unit) {

    fun onClick(item: FilterItem) = clickListener(item)

}
