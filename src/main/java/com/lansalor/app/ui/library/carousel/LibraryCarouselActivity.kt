/*
 * Shows one day's library recordings as a swipeable carousel of fragments, one page per item.
 * start puts the day, focused date, focused id and filter into the intent, and createPresenter
 * reads them back, preferring saved state. The presenter then pushes items, source and focus in
 * through setItems, setSource and setFocusedItem. Page changes arrive in onPageSelected, which
 * moves the shared header delegate to the new page, reports the item to the presenter and
 * remembers it so onSaveInstanceState can restore focus. The header delegate's callbacks drive the
 * toolbar menu's visibility and tint through invalidateOptionsMenu.
 */
package com.lansalor.app.ui.library.carousel

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.DiffUtil
import com.lansalor.app.camera.LibFilter
import com.lansalor.app.library.data.compose.Source
import com.lansalor.app.locations.provideCurrentSelectedLocationIdRepository
import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.recordings.BaseDayRecordingItem
import com.lansalor.app.ui.library.carousel.item.BaseLibraryFocusedItemFragment
import com.lansalor.base.IsUx4EnabledInteractor
import com.lansalor.base.utils.extension.collection.replaceContent
import com.lansalor.base.clean.ui.BasePresenter
import java.util.Date

class LibraryCarouselActivity : BaseLibraryCarouselActivity(),
    LibraryCarouselView, LibraryCarouselOnPageSelectedListener {
    /**
     * Set from the header's action list and returned by onCreateOptionsMenu, so an empty list
     * hides the menu.
     */
    private var isOptionsVisible = false
    private var isFavorite = false
    /**
     * Item of the most recently selected page, written to the saved state so a recreated activity
     * reopens on it; null until the first page is selected.
     */
    private var lastOpenedItem: BaseDayRecordingItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        val themeId = if (IsUx4EnabledInteractor().invoke()) {
            com.lansalor.commonresources.R.style.Theme_AppCompat_Arloblue_CustomActionBar
        } else {
            com.lansalor.commonresources.R.style.Theme_AppCompat_Arlogreen_CustomActionBar
        }
        // setTheme only affects views inflated afterwards, so it must run before super.onCreate.
        setTheme(themeId)

        super.onCreate(savedInstanceState)
    }

    override fun initHeaderDelegate(): LibraryFocusedItemHeaderActivityDelegate {
        // Each callback updates toolbar state and calls invalidateOptionsMenu so
        // onCreateOptionsMenu rebuilds the menu from it: the action list sets visibility, a new
        // color retints the close icon and the menu icons, and the favorite flag is stored.
        return LibraryFocusedItemHeaderActivityDelegate(this, this, { actionsToShow ->
            isOptionsVisible = actionsToShow.isNotEmpty()
            invalidateOptionsMenu()
        }, { optionsColor ->
            this.optionsColor = optionsColor
            val closeIcon =
                requireNotNull(getDrawable(com.lansalor.app.R.drawable.ic_close_without_background_secondary))
            DrawableCompat.setTint(closeIcon, optionsColor)
            closeIcon.mutate()
            binding.carouselToolbar.navigationIcon = closeIcon
            invalidateOptionsMenu()
        }, { favorite ->
            isFavorite = favorite
            invalidateOptionsMenu()
        }).also {
            it.setSubtitleVisible(true)
        }
    }

    override fun createPresenter(savedInstanceState: Bundle?): BasePresenter<*> {
        // Day date and filter come only from the intent, while the focused date and id prefer the
        // saved state, so a recreated activity returns to the last page shown rather than the one
        // it was started on; if neither source has an id, !! throws.
        val dayDate = intent.getSerializableExtra(BUNDLE_DAY_DATE) as Date
        val focusedDate = savedInstanceState?.getSerializable(BUNDLE_DATE) as? Date
            ?: intent.getSerializableExtra(BUNDLE_DATE) as Date
        val focusedItemId =
            savedInstanceState?.getString(BUNDLE_UNIQUE_ID) ?: intent.getStringExtra(
                BUNDLE_UNIQUE_ID
            )!!
        val filter = intent.getSerializableExtra(BUNDLE_FILTER) as LibFilter
        return LibraryCarouselPresenter(
            dayDate, focusedDate, focusedItemId, filter,
            provideUserLocationsRepository(), provideCurrentSelectedLocationIdRepository()
        )
    }

    override fun setItems(items: List<BaseDayRecordingItem>, changeRange: ItemsChangeRange) {
        runOnUiThread {
            when (changeRange) {
                // A full replace rebinds every page.
                ItemsChangeRange.All -> {
                    this.items.replaceContent(items)
                    adapter.notifyDataSetChanged()
                }
                is ItemsChangeRange.Limited -> {
                    // The diff runs after the pager's pending work and is dispatched only after
                    // replaceContent, so the adapter already sees the new items when it is
                    // notified.
                    binding.carouselViewPager.post {
                        // The callback holds a reference to this.items, so calculateDiff must run
                        // before replaceContent overwrites the old contents it compares against.
                        val callback = ItemsDiffUtilCallback(this.items, items)
                        val result = DiffUtil.calculateDiff(callback)
                        this.items.replaceContent(items)
                        result.dispatchUpdatesTo(adapter)
                    }
                }
            }
        }
    }

    override fun setSource(source: Source) {
        // The adapter hands source to fragments only in createFragment, so the new value reaches
        // pages created after this call.
        adapter.setSource(source)
        adapter.notifyDataSetChanged()
    }

    override fun setFocusedItem(item: BaseDayRecordingItem) {
        runOnUiThread {
            // indexOf matches with the items' equals; an item not in the current list leaves the
            // pager where it is, and the jump is made without animation.
            val index = items.indexOf(item)
            if (index != -1) {
                binding.carouselViewPager.setCurrentItem(index, false)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(com.lansalor.app.R.menu.library_carousel_item, menu)

        // tint all menu items
        for (i in 0 until menu.size()) {
            menu.getItem(i)?.let {
                // mutate gives this item its own drawable, so tinting it does not change other
                // users of the same resource.
                val icon = it.icon?.mutate()
                icon?.let { DrawableCompat.setTint(icon, optionsColor) }
                it.icon = icon
            }
        }

        // Returning false keeps the menu from being shown.
        return isOptionsVisible
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The options action is forwarded to the header delegate and consumed; other items go to
        // the default handling.
        if (item.itemId == com.lansalor.app.R.id.action_options) {
            headerDelegate.notifyOptionsClick()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Nothing is written before the first page is selected, so createPresenter then falls back
        // to the intent extras.
        val item = lastOpenedItem
        item?.let {
            outState.putSerializable(BUNDLE_DATE, Date(it.utcCreatedDate))
            outState.putString(BUNDLE_UNIQUE_ID, it.uniqueId)
        }
    }

    override fun onPageSelected(itemId: Long, fragment: BaseLibraryFocusedItemFragment<*>) {
        // Reselecting the page already in focus does nothing, so the header is not detached and
        // reattached.
        if (fragment == focusedItem) return

        // The previous page gives up the shared header before the new one takes it.
        focusedItem?.let {
            it.setHeader(null)
            it.onPageUnselected()
        }

        fragment.setHeader(headerDelegate)

        // Every page fragment must implement LibraryCarouselItem, or this cast throws.
        val newItem = fragment as LibraryCarouselItem
        notifyPageSelected(newItem)
        focusedItem = newItem

        // The id is the adapter's hash-based id; if no item matches, neither the presenter nor
        // lastOpenedItem changes, and lastOpenedItem is still updated when no presenter is
        // attached.
        adapter.getItemByItemId(itemId)?.let { newLastItem ->
            presenter?.let {
                val carouselPresenter = presenter as LibraryCarouselPresenter
                carouselPresenter.onPageSelected(newLastItem)
            }
            lastOpenedItem = newLastItem
        }
    }

    /**
     * With a limit of 2, up to five pages are kept: the current one and two on each side.
     */
    override fun getOffscreenPageLimit(): Int {
        // Page limit means how many pages will be created on either side of the current page
        return QUANTITY_CREATED_SCREENS_TO_EITHER_SIDE
    }

    /**
     * Tells DiffUtil how the old and new lists differ for the Limited update in setItems.
     */
    class ItemsDiffUtilCallback(
        val oldList: List<BaseDayRecordingItem>,
        val newList: List<BaseDayRecordingItem>
    ) :
        DiffUtil.Callback() {

        /**
         * Same hash-based id as in LibraryCarouselAdapter, so items DiffUtil pairs up are the ones
         * the adapter treats as the same page.
         */
        val BaseDayRecordingItem.id
            get() = hashCode().toLong()

        override fun getOldListSize() = oldList.size

        override fun getNewListSize() = newList.size

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldList[oldItemPosition]
            val newItem = newList[newItemPosition]
            return oldItem.id == newItem.id
        }

        /**
         * DiffUtil asks this only for pairs that areItemsTheSame matched; true when every listed
         * field is equal, so the page needs no rebind.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldList[oldItemPosition]
            val newItem = newList[newItemPosition]
            return oldItem.ownerId == newItem.ownerId &&
                    oldItem.createdDate == newItem.createdDate &&
                    oldItem.currentState == newItem.currentState &&
                    oldItem.name == newItem.name &&
                    oldItem.reason == newItem.reason &&
                    oldItem.createdBy == newItem.createdBy &&
                    oldItem.lastModified == newItem.lastModified &&
                    oldItem.localCreatedDate == newItem.localCreatedDate &&
                    oldItem.presignedContentUrl == newItem.presignedContentUrl &&
                    oldItem.presignedThumbnailUrl == newItem.presignedThumbnailUrl &&
                    oldItem.type == newItem.type &&
                    oldItem.storageFormat == newItem.storageFormat &&
                    oldItem.utcCreatedDate == newItem.utcCreatedDate &&
                    oldItem.duration == newItem.duration &&
                    oldItem.timeZone == newItem.timeZone &&
                    oldItem.contentType == newItem.contentType &&
                    oldItem.hasAdminRights() == newItem.hasAdminRights() &&
                    oldItem.triggerType == newItem.triggerType &&
                    oldItem.mediaDurationSecond == newItem.mediaDurationSecond &&
                    oldItem.uniqueId == newItem.uniqueId &&
                    oldItem.smartRegion == newItem.smartRegion &&
                    oldItem.smartObject == newItem.smartObject &&
                    oldItem.recordingUniqueId == newItem.recordingUniqueId &&
                    oldItem.videoResolution == newItem.videoResolution
        }
    }

    companion object {
        private const val QUANTITY_CREATED_SCREENS_TO_EITHER_SIDE = 2

        /**
         * These keys are shared by the intent extras and the saved state, and createPresenter
         * reads each key from both.
         */
        private const val BUNDLE_DAY_DATE = "BUNDLE_DAY_DATE"
        private const val BUNDLE_DATE = "BUNDLE_DATE"
        private const val BUNDLE_UNIQUE_ID = "BUNDLE_UNIQUE_ID"
        private const val BUNDLE_FILTER = "BUNDLE_FILTER"

        /**
         * Launches the carousel; createPresenter needs all four extras, and focusedDate with
         * focusedUniqueId choose the page shown first.
         */
        @JvmStatic
        fun start(
            context: Context,
            focusedDayDate: Date,
            focusedDate: Date,
            focusedUniqueId: String,
            filter: LibFilter
        ) {
            val intent = Intent(context, LibraryCarouselActivity::class.java)
            intent.putExtra(BUNDLE_DAY_DATE, focusedDayDate)
            intent.putExtra(BUNDLE_DATE, focusedDate)
            intent.putExtra(BUNDLE_UNIQUE_ID, focusedUniqueId)
            intent.putExtra(BUNDLE_FILTER, filter)
            context.startActivity(intent)
        }
    }
}
