/*
 * A FrameLayout that works as a nested settings view, runs its own presenter while attached, and
 * hands UI-wide requests up to its parent SettingsView. On every attach it rebuilds its content
 * from onCreateView. It creates the presenter only the first time, then binds it and reports the
 * view visible. Detach reverses this: it reports the view invisible, then unbinds. The presenter
 * instance is kept, so a later attach rebinds the same one.
 */
package com.lansalor.app.settings.base.view

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import com.lansalor.app.settings.base.SettingsRouter
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.devices.utils.alert.AlertModel

abstract class BaseSettingsNestedView(context: Context, private val parent: SettingsView) : FrameLayout(context), SettingsView {

    /**
     * Created on the first attach and kept across detach, so presenter state survives leaving and
     * returning to the window.
     */
    private var presenter: SettingsPresenter<SettingsView>? = null

    protected abstract fun onCreateView(context: Context): View?

    // BaseSettingsFragment - Inherited Boilerplate
    override fun finish() {}
    override fun onBack() {}
    override fun setBarTitle(title: String) {}
    override fun setBarActionText(text: String) {}
    override fun setBarActionEnabled(isEnabled: Boolean) {}
    // /BaseSettingsFragment

    protected abstract fun createPresenter(): SettingsPresenter<*>?
    override fun createPresenter(bundle: Bundle): SettingsPresenter<*>? {
        // Ignores the bundle; subclasses build their presenter without arguments.
        return createPresenter()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Content is rebuilt before binding, so the presenter pushes state into fresh child views.
        createView()

        if (presenter == null) {
            // Unchecked cast from the wildcard type returned by the subclass.
            presenter = createPresenter() as SettingsPresenter<SettingsView>?
        }
        presenter?.bind(this)
        // Visibility is signalled only after bind, so the presenter already holds this view.
        presenter?.onViewVisible()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Mirrors attach in reverse: invisible first, then unbind.
        presenter?.onViewInvisible()
        presenter?.unbind()
    }

    private fun createView() {

        // Clears the previous content so repeated attaches do not stack duplicate children.
        removeAllViews()

        // Child fills the width and takes its own height.
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        addView(onCreateView(context), params)
    }

    /**
     * Exposed upwards through the UI layer so that child Views can do things
     * without having to know who their ultimate parent is
     */
    override fun startLoading() {
        parent.startLoading()
    }

    override fun stopLoading() {
        parent.stopLoading()
    }

    override fun displayDialog(dialog: DialogFragment) {
        parent.displayDialog(dialog)
    }

    override fun displayAlertDialog(alertModel: AlertModel) {
        parent.displayAlertDialog(alertModel)
    }

    override fun displayError(error: String) {
        parent.displayError(error)
    }

    override fun getBreadcrumbView(): View {
        return parent.getBreadcrumbView()
    }

    override fun getAlertView(): ImageView {
        return parent.getAlertView()
    }

    override fun getNavigator(): SettingsRouter.Navigator {
        return parent.getNavigator()
    }
}
