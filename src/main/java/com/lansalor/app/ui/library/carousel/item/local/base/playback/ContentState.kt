package com.lansalor.app.ui.library.carousel.item.local.base.playback

/**
 * State should contain some content data that might be changed during presentation and in accordance
 * with presentation logic. Examples: video data, progress, etc.
 */
interface ContentState
