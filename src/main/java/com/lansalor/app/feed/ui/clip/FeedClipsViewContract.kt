/*
 * Defines the contract between a clip feed screen and its presenter. The presenter pushes paged
 * clips, the selected clip with its allowed actions, and one-off prompts into View. User input
 * comes back through the ActionsListener the view is handed via setActionsListener. Navigation
 * goes through the Router that View supplies. Each clip is one of three sealed variants, whose
 * optional capabilities are marked by Seekable and Presentable.
 */
package com.lansalor.app.feed.ui.clip

import androidx.paging.PagingData
import com.lansalor.app.stream.player.IjkPlayerSession
import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.base.clean.ui.BaseView
import java.util.Date
import kotlin.time.Duration

interface FeedClipsViewContract {

    interface View : BaseView {

        fun showSwipingEducationCoachMark()

        fun showSwipingEducationAnimation()

        fun setClipsPagingData(data: PagingData<FeedClip>)

        /**
         * The actions are a Set, so each FeedClipAction appears at most once for the given item.
         */
        fun setSelectedItem(item: FeedClip, itemActions: Set<FeedClipAction>)

        /**
         * Selects video in recycler view by ID
         */
        fun selectItem(itemId: String)

        fun setViewLiveAvailability(available: Boolean)

        fun shareViaEmail(subject: String, body: String)

        fun copyToClipboard(link: String)

        fun showDonateSuccessfulMessage()

        fun notifyDownloading(downloadId: Long)

        /**
         * The parameter is nullable, so null can be passed to drop the current listener.
         */
        fun setActionsListener(listener: ActionsListener?)

        /**
         * Takes an Int position, while onPlaybackSeekFinished reports a Long, so forwarding one
         * into the other needs an explicit conversion.
         */
        fun setPlaybackPosition(position: Int)

        fun getRouter(): Router

    }

    interface ActionsListener {

        fun onSwipingEducationAnimationFinished()

        fun onDonateAction()

        fun onEmailShareAction()

        fun onClipboardShareAction()

        fun onFavoriteAction()

        fun onSaveAction()

        fun onDeleteAction()

        fun onViewLive()

        fun onItemSelected(item: FeedClip)

        fun onPlaybackSeekStarted()

        fun onPlaybackSeekFinished(playbackPosition: Long)

    }

    interface Router {

        fun navigateToLive(deviceId: String)

    }

    /**
     * Combines the BasePresenter lifecycle for View with PlayerSessionProvider, so anything
     * holding the presenter can request a player session for a given clip.
     */
    abstract class Presenter : BasePresenter<View>(), PlayerSessionProvider

    interface PlayerSessionProvider {

        fun getPlayerSession(item: FeedClip): IjkPlayerSession

    }

    /**
     * Sealed, so a when over FeedClip is exhaustive with Audio, Snapshot and Video; the fields all
     * variants share are declared abstract here.
     */
    sealed class FeedClip {

        abstract val id: String
        abstract val contentUrl: String
        abstract val deviceName: String
        abstract val eventType: String
        abstract val timestamp: Date
        abstract val deviceId: String
        abstract val isFavorite: Boolean
        abstract val isDonated: Boolean

        /**
         * Seekable only: it has a duration but no width or height.
         */
        data class Audio(
            override val id: String,
            override val contentUrl: String,
            override val deviceName: String,
            override val eventType: String,
            override val timestamp: Date,
            override val duration: Duration,
            override val deviceId: String,
            override val isFavorite: Boolean,
            override val isDonated: Boolean
        ) : FeedClip(), Seekable

        /**
         * Presentable but not Seekable: it has dimensions and no duration.
         */
        data class Snapshot(
            override val id: String,
            override val contentUrl: String,
            override val deviceName: String,
            override val eventType: String,
            override val timestamp: Date,
            override val deviceId: String,
            override val isFavorite: Boolean,
            override val isDonated: Boolean,

            override val width: Int,
            override val height: Int
        ) : FeedClip(), Presentable

        /**
         * The only variant that is both Presentable and Seekable, and the only one carrying
         * thumbnailUrl.
         */
        data class Video(
            override val id: String,
            override val contentUrl: String,
            override val deviceName: String,
            override val eventType: String,
            override val timestamp: Date,
            override val deviceId: String,
            override val isFavorite: Boolean,
            override val isDonated: Boolean,

            override val width: Int,
            override val height: Int,
            override val duration: Duration,

            val thumbnailUrl: String
        ) : FeedClip(), Presentable, Seekable

    }

    interface Seekable {

        val duration: Duration

    }

    interface Presentable {

        val width: Int
        val height: Int

    }

    enum class FeedClipAction {
        Donate,
        Share,
        Favorite,
        Save,
        Delete
    }

}
