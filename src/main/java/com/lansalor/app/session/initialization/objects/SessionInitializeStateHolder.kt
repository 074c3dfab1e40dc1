/*
 * Bundles the policy and update flags that SessionInitializeDialogManager.start checks.
 */
package com.lansalor.app.session.initialization.objects

data class SessionInitializeStateHolder(val success: Boolean,
										val ppAndTosState: PpAndTosState,
										val appUpdateState: AppUpdateState)
