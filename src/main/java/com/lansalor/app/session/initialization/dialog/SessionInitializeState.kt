/*
 * Outcomes passed to the manager's callback; SUCCESS also means no dialog.
 */
package com.lansalor.app.session.initialization.dialog

enum class SessionInitializeState {
	SUCCESS,
	LOGOUT,
	STOP
}
