/*
 * Base screen that hosts a library focused-item fragment under a toolbar, binds a presenter
 * created by the subclass, and switches between a regular layout and a fullscreen layout.
 * Fullscreen changes flow through setFullscreenMode, which updates the shared isFSMode flag, the
 * container background, the fragment, the constraints, the top snackbar container and the window
 * flags. Each window-insets dispatch re-runs the snackbar setup using the current flag.
 */
package com.lansalor.app.ui.library.ratls

import android.os.Bundle
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintSet
import com.lansalor.app.R
import com.lansalor.app.databinding.ActivityLibraryRatlsBinding
import com.lansalor.app.ui.library.carousel.BaseLibraryActivity
import com.lansalor.app.ui.library.carousel.LibraryFocusedItemHeaderActivityDelegate
import com.lansalor.app.ui.library.carousel.item.BaseLibraryFocusedItemFragment
import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.base.clean.ui.BaseView

abstract class BaseLibraryRatlsActivity : BaseLibraryActivity(), LibraryFocusedItemHeaderActivityDelegate.ToolbarProvider {

    protected lateinit var binding: ActivityLibraryRatlsBinding
    var presenter: BasePresenter<*>? = null
    /**
     * This is assigned from outside the class; while it is null, fullscreen changes skip the
     * fragment.
     */
    var fragment: BaseLibraryFocusedItemFragment<*>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityLibraryRatlsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.carouselToolbar.setNavigationIcon(R.drawable.ic_close_without_background_secondary)

        setSupportActionBar(binding.carouselToolbar)
        binding.carouselToolbar.setNavigationOnClickListener {
            onBackPressed()
        }

        // When a presenter is returned, the activity itself must implement BaseView, or the cast
        // throws. A null presenter skips binding entirely, because the safe call does not evaluate
        // the argument.
        presenter = createPresenter(savedInstanceState)
        @Suppress("UNCHECKED_CAST")
        (presenter as BasePresenter<BaseView>?)?.bind(this as BaseView)
    }

    /**
     * Unbinds before super.onDestroy and clears the field, so any later use of presenter in this
     * class does nothing.
     */
    override fun onDestroy() {
        presenter?.unbind()
        presenter = null
        super.onDestroy()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // On every insets dispatch, the snackbar container setup is re-applied for the current
        // mode before the view handles the insets as usual.
        window.decorView.setOnApplyWindowInsetsListener { view, windowInsets ->
            setupTopSnackBarContainer(binding.snackbarContainer, isFSMode)
            view.onApplyWindowInsets(windowInsets)
        }
    }

    override fun setFullscreenMode(isFullscreen: Boolean) {
        // A call that repeats the current mode returns early, so the header, layout and window
        // flags are reworked only on an actual change.
        if (isFullscreen == isFSMode) return
        isFSMode = isFullscreen

        headerDelegate.show()
        binding.carouselContainer.setBackgroundResource(getBackgroundResource(isFullscreen))
        fragment?.setFullscreen(isFullscreen)
        setupLayout(isFullscreen)
        setupTopSnackBarContainer(binding.snackbarContainer, isFullscreen)
        updateActivityWindowFlags(isFullscreen)
    }

    /**
     * Both sets pin the fragment container to the parent's bottom, left and right edges. Only the
     * top differs: it goes to the parent's top in fullscreen and to the toolbar's bottom
     * otherwise.
     */
    private fun setupLayout(isFS: Boolean) {
        if (isFS) {
            getFullscreenConstraintSet().applyTo(binding.carouselContainer)
        } else {
            getRegularConstraintSet().applyTo(binding.carouselContainer)
        }
    }

    private fun getFullscreenConstraintSet(): ConstraintSet {
        return ConstraintSet().apply {
            // Cloning first keeps every other constraint in the container, so only the fragment
            // container's four edges change.
            clone(binding.carouselContainer)
            connect(binding.fragmentContainer.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            connect(binding.fragmentContainer.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            connect(binding.fragmentContainer.id, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
            connect(binding.fragmentContainer.id, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
        }
    }

    private fun getRegularConstraintSet(): ConstraintSet {
        return ConstraintSet().apply {
            clone(binding.carouselContainer)
            connect(binding.fragmentContainer.id, ConstraintSet.TOP, binding.carouselToolbar.id, ConstraintSet.BOTTOM)
            connect(binding.fragmentContainer.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            connect(binding.fragmentContainer.id, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
            connect(binding.fragmentContainer.id, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
        }
    }

    override fun isOrientationManagingEnabled(): Boolean {
        return false
    }

    /**
     * Supplies the header delegate with the carousel toolbar, which is also installed as the
     * support action bar in onCreate.
     */
    override val toolbar: Toolbar
        get() = binding.carouselToolbar

    override val actionToolbar: ActionBar?
        get() = supportActionBar
}
