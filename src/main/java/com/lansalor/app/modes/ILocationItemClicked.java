/*
 * Callback for a location being clicked, receiving the chosen BaseLocation.
 */
package com.lansalor.app.modes;

import com.lansalor.devices.modes.BaseLocation;

public interface ILocationItemClicked {
  void onLocationClicked(BaseLocation location);
}
