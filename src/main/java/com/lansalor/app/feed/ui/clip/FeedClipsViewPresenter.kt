/*
 * Presents a swipeable pager of feed clips, one player per clip, with the per-clip actions the
 * user is allowed to run. bind builds a cached paging flow, and onViewVisible collects it into the
 * view and selects the starting clip once. onItemSelected makes that clip current, refreshes its
 * actions and live-view button, and swaps the active player session. While the session reports
 * PLAYING, a coroutine pushes its position to the view every 200 ms. The action handlers call
 * network interactors on presenterScope and patch currentItem locally on success. unbind stops all
 * players only when the Activity is finishing.
 */
package com.lansalor.app.feed.ui.clip

import android.app.Activity
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.lansalor.app.data.library.item.action.cloud.CloudDownloadLibraryItemInteractor
import com.lansalor.app.devices.RestoreDevicesInteractor
import com.lansalor.app.stream.base.BasePlayerSession
import com.lansalor.app.stream.error.Error
import com.lansalor.app.stream.player.IjkPlayerSession
import com.lansalor.app.widget.coachmarks.ShouldShowCoachmarkInteractor
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.ArloSmartPermissions
import com.lansalor.devices.capabilities.DeviceCapabilities
import com.lansalor.devices.enums.USER_ROLE
import com.lansalor.devices.widget.coachmarks.CoachMarkType
import com.lansalor.feed.data.interactor.GetEventInteractor
import com.lansalor.feed.data.interactor.GetFeedEventsInteractor
import com.lansalor.feed.network.interactor.DeleteEventInteractor
import com.lansalor.feed.network.interactor.DonateEventInteractor
import com.lansalor.feed.network.interactor.SetFavouriteEventInteractor
import com.lansalor.feed.network.interactor.ShareEventByFeedIdInteractor
import com.lansalor.feed.network.model.ShareData
import com.lansalor.logger.ArloLog
import com.lansalor.app.logger.common.ArloContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.properties.Delegates
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class FeedClipsViewPresenter(
    private val feedItemId: String,
    private val getFeedEventsInteractor: GetFeedEventsInteractor,
    private val pagingMapper: FeedClipsViewPagingMapper,
    private val shouldShowCoachmarkInteractor: ShouldShowCoachmarkInteractor,
    private val deviceUtils: DeviceUtils,
    private val shareEventInteractor: ShareEventByFeedIdInteractor,
    private val donateEventInteractor: DonateEventInteractor,
    private val setFavouriteEventInteractor: SetFavouriteEventInteractor,
    private val deleteEventInteractor: DeleteEventInteractor,
    private val getEventInteractor: GetEventInteractor,
    private val eventMapper: FeedEventToBaseRecordingItemMapper,
    private val restoreDevicesInteractor: RestoreDevicesInteractor,
) : FeedClipsViewContract.Presenter(),
    FeedClipsViewContract.ActionsListener,
    IjkPlayerSession.OnPlayerSessionChangeListener {

    /**
     * Delegates.notNull throws if this is read before bind assigns it, so onViewVisible must only
     * run after bind.
     */
    private var pagingData: Flow<PagingData<FeedClipsViewContract.FeedClip>> by Delegates.notNull()
    /**
     * Read by the action handlers and by every is…ActionEnabled check, so it must be updated
     * before createActions is called.
     */
    private var currentItem: FeedClipsViewContract.FeedClip? = null
    private var currentSession: IjkPlayerSession? = null
    /**
     * Guards the one-time selectItem(feedItemId) call, so later paging emissions or repeated
     * visibility do not jump back to the starting clip.
     */
    private var isItemSelected = false

    private var viewPlaybackUpdateJob: Job? = null
    private var pagingJob: Job? = null

    /**
     * One player per clip id, reused when the user swipes back to a clip; entries are removed only
     * in a finishing unbind.
     */
    private val sessions = mutableMapOf<String, IjkPlayerSession>()

    override fun bind(view: FeedClipsViewContract.View) {
        super.bind(view)
        // cachedIn shares one upstream across collectors, so re-collecting in each onViewVisible
        // does not reload the feed from scratch.
        pagingData =
            // map feed clips to Feed Clips Slider Items
            pagingMapper.map(getFeedEventsInteractor())
                .flowOn(Dispatchers.Default)
                .cachedIn(presenterScope)

        view.setActionsListener(this)
    }

    override fun unbind() {
        view?.setActionsListener(null)
        // The presenter is cached across recreation, so the players are released only when the
        // screen finishes.
        if ((view as? Activity)?.isFinishing == true) {
            // The listener is removed before stop, so state changes raised while stopping no
            // longer reach onPlayerSessionStateChanged.
            sessions.values.forEach {
                it.removeListener(this)
                it.stop()
            }
            sessions.clear()
            currentSession = null
        }
        super.unbind()
    }

    override fun onViewVisible() {
        super.onViewVisible()
        // Cancelling the previous collector keeps a single collection when the view becomes
        // visible again.
        pagingJob?.cancel()
        pagingJob = pagingData.onEach {
            view?.setClipsPagingData(it)
            // Select the initial clip after the list of items is set
            if (!this.isItemSelected) {
                ArloLog.d(TAG, "onViewVisible: selectItem($feedItemId)")
                view?.selectItem(feedItemId)
                isItemSelected = true
            }
        }.launchIn(presenterScope)

        // Resumes the clip that onViewInvisible paused; nothing happens if the current clip is not
        // Seekable.
        currentSession?.start()
    }

    override fun onViewInvisible() {
        super.onViewInvisible()
        currentSession?.pause()
    }

    override fun getPlayerSession(item: FeedClipsViewContract.FeedClip): IjkPlayerSession {
        // Keyed by clip id, so asking twice for the same clip returns the same session with its
        // playback position.
        return sessions.getOrPut(item.id) {
            IjkPlayerSession(
                item.contentUrl,
                true,
                ArloContext.withNewTransId()
            )
        }
    }

    override fun onItemSelected(item: FeedClipsViewContract.FeedClip) {
        ArloLog.d(TAG, "onItemSelected: $item")
        currentItem = item
        view?.setSelectedItem(item, createActions(item))
        setViewLiveAvailability(item)

        // shouldShowAnimation lives in the companion object, so once the animation finishes in any
        // instance it is not shown again in this process.
        if (shouldShowAnimation) {
            view?.showSwipingEducationAnimation()
        }

        if (shouldShowCoachmarkInteractor(CoachMarkType.EXPLAIN_FEED_CLIPS_SWIPING)) {
            view?.showSwipingEducationCoachMark()
        }

        // if the current session is new, stop and remove listeners
        if (currentSession == null || currentSession != sessions[item.id]) {
            currentSession?.stop()
            currentSession?.removeListener(this)
            currentSession = null

            // Create or reuse an existing session
            if (item is FeedClipsViewContract.Seekable) {
                val playerSession = getPlayerSession(item)

                // While the education animation is pending, the session is kept as current but not
                // started; onSwipingEducationAnimationFinished starts it later.
                if (!shouldShowAnimation) {
                    playerSession.start()
                    scheduleUpdateView(playerSession)
                }

                currentSession = playerSession
            }
        }
    }

    private fun setViewLiveAvailability(feedClip: FeedClipsViewContract.FeedClip) {
        // If restoring devices throws, the view is not updated and keeps whatever live
        // availability it last showed.
        presenterScope.launch {
            // Restore the devices to check if the device is still accessible or not
            try {
                restoreDevicesInteractor()
            } catch (t: Throwable) {
                ArloLog.e(TAG, "Error while restoring the devices", t)
                return@launch
            }
            val shouldShowViewLiveCamera = shouldShowViewLiveCamera(feedClip)
            view?.setViewLiveAvailability(shouldShowViewLiveCamera)
        }
    }

    private fun shouldShowViewLiveCamera(feedClip: FeedClipsViewContract.FeedClip): Boolean {
        // Gives false when the device id is unknown, the device has no capabilities, or it lacks a
        // Camera resource.
        return getDevice(feedClip)
            ?.getDeviceCapabilities()
            ?.hasResourceType(DeviceCapabilities.ResourceType.Camera)
            ?: false
    }

    override fun onSwipingEducationAnimationFinished() {
        ArloLog.d(TAG, "onSwipingAnimationFinished:")
        // Written to the companion object, so the change affects every presenter instance, not
        // just this one.
        shouldShowAnimation = false

        currentSession?.let {
            it.start()
            scheduleUpdateView(it)
        }
    }

    override fun onViewLive() {
        ArloLog.d(TAG, "onViewLive:")
        // Navigates only when a clip is selected and it has a device id.
        currentItem?.deviceId?.let { deviceId ->
            view?.getRouter()?.navigateToLive(deviceId)
        }
    }

    override fun onPlaybackSeekStarted() {
        ArloLog.d(TAG, "onOnSeekStarted:")
        // Playback is paused while the user drags, and onPlaybackSeekFinished seeks and resumes.
        currentSession?.pause()
    }

    override fun onPlaybackSeekFinished(playbackPosition: Long) {
        ArloLog.d(TAG, "onSeekFinished: $playbackPosition")
        currentSession?.seekTo(playbackPosition)
        currentSession?.start()
    }

    private fun scheduleUpdateView(session: IjkPlayerSession) {
        // Playback view updates are driven by the listener callbacks, not by a timer started here.
        session.addListener(this)
    }

    override fun onPlayerSessionStateChanged(
        session: BasePlayerSession?,
        state: BasePlayerSession.State?
    ) {
        ArloLog.d(TAG, "onPlayerSessionStateChanged: $session, $state")
        // The position shown always comes from currentSession, not from the session argument;
        // non-playing states cancel polling and push one final position, or 0 with no session.
        if (state == BasePlayerSession.State.PLAYING) {
            startViewUpdate()
        } else {
            viewPlaybackUpdateJob?.cancel()
            // update the progress in one go for any other state
            view?.setPlaybackPosition(currentSession?.currentPosition ?: 0)
        }
    }

    private fun startViewUpdate() {
        // Cancelling first keeps at most one polling loop running.
        viewPlaybackUpdateJob?.cancel()
        viewPlaybackUpdateJob = presenterScope.launch {
            while (isActive) {
                // The local copy shadows the property; the loop ends as soon as currentSession
                // becomes null, for example after a non-Seekable clip is selected.
                val currentSession = currentSession ?: break
                val playbackPosition = currentSession.currentPosition
                view?.setPlaybackPosition(playbackPosition)
                // With VIEW_UPDATE_DELAY at 200 ms, the view gets about five position updates per
                // second while playing.
                delay(VIEW_UPDATE_DELAY)
            }
        }
    }

    private fun createActions(
        item: FeedClipsViewContract.FeedClip
    ): Set<FeedClipsViewContract.FeedClipAction> {
        // users with the plain USER role get no actions
        if (getDevice(item)?.userRole == USER_ROLE.USER) {
            return emptySet()
        }

        // mutableSetOf keeps insertion order, so actions come out as Donate, Share, Favorite,
        // Save, Delete, skipping any disabled ones.
        val set = mutableSetOf<FeedClipsViewContract.FeedClipAction>()
        set.addIf(isDonateActionEnabled(), FeedClipsViewContract.FeedClipAction.Donate)
        set.addIf(isShareActionEnabled(), FeedClipsViewContract.FeedClipAction.Share)
        set.addIf(isFavoriteActionEnabled(), FeedClipsViewContract.FeedClipAction.Favorite)
        set.addIf(isSaveActionEnabled(), FeedClipsViewContract.FeedClipAction.Save)
        set.addIf(isDeleteActionEnabled(), FeedClipsViewContract.FeedClipAction.Delete)

        return set
    }

    private fun <E> MutableSet<E>.addIf(condition: Boolean, element: E) {
        if (condition) add(element)
    }

    override fun onDonateAction() {
        // Returns right away if no clip has been selected yet.
        val item = currentItem ?: return
        presenterScope.launch {
            val result = try {
                donateEventInteractor(item.id)
            } catch (e: Throwable) {
                view?.stopLoading()
                ArloLog.w(this@FeedClipsViewPresenter.TAG, "Unable to donate Feed event ${item.id}.", e)
                return@launch
            }
            view?.stopLoading()

            // The when has no else, so each clip subtype needs its own branch; the flipped copy is
            // built before the result is checked but used only on success.
            val changedItem = when (item) {
                is FeedClipsViewContract.FeedClip.Video -> {
                    item.copy(isDonated = !item.isDonated)
                }
                is FeedClipsViewContract.FeedClip.Audio -> {
                    item.copy(isDonated = !item.isDonated)
                }
                is FeedClipsViewContract.FeedClip.Snapshot -> {
                    item.copy(isDonated = !item.isDonated)
                }
            }

            // On success, for example, isDonated goes from false to true, and createActions then
            // drops Donate because isDonateActionEnabled needs isDonated == false.
            if (result) {
                currentItem = changedItem
                view?.setSelectedItem(changedItem, createActions(changedItem))
                view?.showDonateSuccessfulMessage()
            } else {
                ArloLog.w(this@FeedClipsViewPresenter.TAG, "Unable to donate Feed event ${item.id}.")
            }
        }
    }

    override fun onEmailShareAction() {
        val item = currentItem ?: return
        // Email and clipboard sharing fetch the same ShareData and differ only in which part they
        // pass to the view.
        requestFeedShareEvent(item) { shareData: ShareData ->
            val emailData = shareData.emailData
            view?.shareViaEmail(emailData.subject, emailData.content)
        }
    }

    override fun onClipboardShareAction() {
        val item = currentItem ?: return
        requestFeedShareEvent(item) { shareData: ShareData ->
            val link = shareData.copyLink
            view?.copyToClipboard(link)
        }
    }

    private fun requestFeedShareEvent(
        item: FeedClipsViewContract.FeedClip,
        onSuccess: (ShareData) -> Unit
    ) {
        // Loading starts on the caller's thread before the coroutine begins; both the failure and
        // success paths stop it before anything else happens.
        view?.startLoading()
        presenterScope.launch {
            val shareData = try {
                shareEventInteractor(item.id)
            } catch (e: Throwable) {
                view?.stopLoading()
                ArloLog.e(TAG, "Unable get share data for Feed event ${item.id}.", e)
                return@launch
            }

            view?.stopLoading()
            // Runs only when the interactor returned without throwing; it runs after stopLoading.
            onSuccess(shareData)
        }
    }

    override fun onFavoriteAction() {
        val item = currentItem ?: return
        presenterScope.launch {
            view?.startLoading()
            val result = try {
                // The negated flag is sent, so this toggles: a favourite clip is unfavourited and
                // a plain one is favourited.
                setFavouriteEventInteractor(item.id, !item.isFavorite)
            } catch (e: Throwable) {
                view?.stopLoading()
                ArloLog.w(
                    TAG,
                    "Unable to set Feed event ${item.id} as favourite(${!item.isFavorite})",
                    e
                )
                return@launch
            }
            view?.stopLoading()

            // For example, isFavorite true is sent as false, and on success the local copy becomes
            // false, which can make Delete available because isDeleteActionEnabled needs
            // isFavorite == false.
            if (result) {
                // Replace the item locally
                val changedItem = when (item) {
                    is FeedClipsViewContract.FeedClip.Video -> {
                        item.copy(isFavorite = !item.isFavorite)
                    }
                    is FeedClipsViewContract.FeedClip.Audio -> {
                        item.copy(isFavorite = !item.isFavorite)
                    }
                    is FeedClipsViewContract.FeedClip.Snapshot -> {
                        item.copy(isFavorite = !item.isFavorite)
                    }
                }
                currentItem = changedItem
                view?.setSelectedItem(changedItem, createActions(changedItem))
            } else {
                ArloLog.w(
                    TAG,
                    "Unable to set Feed event ${item.id} as favourite(${!item.isFavorite})"
                )
            }
        }
    }

    override fun onSaveAction() {
        val item = currentItem ?: return
        presenterScope.launch {
            view?.startLoading()
            try {
                val get = getEventInteractor(item.id)
                    ?: throw IllegalStateException("Feed not found ${item.id}")
                val map = eventMapper.map(get)
                // The interactor is built with a callback and invoked at once; loading is stopped
                // only when that callback fires, or in the catch below.
                CloudDownloadLibraryItemInteractor(
                    map,
                    ArloContext.withNewTransId()
                ) {
                    view?.stopLoading()
                    view?.notifyDownloading(it)
                }()
            } catch (e: Throwable) {
                view?.stopLoading()
                ArloLog.w(TAG, "Error downloading event ${item.id}", e)
            }
        }
    }

    override fun onDeleteAction() {
        val item = currentItem ?: return
        presenterScope.launch {
            view?.startLoading()
            val result = try {
                deleteEventInteractor(item.id)
            } catch (e: Throwable) {
                view?.stopLoading()
                ArloLog.e(this@FeedClipsViewPresenter.TAG, "Unable to delete Feed event ${item.id}.", e)
                return@launch
            }
            view?.stopLoading()

            // On success the screen closes instead of removing the clip from the paging list.
            if (result) {
                view?.finish()
            } else {
                ArloLog.w(this@FeedClipsViewPresenter.TAG, "Unable to delete Feed event ${item.id}.")
            }
        }
    }

    /**
     * Reads the device of currentItem, not of any item passed to createActions.
     */
    private fun getPermissions(): ArloSmartPermissions? = currentItem?.let { getDevice(it) }?.permissions

    /**
     * Gives null when deviceUtils has no device with this clip's device id, which turns off every
     * action.
     */
    private fun getDevice(item: FeedClipsViewContract.FeedClip): ArloSmartDevice? = deviceUtils.getDeviceByDeviceId(item.deviceId)

    private fun isDonateActionEnabled(): Boolean {
        val permissions: ArloSmartPermissions? = getPermissions()
        // Donate is offered only for clips not already donated.
        return permissions?.canLibDonate() == true && this.currentItem?.isDonated == false
    }

    private fun isShareActionEnabled(): Boolean {
        val permissions: ArloSmartPermissions? = getPermissions()
        return permissions?.canLibShare() == true
    }

    private fun isFavoriteActionEnabled(): Boolean {
        val permissions: ArloSmartPermissions? = getPermissions()
        return permissions?.canLibFavorite() == true
    }

    private fun isDeleteActionEnabled(): Boolean {
        val permissions: ArloSmartPermissions? = getPermissions()
        // Delete is hidden while the clip is a favourite, so a clip must be unfavourited before it
        // can be deleted.
        return permissions?.canLibDelete() == true && this.currentItem?.isFavorite == false
    }

    private fun isSaveActionEnabled(): Boolean {
        val permissions: ArloSmartPermissions? = getPermissions()
        return permissions?.canLibDownload() == true
    }

    override fun onPlayerSessionError(session: BasePlayerSession?, error: Error) {}

    override fun onPlayerSessionBufferingUpdate(session: BasePlayerSession?, isBuffering: Boolean) {}

    private companion object {
        /**
         * Shared by all instances in the process; after the first finished animation, later
         * selections start playback at once.
         */
        var shouldShowAnimation = true
        /**
         * Polling interval used by startViewUpdate while a session is PLAYING.
         */
        val VIEW_UPDATE_DELAY = 200.toDuration(DurationUnit.MILLISECONDS)
    }
}
