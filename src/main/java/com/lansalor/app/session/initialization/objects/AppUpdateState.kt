/*
 * Update flags; when isUpdateEnfarced is true, the 6-hour popup interval is skipped.
 */
package com.lansalor.app.session.initialization.objects

data class AppUpdateState(var isUpdateAvaible: Boolean, var isUpdateEnfarced: Boolean)
