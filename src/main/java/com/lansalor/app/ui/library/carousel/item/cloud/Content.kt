/*
 * Sealed base type that Audio, Snapshot and Video extend.
 */
package com.lansalor.app.ui.library.carousel.item.cloud

sealed class Content
