/*
 * Presents one cloud-stored recording in the library carousel's focused view, and builds its
 * content and five actions (donate, share, favorite, save, delete) from the owning device's role
 * and permissions. bind pushes the subclass-built content, and createActions returns the action
 * list. Each action branches on the item's runtime type: DayRecordingItem work goes through
 * callback-style cloud interactors, while FeedEventItem work runs suspend feed interactors in
 * presenterScope wrapped in runCatching. Most paths start the view's loading indicator before a
 * request and stop it in both outcomes, reading view nullably each time because the presenter may
 * be unbound while a request is still running.
 */
package com.lansalor.app.ui.library.carousel.item.cloud

import com.lansalor.app.R
import com.lansalor.app.data.library.item.action.cloud.CloudDeleteLibraryItemInteractor
import com.lansalor.app.data.library.item.action.cloud.CloudDonateLibraryItemInteractor
import com.lansalor.app.data.library.item.action.cloud.CloudDownloadLibraryItemInteractor
import com.lansalor.app.data.library.item.action.cloud.CloudFavoriteLibraryItemInteractor
import com.lansalor.app.data.library.item.action.cloud.CloudShareSingleLibraryItemInteractor
import com.lansalor.app.feed.ui.FeedEventItem
import com.lansalor.app.feed.ui.base.BaseRecordingItem
import com.lansalor.app.recordings.BaseDayRecordingItem
import com.lansalor.app.recordings.DayRecordingItem
import com.lansalor.app.ui.library.carousel.item.LibraryFocusedItemPresenter
import com.lansalor.app.ui.library.carousel.item.LibraryFocusedItemView.Action
import com.lansalor.app.ui.library.carousel.item.base.Content
import com.lansalor.app.utils.AppSingleton
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.ArloSmartPermissions
import com.lansalor.devices.enums.USER_ROLE
import com.lansalor.feed.di.component.FeedApiComponentHolder
import com.lansalor.feed.network.interactor.DeleteEventInteractor
import com.lansalor.feed.network.interactor.DonateEventInteractor
import com.lansalor.feed.network.interactor.SetFavouriteEventInteractor
import com.lansalor.feed.network.interactor.ShareEventInteractor
import com.lansalor.feed.network.model.ShareData
import com.lansalor.feed.ui.share.ShareDialogBuilder
import com.lansalor.logger.ArloLog
import com.lansalor.app.logger.common.ArloContext
import kotlinx.coroutines.launch

/**
 * Base for cloud library presenters, where C is the content type the subclass builds and V is the
 * view that receives it along with the shared actions.
 */
abstract class BaseLibraryCloudFocusedItemPresenter<
        C : Content,
        V : LibraryCloudFocusedItemView<C>>(
    item: BaseRecordingItem,
) : LibraryFocusedItemPresenter<C, BaseRecordingItem, V>(item) {
    /**
     * Each read looks the device up again through getDevice, so every enablement check logs when
     * the device is missing. Null permissions make each action disabled.
     */
    private val permissions: ArloSmartPermissions?
        get() = getDevice(item)?.permissions

    override fun bind(view: V) {
        // setContent uses the view passed to bind and runs after the base bind has completed.
        super.bind(view)
        view.setContent(createContent())
    }

    override fun createActions(): List<Action> {
        // A USER role gets no actions at all. A missing device gives a null role, which is not
        // USER, so the full list is still returned; with null permissions every entry is then
        // disabled (for example, Share becomes null ?: false = false).
        if (getDevice(item)?.userRole == USER_ROLE.USER) {
            return emptyList()
        }
        // The actions are returned in this fixed order: donate, share, favorite, save, delete.
        return listOf(
            createDonateAction(),
            createShareAction(),
            createFavoriteAction(),
            createSaveAction(),
            createDeleteAction(),
        )
    }

    override fun unbind() {
        // Clears any loading indicator left by an unfinished request before the base unbind runs.
        view?.stopLoading()
        super.unbind()
    }

    /**
     * Called on every bind, so subclasses should build fresh content from item each time.
     */
    abstract fun createContent(): C

    /**
     * Looks the device up by the item's uniqueId. A miss is logged but null is still returned, and
     * the callers here treat it as having no role and no permissions.
     */
    override fun getDevice(item: BaseRecordingItem): ArloSmartDevice? {
        val device: ArloSmartDevice? =
            DeviceUtils.getInstance()
                .getDeviceByUniqueId(item.uniqueId, ArloSmartDevice::class.java)
        if (device == null) {
            ArloLog.e(
                TAG,
                "Null device from DeviceUtils (uniqueId = " + item.uniqueId + ")",
                null,
                true,
            )
        }
        return device
    }

    private fun createDonateAction(): Action.Donate {
        // Enablement is fixed when the action is built. After a successful donation the state
        // changes and refreshActions is called.
        val isEnabled: Boolean = isDonateActionEnabled()
        return Action.Donate(isEnabled) {
            // Nothing is sent until the user confirms in the view's dialog.
            view?.requestDonateConfirmation {
                view?.startLoading()
                // Each request gets its own new transaction context.
                val context: ArloContext = ArloContext.withNewTransId()
                // Day recordings and feed events use different backends. Only these two item types
                // are handled here.
                if (item is DayRecordingItem) {
                    CloudDonateLibraryItemInteractor(
                        context,
                        (item as DayRecordingItem),
                        {
                            view?.stopLoading()
                            view?.showDonateSuccessfulMessage()
                            refreshActions()
                        },
                        { errorMessage ->
                            view?.stopLoading()
                            // A null error message still stops loading but shows nothing to the
                            // user.
                            errorMessage?.let { view?.displayError(it) }
                        },
                    ).invoke()
                } else if (item is FeedEventItem) {
                    // Feed events without a created date are logged, reported as an error and never sent.
                    if (item.createdDate != null) {
                        // The suspend call runs in presenterScope. runCatching turns any thrown
                        // exception into the onFailure branch, while a false result means the
                        // request completed without the donation being accepted.
                        presenterScope.launch {
                            runCatching {
                                val donatedResponse =
                                    DonateEventInteractor(
                                        FeedApiComponentHolder.get().provideFeedRepository(),
                                    ).invoke((item as FeedEventItem).feedId)
                                donatedResponse
                            }.onSuccess { donatedResponse ->
                                view?.stopLoading()
                                if (donatedResponse) {
                                    // Marks the item donated locally, so the rebuilt Donate action
                                    // is disabled. For example, canLibDonate true with isDonated
                                    // true gives true && false = false.
                                    item.isDonated = true
                                    view?.showDonateSuccessfulMessage()
                                    refreshActions()
                                } else {
                                    ArloLog.e(
                                        TAG,
                                        "Unable to donate Feed event " +
                                            (item as FeedEventItem).eventId + ".",
                                    )
                                    // The generic donate error comes from resources. If the view
                                    // is gone the string is null and nothing is displayed.
                                    val genDonateErrorMsg: String? =
                                        view?.getResources()?.getString(R.string.cvg_err_could_not_add_donate)
                                    genDonateErrorMsg?.let { view?.displayError(it) }
                                }
                            }.onFailure { throwable ->
                                view?.stopLoading()
                                ArloLog.e(
                                    TAG,
                                    "Unable to donate Feed event " +
                                        (item as FeedEventItem).eventId + ".",
                                    throwable,
                                )
                                val genDonateErrorMsg: String? =
                                    view?.getResources()?.getString(R.string.cvg_err_could_not_add_donate)
                                genDonateErrorMsg?.let { view?.displayError(it) }
                            }
                        }
                    } else {
                        // A null created date is checked before any network call. It is logged,
                        // loading is stopped, and the generic donate error is shown.
                        ArloLog.e(
                            TAG, "Event " + (item as FeedEventItem).eventId + " has null created date! Cannot donate event."
                        )
                        view?.stopLoading()
                        val genDonateErrorMsg: String? =
                            view?.getResources()?.getString(R.string.cvg_err_could_not_add_donate)
                        genDonateErrorMsg?.let { view?.displayError(it) }
                    }
                }
            }
        }
    }

    private fun isDonateActionEnabled(): Boolean = (permissions?.canLibDonate() ?: false) && !item.isDonated

    private fun createShareAction(): Action.Share {
        // Null permissions, for example from a missing device, leave Share disabled.
        val isEnabled = isShareActionEnabled() ?: false
        return Action.Share(isEnabled) {
            // With no bound view the click does nothing, and no loading indicator is started on
            // this path.
            view?.let { view ->
                val presenter = this
                // A new controller is created on every click. Only the DayRecordingItem branch
                // uses it.
                val controller = view.createRecordActionController()
                val context: ArloContext = ArloContext.withNewTransId()
                if ((item is DayRecordingItem)) {
                    CloudShareSingleLibraryItemInteractor(
                        (item as DayRecordingItem),
                        controller,
                        context
                    ).invoke()
                } else if ((item is FeedEventItem)) {
                    view.showShareDialog(false, object : ShareDialogBuilder.ShareDialogClickListener {
                        override fun onEmail() {
                            AppSingleton.getInstance().sendEventGA("Library", "Share<EmailLink>", null)
                            // A missing share response or missing email data falls back to an
                            // empty subject and empty content, so the email share still opens.
                            presenter.requestFeedShareEvent((item as FeedEventItem)) { shareData ->
                                val emailData = shareData?.emailData
                                val subject = emailData?.subject ?: ""
                                val content = emailData?.content ?: ""
                                view.startEmailShare(subject, content)
                            }
                        }

                        override fun onCopyLink() {
                            AppSingleton.getInstance().sendEventGA("Library", "Share<CopyLink>", null)
                            presenter.requestFeedShareEvent((item as FeedEventItem)) { shareData ->
                                shareData?.let {
                                    view.startCopyLink(it.copyLink)
                                    val copyLinkMessage =
                                        view.getResources().getString(R.string.lib_recording_copied_to_clipboard)
                                    view.showToast(copyLinkMessage)
                                }
                            }
                        }

                        override fun onShareFile() {
                            AppSingleton.getInstance().sendEventGA("Library", "Share<YouTube>", null)
                            // File sharing hands the item straight to the view, with no share-data
                            // request and no loading indicator.
                            view.startFileShare((item as FeedEventItem))
                        }
                    })
                }
            }
        }
    }

    /**
     * Fetches share data for a feed event, with loading shown for the length of the request.
     * onSuccess runs only when no exception was thrown, and its data may be null. On failure the
     * error is logged, an internal error is shown, and onSuccess is not called.
     */
    internal fun requestFeedShareEvent(
        item: FeedEventItem,
        onSuccess: (shareData: ShareData?) -> Unit,
    ) {
        view?.startLoading()
        presenterScope.launch {
            runCatching {
                // A null createdDate, timeZone or contentType is sent as an empty string.
                // utcCreatedDate is passed both as-is and as a string.
                val shareResponse =
                    ShareEventInteractor(
                        AppSingleton.getInstance().moduleProvider.feedModule.getRepository(),
                        item.deviceId,
                        item.utcCreatedDate,
                        item.createdDate ?: "",
                        item.timeZone ?: "",
                        item.mediaDurationSecond.toString(),
                        item.utcCreatedDate.toString(),
                        item.contentType ?: "",
                    ).invoke()
                shareResponse
            }.onSuccess { shareResponse ->
                view?.stopLoading()
                onSuccess(shareResponse)
            }.onFailure { throwable ->
                view?.stopLoading()
                ArloLog.e(
                    TAG,
                    "Unable get share data for Feed event " + item.eventId + ".",
                    throwable
                )
                view?.displayInternalError()
            }
        }
    }

    private fun isShareActionEnabled(): Boolean? = permissions?.canLibShare()

    private fun createFavoriteAction(): Action.Favorite {
        // Depends only on permission and not on the current state, because this action toggles
        // favorite in both directions.
        val isEnabled: Boolean = isFavoriteActionEnabled()
        return Action.Favorite(isEnabled) {
            view?.startLoading()
            val context: ArloContext = ArloContext.withNewTransId()
            if (item is DayRecordingItem) {
                CloudFavoriteLibraryItemInteractor(
                    context,
                    (item as DayRecordingItem),
                    {
                        view?.stopLoading()
                        refreshFavorite()
                        refreshActions()
                    },
                    { errorMessage ->
                        view?.stopLoading()
                        errorMessage?.let { view?.displayError(it) }
                    },
                ).invoke()
            } else if (item is FeedEventItem) {
                presenterScope.launch {
                    runCatching {
                        // Requests the opposite of the current state, so a favorite item is sent
                        // false and any other item is sent true.
                        val favoriteResponse =
                            SetFavouriteEventInteractor(AppSingleton.getInstance().moduleProvider.feedModule.getRepository())
                                .invoke(
                                    (item as FeedEventItem).feedId,
                                    !item.isFavorite()
                                )
                        favoriteResponse
                    }.onSuccess { favoriteResponse ->
                        view?.stopLoading()
                        if (favoriteResponse) {
                            // The local state is flipped only after the server accepts: FAVORITE
                            // becomes NEW, and any other state becomes FAVORITE. refreshActions
                            // matters here because Delete is disabled while the item is a
                            // favorite.
                            item.currentState = if (item.isFavorite()) {
                                BaseDayRecordingItem.RecordingState.NEW
                            } else {
                                BaseDayRecordingItem.RecordingState.FAVORITE
                            }
                            refreshFavorite()
                            refreshActions()
                        } else {
                            ArloLog.e(
                                TAG, "Unable to set Feed event " + (item as FeedEventItem).eventId + " as favourite(" + !item.isFavorite() + ")"
                            )
                            view?.displayInternalError()
                        }
                    }.onFailure { throwable ->
                        view?.stopLoading()
                        ArloLog.e(
                            TAG, "Unable to set Feed event " + (item as FeedEventItem).eventId + " as favourite(" + !item.isFavorite() + ")", throwable
                        )
                        view?.displayInternalError()
                    }
                }
            }
        }
    }

    private fun isFavoriteActionEnabled(): Boolean = permissions?.canLibFavorite() ?: false

    private fun createSaveAction(): Action.Save {
        val isEnabled: Boolean = isSaveActionEnabled() ?: false
        return Action.Save(isEnabled) {
            // The download starts only after the view has obtained storage permission.
            view?.requestStoragePermission {
                view?.startLoading()
                // Each progress update stops the loading indicator and forwards the length in len
                // to the view. In practice only the first update has a spinner to hide.
                val update: (len: Long) -> Unit = { len ->
                    view?.stopLoading()
                    view?.notifyDownloading(len)
                }
                // One download interactor serves both item types, so no type check is made here.
                CloudDownloadLibraryItemInteractor(item, ArloContext.withNewTransId(), update).invoke()
            }
        }
    }

    private fun isSaveActionEnabled(): Boolean? = permissions?.canLibDownload()

    private fun createDeleteAction(): Action.Delete {
        val isEnabled: Boolean = isDeleteActionEnabled()
        return Action.Delete(isEnabled) {
            // Deletion runs only after the user confirms.
            view?.requestDeleteConfirmation {
                view?.startLoading()
                val context: ArloContext = ArloContext.withNewTransId()
                if (item is DayRecordingItem) {
                    CloudDeleteLibraryItemInteractor(
                        context,
                        (item as DayRecordingItem),
                        { view?.stopLoading() },
                        { errorMessage ->
                            view?.stopLoading()
                            errorMessage?.let { view?.displayError(it) }
                        },
                    ).invoke()
                } else if (item is FeedEventItem) {
                    presenterScope.launch {
                        runCatching {
                            val deleteResponse =
                                DeleteEventInteractor(AppSingleton.getInstance().moduleProvider.feedModule.getRepository())
                                    .invoke((item as FeedEventItem).feedId)
                            deleteResponse
                        }.onSuccess { deleteResponse ->
                            view?.stopLoading()
                            if (deleteResponse) {
                                // A successful feed-event delete closes the focused view, since
                                // the item no longer exists.
                                view?.finishAndClose()
                            } else {
                                ArloLog.e(
                                    TAG,
                                    "Unable to delete Feed event " +
                                        (item as FeedEventItem).eventId + ".",
                                )
                                view?.displayInternalError()
                            }
                        }.onFailure { throwable ->
                            view?.stopLoading()
                            ArloLog.e(
                                TAG,
                                "Unable to delete Feed event " +
                                        (item as FeedEventItem).eventId + ".",
                                throwable,
                            )
                            view?.displayInternalError()
                        }
                    }
                }
            }
        }
    }

    /**
     * A favorite can never be deleted. For example, canLibDelete true with isFavorite true gives
     * true && false = false.
     */
    private fun isDeleteActionEnabled(): Boolean = (permissions?.canLibDelete() ?: false) && !item.isFavorite()
}
