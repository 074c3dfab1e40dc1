/*
 * Builds NavDirections for the two actions leaving the filter types screen, one to event types and
 * one to devices.
 */
package com.lansalor.feed.ui.filter

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lansalor.feed.R

/**
 * The private constructor leaves only the companion factories for use.
 */
internal class FilterTypesFragmentDirections private constructor() {
  companion object {
    fun actionFilterTypesFragmentToFilterEventsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_filterTypesFragment_to_filterEventsFragment)

    fun actionFilterTypesFragmentToFilterDevicesFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_filterTypesFragment_to_filterDevicesFragment)
  }
}
