package com.lansalor.app.setup.camera

import com.lansalor.app.setup.fragment.SetupInformationalFragment

/**
 * The insert-batteries page of camera setup. Title, description, pulse animation and its position
 * all come from the page model, which SetupInformationalFragment shows as they are.
 */
class SetupCameraAddBatteryFragment : SetupInformationalFragment()
