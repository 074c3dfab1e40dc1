/*
 * Receives player session state changes; the state passed may be null.
 */
package com.lansalor.app.ui.library.carousel.item.base.video.layout

import com.lansalor.app.stream.base.BasePlayerSession

interface VideoPlayerState {
    fun onPlayerSessionStateChanged(session: BasePlayerSession, state: BasePlayerSession.State?)
}
