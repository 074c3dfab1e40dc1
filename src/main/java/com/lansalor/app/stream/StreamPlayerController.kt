/*
 * Extends the IJK player controller so that it can attach a stream measurement session to each
 * player session it receives. When measurement is enabled, setSession releases any previous
 * measurement. It then builds a new one from a repo that the factory creates for the camera info
 * and the session, and marks stream preparation as started before passing the session to the base
 * class. Pausing finishes and releases the measurement first, then pauses the player.
 */
package com.lansalor.app.stream

import android.content.Context
import com.lansalor.app.stream.base.BasePlayerSession
import com.lansalor.app.stream.measurement.StreamMeasurementRepoFactory
import com.lansalor.app.stream.measurement.StreamMeasurementSession
import com.lansalor.app.widget.player.stream.IjkPlayerController
import com.lansalor.app.widget.player.stream.IjkPlayerController.IjkPlayerControllerActionListener
import com.lansalor.app.widget.player.stream.IjkPlayerController.OnSnapshotRequestedListener
import com.lansalor.app.widget.player.stream.IjkPlayerController.OnVideoPlayerControlClickListener
import com.lansalor.app.widget.player.stream.SessionSurfaceView

class StreamPlayerController @JvmOverloads constructor(
        private val streamMeasurementRepoFactory: StreamMeasurementRepoFactory,
        surface: SessionSurfaceView,
        private val enableStreamMeasurement: Boolean = false,
        private val context: Context
) : IjkPlayerController(surface) {

    private var streamMeasurementSession: StreamMeasurementSession? = null

    // The base class has setters only; these give Kotlin callers the property form.
    var onInvalidateVideoViewListener: IjkPlayerControllerActionListener? = null
        /**
         * The JvmName keeps this generated setter from clashing with the base class's Java setter,
         * which has the same signature.
         */
        @JvmName("setOnInvalidateVideoViewListenerProperty")
        set(value) {
            field = value
            // The value is stored locally and also forwarded, so the property getter and the base
            // class stay in step.
            setOnInvalidateVideoViewListener(value)
        }

    var onSnapshotRequestedListener: OnSnapshotRequestedListener? = null
        @JvmName("setOnSnapshotRequestedListenerProperty")
        set(value) {
            field = value
            setOnSnapshotRequestedListener(value)
        }

    var onVideoPlayerControlClickListener: OnVideoPlayerControlClickListener? = null
        @JvmName("setOnVideoPlayerControlClickListenerProperty")
        set(value) {
            field = value
            setOnVideoPlayerControlClickListener(value)
        }

    override fun onPauseClicked() {
        streamMeasurementSession?.onStreamingFinished()
        streamMeasurementSession?.release()
        // Clearing the field means a second pause or a later setSession cannot release the same
        // measurement again.
        streamMeasurementSession = null
        super.onPauseClicked()
    }

    override fun setSession(session: BasePlayerSession?) {
        // With measurement disabled the field stays null, so onPauseClicked does nothing extra
        // beyond the base pause.
        if (enableStreamMeasurement) {
            streamMeasurementSession?.release()
            streamMeasurementSession = session?.let {
                val arloContext = it.arloContext
                val measurementSession = StreamMeasurementSession(it,
                        streamMeasurementRepoFactory.create(
                                cameraInfo,
                                it,
                                arloContext
                        ))
                it.notifyStreamPreparationStarted()
                measurementSession
            }
        }

        super.setSession(session)
    }
}
