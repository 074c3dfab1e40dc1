/*
 * Callback for a confirmed single tap, sent by SingleTapGestureListener.
 */
package tv.danmaku.ijk.media.widget

interface SingleTapListener {
    fun onSingleTap()
}
