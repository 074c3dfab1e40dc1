package standin

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import android.widget.AbsListView
import android.widget.Button
import android.widget.CompoundButton
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import org.junit.Assert.fail
import java.io.File
import java.io.FileOutputStream

/**
 * What a user sees of a screen, drawn as the phone draws it (tests that look run with
 * `@GraphicsMode(NATIVE)`, so that text has its real size).
 */
object Screen {

    /** Draws the view (an activity's or dialog's decor view) to target/screens/NAME.png. */
    fun save(root: View, name: String): File {
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screens/$name.png").apply { parentFile.mkdirs() }
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    /**
     * Each shown view that has something to show (a text, an image, a switch) has room, lies on the
     * screen or in something that scrolls to it (a scroll view, a list, a pager), and where it is seen
     * it is wider than a column of its text, within the screen's width, and covers no other; a shown
     * button has a word.
     */
    fun assertShowsItsViews(root: View) {
        val width = root.width
        val withContent = StartedApp.views(root).filter { it.isShown && it.alpha > 0f && hasContent(it) && !sizedToNothing(it) }
        val shown = withContent.mapNotNull { view -> Rect().takeIf { view.getGlobalVisibleRect(it) }?.let { view to it } }
        val faults = mutableListOf<String>()
        for (view in withContent) {
            if (view.width == 0 || view.height == 0) {
                faults += "${name(view)} has no room (${view.width}x${view.height} px)"
            } else if (shown.none { it.first === view } && !scrolls(view)) {
                faults += "${name(view)} lies off the screen, where nothing scrolls to it"
            }
        }
        for (view in StartedApp.views(root)) {
            if (view is Button && view !is CompoundButton && view.isShown && view.alpha > 0f && view.text.isEmpty() && !sizedToNothing(view)) {
                faults += "${name(view)} is a button with no word"
            }
        }
        for ((view, rect) in shown) {
            if (rect.left < 0 || rect.right > width) faults += "${name(view)} lies outside the screen's width at $rect"
            val lines = (view as? TextView)?.layout?.lineCount ?: 0
            if (lines > 1 && lines * 3 > (view as TextView).text.length) {
                faults += "${name(view)} is ${view.width} px wide, a column for its text"
            }
        }
        for (i in shown.indices) for (j in i + 1 until shown.size) {
            val (a, ra) = shown[i]
            val (b, rb) = shown[j]
            val overlap = Rect(ra)
            if (overlap.intersect(rb) && overlap.width() > 1 && overlap.height() > 1) {
                faults += "${name(a)} at $ra and ${name(b)} at $rb cover each other"
            }
        }
        if (faults.isNotEmpty()) fail(faults.joinToString("\n"))
    }

    /**
     * Whether the view lies in one that the code gave a size of 0 (layout params of 0 px that no
     * weight or constraint fills), which hides what it holds as the app means it to.
     */
    private fun sizedToNothing(view: View): Boolean {
        var parent = view.parent
        while (parent is View) {
            val params = parent.layoutParams
            if (params != null && (params.height == 0 || params.width == 0) && params !is ConstraintLayout.LayoutParams
                && !(params is LinearLayout.LayoutParams && params.weight > 0f)) return true
            parent = parent.parent
        }
        return false
    }

    /** Whether a view that is not seen lies in something that scrolls (a scroll view, a list, a pager). */
    private fun scrolls(view: View): Boolean {
        var parent = view.parent
        while (parent is View) {
            if (parent is ScrollView || parent is NestedScrollView || parent is HorizontalScrollView || parent is AbsListView
                || parent is RecyclerView || parent is ViewPager) return true
            parent = parent.parent
        }
        return false
    }

    private fun hasContent(view: View) = when (view) {
        is CompoundButton -> true
        is TextView -> view.text.isNotEmpty()
        is ImageView -> view.drawable.let { it != null && it.intrinsicWidth != 0 && it.intrinsicHeight != 0 }
        else -> false
    }

    private fun name(view: View): String {
        val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val text = (view as? TextView)?.text?.take(30)?.let { " \"$it\"" } ?: ""
        return "${view.javaClass.simpleName}${id?.let { " #$it" } ?: ""}$text"
    }
}
