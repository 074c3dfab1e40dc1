package com.lansalor.app.settings.apptheme.fragment

import com.lansalor.app.settings.apptheme.AppThemeBaseRepository
import com.lansalor.app.settings.apptheme.AppThemeMode
import com.lansalor.app.settings.apptheme.ChangeApplicationThemeModeInteractor
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.utils.DarkModeChecker

class SettingsAppThemePresenter(
    private val appThemeRepository: AppThemeBaseRepository,
    private val darkModeChecker: DarkModeChecker
) : SettingsPresenter<SettingsAppThemeView>() {

    /**
     * The last mode loaded or applied; changeAppTheme compares against it to skip repeat changes.
     */
    private lateinit var preferencesThemeMode: AppThemeMode

    override fun bind(view: SettingsAppThemeView) {
        super.bind(view)

        // Must be set before changeAppTheme runs below, because that reads this lateinit field.
        preferencesThemeMode = appThemeRepository.themeMode

        // Affected devices: Android 5.0 and Android 5.1
        // At these versions of Android we can't provide automatic light/dark theme mode.
        // In order to provide better UX we set current HW theme (system DarkMode state)
        // as application theme if user preference is automatic
        val resolvedThemeMode =
            if (shouldIgnoreFollowSystemMode() && preferencesThemeMode == AppThemeMode.FollowSystem) {
                // Stores and applies the concrete mode, so FollowSystem is replaced on these
                // versions.
                if (darkModeChecker.isDarkModeEnabled()) {
                    changeAppTheme(AppThemeMode.Dark)
                    AppThemeMode.Dark
                } else {
                    changeAppTheme(AppThemeMode.Light)
                    AppThemeMode.Light
                }
            } else {
                preferencesThemeMode
            }

        view.setActiveMode(resolvedThemeMode)
        view.setOnActiveModeChangeListener {
            changeAppTheme(it)
        }
    }

    private fun changeAppTheme(newAppThemeMode: AppThemeMode) {
        // Prevents from re-creating activity if application theme equals
        if (preferencesThemeMode == newAppThemeMode) {
            return
        }

        preferencesThemeMode = newAppThemeMode
        view?.setActiveMode(preferencesThemeMode)
        ChangeApplicationThemeModeInteractor(appThemeRepository, newAppThemeMode).invoke()
    }
}
