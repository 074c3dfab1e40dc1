/*
 * A base fragment for one focused item in the library carousel. When its view is created, it
 * builds a presenter from its arguments, binds itself to it and forwards page selection changes to
 * it. The presenter pushes back the device name, date, favourite state and allowed actions. These
 * are cached in fields so that a header attached later, or set up again on a fullscreen change,
 * can be filled in. The cached action list feeds the header and is converted to options whenever a
 * menu item, the bottom sheet or the delegate needs them.
 */
package com.lansalor.app.ui.library.carousel.item

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.annotation.ColorRes
import androidx.appcompat.app.AppCompatDialogFragment
import com.lansalor.app.R
import com.lansalor.app.storage.remote.client.DefaultRatlsDeviceClientFactory
import com.lansalor.app.ui.library.carousel.LibraryFocusedItemHeader
import com.lansalor.app.ui.library.carousel.item.base.Content
import com.lansalor.app.ui.library.carousel.item.share.Option
import com.lansalor.app.ui.library.carousel.item.share.ShareOptionsBottomSheetFragment
import com.lansalor.app.ui.library.ratls.RatlsActionDelegate
import com.lansalor.app.utils.mvp.view.BaseLibraryViewFragment
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.base.utils.extension.collection.replaceContent
import com.lansalor.logger.ArloLog
import com.lansalor.ui.utils.AttrUtil

abstract class BaseLibraryFocusedItemFragment<T : Content>(
    var itemId: Long = -1
) : BaseLibraryViewFragment(), LibraryFocusedItemView, LibraryFocusedItemHeader.OptionsClickListener {

    /**
     * This is non-null only between bind and unbind, so page callbacks arriving outside that
     * window are dropped by the safe calls.
     */
    private var presenter: LibraryFocusedItemPresenter<*, *, *>? = null
    var header: LibraryFocusedItemHeader? = null
        private set

    private var ratlsActionDelegate: RatlsActionDelegate? = null

    /**
     * Holds the latest actions from the presenter; when it is empty, createShareOptions returns no
     * options and an open sheet gets dismissed.
     */
    private val options = mutableListOf<LibraryFocusedItemView.Action>()

    /**
     * Invoked when presenter creation throws the device client initialization exception.
     */
    private var deliteInitializationFailedCallback: (() -> Unit)? = null

    var isFullscreen = false
        private set

    protected var isFavorite = false
        private set

    private var deviceName: String = ""
    private var recordingDate = ""

    /**
     * Remembered so that a presenter created after the page was already selected still gets
     * onFirstViewVisible in bind.
     */
    private var isPageSelected = false

    /**
     * Set only while the sheet opened from the header is showing, so later action or favourite
     * changes can update or dismiss it.
     */
    private var shareFragment: ShareOptionsBottomSheetFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A sheet that the child fragment manager already holds under this tag is not tracked by
        // shareFragment, so it is dismissed here instead of being reused.
        val existingShareFragment =
            childFragmentManager.findFragmentByTag(ShareOptionsBottomSheetFragment::class.simpleName) as AppCompatDialogFragment?
        existingShareFragment?.dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bind()

        setHeaderColor(header, isFullscreen)
    }

    override fun onDestroyView() {
        unbind()
        super.onDestroyView()
    }

    private fun bind() {
        try {
            // A missing arguments bundle is replaced by an empty one, so createPresenter always
            // receives a Bundle.
            presenter = createPresenter(arguments ?: Bundle())
            presenter?.let {
                // The presenter is typed with star projections, so it is cast to a presenter of
                // this view type before binding.
                @Suppress("UNCHECKED_CAST")
                (it as LibraryFocusedItemPresenter<*, *, LibraryFocusedItemView>).bind(this)
                if (isPageSelected) {
                    it.onFirstViewVisible()
                }
            }
        } catch (e: DefaultRatlsDeviceClientFactory.InitializationException) {
            deliteInitializationFailedCallback?.invoke()
        }
    }

    override fun finish() {
        unbind()
    }

    private fun unbind() {
        presenter?.unbind()
        presenter = null
    }

    override fun setDeviceName(deviceName: String) {
        this.deviceName = deviceName
        header?.setTitle(deviceName)
    }

    override fun setRecordingDate(recordingDate: String) {
        this.recordingDate = recordingDate
        header?.setSubtitle(recordingDate)
    }

    override fun setFavorite(favorite: Boolean) {
        isFavorite = favorite
        header?.setFavorite(favorite)

        // The favourite flag is passed to ShareOptionForDialogAdapter, so an open sheet is rebuilt
        // to reflect it.
        refreshDisplayedShareOptions()
    }

    override fun setActions(actions: List<LibraryFocusedItemView.Action>) {
        options.replaceContent(actions)

        // The header receives a set, so duplicate actions appear once there but stay duplicated in
        // the sheet's option list.
        header?.setActions(actions.toSet())

        refreshDisplayedShareOptions()
    }

    private fun isOptionsAvailable(): Boolean {
        return options.isNotEmpty()
    }

    override fun setHeader(header: LibraryFocusedItemHeader?) {
        // The old header's click listener is cleared so that it no longer calls this fragment.
        this.header?.let(::releaseHeader)
        this.header = header
        header?.let { setupHeader(it, isFullscreen) }
    }

    private fun releaseHeader(header: LibraryFocusedItemHeader) {
        header.setOptionsClickListener(null)
    }

    private fun setupHeader(
        header: LibraryFocusedItemHeader,
        isFullscreen: Boolean
    ) {
        // Cached values fill a newly attached header, because the presenter may have sent them
        // before any header existed.
        header.setTitle(deviceName)
        header.setSubtitle(recordingDate)
        header.setOptionsClickListener(this)
        header.setFavorite(isFavorite)

        context?.let {
            header.setSubtitleColor(AttrUtil.getResourceFromAttr(it, android.R.attr.textColorPrimary))
        }

        header.setCloseable(true)
        // Transparency reads the field, while the accent colour below uses the parameter. From
        // setFullscreen the two agree, because the field is assigned first.
        header.setTransparent(this.isFullscreen)

        setHeaderColor(header, isFullscreen)
    }

    private fun setHeaderColor(
        header: LibraryFocusedItemHeader?,
        isFullscreen: Boolean
    ) {
        header?.setAccentColor(getHeaderAccentColorRes(isFullscreen))
    }

    @ColorRes
    private fun getHeaderAccentColorRes(isFullscreen: Boolean): Int {
        // Without a context no theme attribute can be resolved, so a fixed colour resource is
        // returned. With a context, fullscreen resolves the video fullscreen text colour
        // attribute, and otherwise the primary text colour.
        return context?.run {
            if (isFullscreen) {
                AttrUtil.getResourceFromAttr(this, R.attr.videoFullScreenTextColor)
            } else {
                AttrUtil.getResourceFromAttr(this, android.R.attr.textColorPrimary)
            }
        } ?: com.lansalor.commonresources.R.color.arlo_dark_navy
    }

    abstract fun onFullscreenChange(fullscreen: Boolean)

    override fun onOptionsClick() {
        val activity = activity
        // Showing the sheet needs an attached fragment with an activity; otherwise the problem is
        // logged and nothing is shown.
        if (activity == null || !isAdded) {
            ArloLog.e(
                TAG,
                "This fragment is not attached yet. Cannot show bottom screen options",
                null,
                forceLogToCrashlytics = true
            )
            return
        }

        val shareOptions = createShareOptions()
        val shareFragment = ShareOptionsBottomSheetFragment.newInstance().apply {
            setOptions(shareOptions)
        }
        shareFragment.show(
            childFragmentManager,
            ShareOptionsBottomSheetFragment::class.simpleName
        )
        // The reference is cleared on dismiss so that refreshDisplayedShareOptions stops updating
        // a closed sheet.
        shareFragment.setOnDismissListener {
            this.shareFragment = null
        }

        this.shareFragment = shareFragment
    }

    override fun onOptionsClick(item: MenuItem) {
        // Each menu id runs the click listener of the first option of the matching type, and
        // unknown ids or missing options do nothing. For example, when no Delete action is
        // allowed, action_delete has no effect.
        val allowedShareOptions = createShareOptions()

        when (item.itemId) {
            R.id.action_donate -> allowedShareOptions.filterIsInstance<Option.Donate>().firstOrNull()?.clickListener?.invoke()
            R.id.action_download -> allowedShareOptions.filterIsInstance<Option.Save>().firstOrNull()?.clickListener?.invoke()
            R.id.action_favourite -> allowedShareOptions.filterIsInstance<Option.Favorite>().firstOrNull()?.clickListener?.invoke()
            R.id.action_share -> allowedShareOptions.filterIsInstance<Option.Share>().firstOrNull()?.clickListener?.invoke()
            R.id.action_delete -> allowedShareOptions.filterIsInstance<Option.Delete>().firstOrNull()?.clickListener?.invoke()
        }
    }

    override fun onPageSelected() {
        // The flag is set even without a presenter, so a later bind still calls
        // onFirstViewVisible.
        isPageSelected = true
        presenter?.onViewVisible()
    }

    override fun onFirstPageSelected() {
        isPageSelected = true
        presenter?.onFirstViewVisible()
    }

    override fun onPageUnselected() {
        isPageSelected = false
        presenter?.onViewInvisible()
    }

    override fun setFullscreen(fullscreen: Boolean) {
        this.isFullscreen = fullscreen
        header?.let { setupHeader(it, fullscreen) }

        onFullscreenChange(fullscreen)
    }

    private fun refreshDisplayedShareOptions() {
        shareFragment?.let { fragment ->
            if (isOptionsAvailable()) {
                fragment.setOptions(createShareOptions())
            } else {
                fragment.dismiss()
            }
        }
    }

    private fun createShareOptions(): List<Option> {
        // Options are rebuilt on every call from the cached actions and the current favourite
        // flag, so callers always see the latest state.
        if (options.isEmpty()) return emptyList()

        val optionAdapter = ShareOptionForDialogAdapter(isFavorite)
        return options.map { optionAdapter.convert(it) }.toList()
    }

    fun setInitializationFailedCallback(callback: () -> Unit) {
        deliteInitializationFailedCallback = callback
    }

    fun setRatlsActionDelegate(ratlsActionDelegate: RatlsActionDelegate?) {
        this.ratlsActionDelegate = ratlsActionDelegate
        // Save and share requests from the delegate use the same allowed options as the menu, so
        // they do nothing while that action is not offered.
        this.ratlsActionDelegate?.setRatlsItemSharedOptions(object : RatlsActionDelegate.RatlsItemSharedOptionsListener {
            override fun onSaveClicked() {
                val allowedShareOptions = createShareOptions()
                allowedShareOptions.firstOrNull { it is Option.Save }?.clickListener?.invoke()
            }

            override fun onSharedClicked() {
                val allowedShareOptions = createShareOptions()
                allowedShareOptions.firstOrNull { it is Option.Share }?.clickListener?.invoke()
            }
        })
    }
}
