/*
 * Host interface that shows a given talk view as a popup or hides it.
 */
package com.lansalor.app.widget.camera.talk

interface TalkViewContainer {
    fun showTalkPopup(talkView: BaseTalkView)

    fun hideTalkPopup()
}
