/*
 * Sealed root of the item content kinds, so a when over them can be exhaustive.
 */
package com.lansalor.app.ui.library.carousel.item.base

sealed class Content
