/*
 * Combines a settings list view with requesting user authentication.
 */
package com.lansalor.app.settings.base.view

interface SettingsListAuthenticationView : SettingsListView, AuthenticationCallerView
