package com.lansalor.app.settings.friends.location.details

import android.content.Context

/**
 * Navigation of the friend detail screens; made by the fragment with its context.
 */
class SettingsFriendDetailRouter(val context: Context)
