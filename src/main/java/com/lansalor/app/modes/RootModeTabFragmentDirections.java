/*
 * Static factories for the navigation actions leaving the root mode tab. Each wraps one action id
 * in an ActionOnlyNavDirections, which carries no arguments, and the private constructor blocks
 * instances.
 */
package com.lansalor.app.modes;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.lansalor.app.R;

public class RootModeTabFragmentDirections {
  private RootModeTabFragmentDirections() {
  }

  public static NavDirections actionRootModeTabFragmentToModeTabFragment() {
    return new ActionOnlyNavDirections(R.id.action_root_mode_tab_fragment_to_mode_tab_fragment);
  }

  public static NavDirections actionRootModeTabFragmentToModeTabLocationsFragment() {
    return new ActionOnlyNavDirections(R.id.action_root_mode_tab_fragment_to_mode_tab_locations_fragment);
  }
}
