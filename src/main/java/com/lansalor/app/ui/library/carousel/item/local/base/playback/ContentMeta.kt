package com.lansalor.app.ui.library.carousel.item.local.base.playback

/**
 * Meta should contain some static data about the content that is not changing during presentation
 * (playback), like camera name, recording type, duration, etc.
 * It is usually contains only primitive data types, that could be easily parceled.
 */
interface ContentMeta
