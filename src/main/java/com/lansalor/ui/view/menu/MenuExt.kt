/*
 * Adds Fragment helpers for menus and popups. addMenuProvider wraps optional lambdas in a
 * MenuProvider and registers it with the activity, but only when that activity is a MenuHost. The
 * popup helper adds a temporary anchor view to the content root and removes it again when the
 * popup is dismissed.
 */
package com.lansalor.ui.view.menu

import android.graphics.Color
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

fun Fragment.addMenuProvider(
    onPrepareMenu: ((menu: Menu) -> Unit)? = null,
    onCreateMenu: ((menu: Menu, menuInflater: MenuInflater) -> Unit)? = null,
    onMenuItemSelected: ((menuItem: MenuItem) -> Boolean)? = null,
    onMenuClosed: ((menu: Menu) -> Unit)? = null,
    owner: LifecycleOwner,
    state: Lifecycle.State? = null
) {
    val menuProvider = object : MenuProvider {
        override fun onPrepareMenu(menu: Menu) {
            onPrepareMenu?.invoke(menu)
        }

        override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
            onCreateMenu?.invoke(menu, menuInflater)

        }

        override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
            // With no selection handler, every item counts as handled by returning true.
            return onMenuItemSelected?.invoke(menuItem) ?: true
        }

        override fun onMenuClosed(menu: Menu) {
            onMenuClosed?.invoke(menu)
        }
    }

    (requireActivity() as? MenuHost)?.apply {
        // With a state, the provider is active only while the owner is at least in that state;
        // without one, it stays until the owner is destroyed.
        if (state != null) {
            addMenuProvider(menuProvider, owner, state)
        } else {
            addMenuProvider(menuProvider, owner)
        }
    }
}

/**
 * Returns null when the fragment is detached, the activity is not an AppCompatActivity, or there
 * is no support action bar.
 */
fun Fragment.getSupportActionBar(): ActionBar? = (activity as? AppCompatActivity)?.supportActionBar

// Anchors the popup to an invisible 1x1 view placed at the top-right corner of the content root
fun Fragment.createPointPopupMenu(): PopupMenu {
    val root = requireActivity().window.decorView.findViewById<ViewGroup>(android.R.id.content)
    val view = View(context)
    view.layoutParams = ViewGroup.LayoutParams(1, 1)
    view.setBackgroundColor(Color.TRANSPARENT)
    root?.addView(view)

    // The root width is read when this is called, so a root that has not been laid out yet puts
    // the anchor at x = 0.
    view.x = root.width.toFloat()
    view.y = 0f

    val popupMenu = PopupMenu(requireContext(), view)
    // Each call adds a new anchor view, and this removal on dismiss keeps those anchors from
    // piling up in the root.
    popupMenu.setOnDismissListener {
        root.removeView(view)
    }
    return popupMenu
}
