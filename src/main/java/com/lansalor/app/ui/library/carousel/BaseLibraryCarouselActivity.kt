/*
 * Carousel activity that shows day recording items in a pager and hosts their presenter. onCreate
 * inflates the layout, installs the toolbar as action bar, builds the adapter over the items list,
 * starts the page-selected manager and binds the presenter; onDestroy stops the manager and
 * unbinds the presenter. Fullscreen changes from the base class arrive in setFullscreenMode, which
 * swaps the pager constraints, background, snackbar pivot and window flags. The focused item hears
 * of selection on start and of unselection on stop, and wasPageSelected tells the first selection
 * apart from later ones.
 */
package com.lansalor.app.ui.library.carousel

import android.content.res.Configuration
import android.os.Bundle
import android.widget.Toast

import androidx.annotation.CallSuper
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintSet

import com.lansalor.app.databinding.ActivityLibraryCarouselBinding
import com.lansalor.app.library.data.compose.RemoteSource
import com.lansalor.app.recordings.BaseDayRecordingItem
import com.lansalor.app.ui.library.carousel.item.BaseLibraryFocusedItemFragment
import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.base.clean.ui.BaseView

abstract class BaseLibraryCarouselActivity : BaseLibraryActivity(), LibraryCarouselOnPageSelectedListener,
    LibraryFocusedItemHeaderActivityDelegate.ToolbarProvider {

    protected lateinit var binding: ActivityLibraryCarouselBinding

    /**
     * Starts false and this class only ever sets it to true, so onFirstPageSelected is delivered
     * at most once per instance from here.
     */
    var wasPageSelected = false

    lateinit var libraryCarouselOnPageSelectedManager: LibraryCarouselOnPageSelectedManager

    lateinit var adapter: LibraryCarouselAdapter

    var presenter: BasePresenter<*>? = null

    /**
     * Not assigned in this class; onStart and onStop act on it only when it is non-null.
     */
    var focusedItem: LibraryCarouselItem? = null

    /**
     * Handed to the adapter at creation; this class never reassigns the list.
     */
    val items: MutableList<BaseDayRecordingItem> = ArrayList()

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityLibraryCarouselBinding.inflate(this@BaseLibraryCarouselActivity.layoutInflater)
        setContentView(binding.root)

        binding.carouselToolbar.setNavigationIcon(com.lansalor.app.R.drawable.ic_close_without_background_secondary)
        setSupportActionBar(binding.carouselToolbar)
        binding.carouselToolbar.setNavigationOnClickListener { onBackPressed() }

        // The trailing callback handed to the adapter closes the screen, then shows a long toast.
        adapter = LibraryCarouselAdapter(items, RemoteSource, this@BaseLibraryCarouselActivity) {
            onBackPressed()
            Toast.makeText(this@BaseLibraryCarouselActivity, com.lansalor.commonresources.R.string.afd7eebbf12a2c79ffee0235eb5530cc4, Toast.LENGTH_LONG).show()
        }

        // Built after the adapter because it takes it, and started before the pager receives that
        // adapter.
        libraryCarouselOnPageSelectedManager = LibraryCarouselOnPageSelectedManager(
            adapter,
            binding.carouselViewPager,
            this@BaseLibraryCarouselActivity
        )
        libraryCarouselOnPageSelectedManager.start()

        binding.carouselViewPager.apply {
            adapter = this@BaseLibraryCarouselActivity.adapter
            // The subclass chooses how many neighbouring pages stay alive.
            offscreenPageLimit = this@BaseLibraryCarouselActivity.getOffscreenPageLimit()

            // disable savedInstanceState for the pager
            isSaveEnabled = false
        }

        // create presenter
        presenter = createPresenter(savedInstanceState) as BasePresenter<*>?
        (presenter as BasePresenter<BaseView>?)?.bind(this)
    }

    @CallSuper
    override fun onDestroy() {
        // Teardown happens before super.onDestroy; nulling presenter leaves later code with no
        // presenter to call.
        libraryCarouselOnPageSelectedManager.stop()

        presenter?.unbind()
        presenter = null

        super.onDestroy()
    }

    @CallSuper
    override fun onStart() {
        super.onStart()
        // Re-notifies on every start; after the first call, wasPageSelected is true, so a restart
        // delivers onPageSelected.
        focusedItem?.let(::notifyPageSelected)
    }

    @CallSuper
    override fun onStop() {
        super.onStop()
        // Counterpart to onStart, so the focused item sees unselect and select in pairs across
        // stop and start.
        focusedItem?.onPageUnselected()
    }

    @CallSuper
    fun notifyPageSelected(item: LibraryCarouselItem) {
        // Example: first call gives onFirstPageSelected and sets the flag; every later call gives
        // onPageSelected.
        if (!wasPageSelected) {
            item.onFirstPageSelected()
        } else {
            item.onPageSelected()
        }

        wasPageSelected = true
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Each inset dispatch recomputes the snackbar pivot for the current isFSMode, then hands
        // the insets to the view's own handling so normal inset processing still happens.
        this@BaseLibraryCarouselActivity.window.decorView.setOnApplyWindowInsetsListener { view, windowInsets ->
            setupTopSnackBarContainer(
                binding.snackbarContainer,
                isFSMode
            )
            view.onApplyWindowInsets(windowInsets)
        }
    }

    @CallSuper
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Runs after the base handler, which may already have switched fullscreen mode for the new
        // orientation.
        fixSelectedFragmentDisappearing()
    }

    override fun setFullscreenMode(isFullscreen: Boolean) {
        // Repeated calls with the same value do nothing; since isFSMode starts false, a first call
        // in portrait leaves the inflated layout and window flags untouched.
        if (isFullscreen == isFSMode) {
            return
        }

        isFSMode = isFullscreen

        // The header is shown on every actual mode change, in either direction.
        headerDelegate.show()

        binding.carouselContainer.setBackgroundResource(getBackgroundResource(isFullscreen))
        libraryCarouselOnPageSelectedManager.setFullscreen(isFullscreen)

        setupLayout(isFullscreen)
        setupTopSnackBarContainer(binding.snackbarContainer, isFullscreen)

        updateActivityWindowFlags(isFullscreen)
    }

    private fun setupLayout(isFullscreen: Boolean) {
        if (isFullscreen) {
            getFullscreenConstraintSet().applyTo(binding.carouselContainer)
        } else {
            getRegularConstraintSet().applyTo(binding.carouselContainer)
        }
    }

    /**
     * Clones the current constraints and pins all four pager edges to the parent, so the pager
     * covers the whole container, toolbar area included.
     */
    private fun getFullscreenConstraintSet() = ConstraintSet().apply {
        clone(binding.carouselContainer)
        connect(
            binding.carouselViewPager.id, ConstraintSet.TOP,
            ConstraintSet.PARENT_ID, ConstraintSet.TOP
        )
        connect(
            binding.carouselViewPager.id, ConstraintSet.BOTTOM,
            ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM
        )
        connect(
            binding.carouselViewPager.id, ConstraintSet.LEFT,
            ConstraintSet.PARENT_ID, ConstraintSet.LEFT
        )
        connect(
            binding.carouselViewPager.id, ConstraintSet.RIGHT,
            ConstraintSet.PARENT_ID, ConstraintSet.RIGHT
        )
    }

    /**
     * Same as the fullscreen set, except the pager's top hangs from the toolbar's bottom, so the
     * pager sits below the toolbar.
     */
    private fun getRegularConstraintSet() = ConstraintSet().apply {
        clone(binding.carouselContainer)
        connect(
            binding.carouselViewPager.id, ConstraintSet.TOP,
            binding.carouselToolbar.id, ConstraintSet.BOTTOM
        )
        connect(
            binding.carouselViewPager.id, ConstraintSet.BOTTOM,
            ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM
        )
        connect(
            binding.carouselViewPager.id, ConstraintSet.LEFT,
            ConstraintSet.PARENT_ID, ConstraintSet.LEFT
        )
        connect(
            binding.carouselViewPager.id, ConstraintSet.RIGHT,
            ConstraintSet.PARENT_ID, ConstraintSet.RIGHT
        )
    }

    /**
     * Fix for fragments sometimes disappearing after screen rotation.
     *
     * The easiest way to fix it is to trigger a small fake drag - the fragment will
     * reappear.
     */
    private fun fixSelectedFragmentDisappearing() {
        // Captured now so that, after the nudge, the pager snaps back to this page without
        // animation.
        val position = binding.carouselViewPager.currentItem

        binding.carouselViewPager.postDelayed({
            // Runs 100 ms later; if beginFakeDrag reports false, the whole nudge and the snap back
            // are skipped.
            if (binding.carouselViewPager.beginFakeDrag()) {
                binding.carouselViewPager.fakeDragBy(10f)
                binding.carouselViewPager.endFakeDrag()
                binding.carouselViewPager.setCurrentItem(position, false)
            }
        }, 100)
    }

    /**
     * Exposes the carousel toolbar and the support action bar to the header delegate.
     */
    override val toolbar: Toolbar get() = binding.carouselToolbar

    override val actionToolbar: ActionBar? get() = supportActionBar

    override fun isOrientationManagingEnabled() = false

    abstract override fun onPageSelected(itemId: Long, fragment: BaseLibraryFocusedItemFragment<*>)

    /**
     * Read once in onCreate to set the pager's offscreen page limit.
     */
    abstract fun getOffscreenPageLimit(): Int
}
