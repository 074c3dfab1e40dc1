package standin

import com.lansalor.app.videoeditor.VideoEditor
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * The app's native video editor, whose libraries do not load on the JVM: its filter writes the clip
 * as it is. Every test's phone has it (robolectric.properties names this shadow), as the README's
 * start does.
 */
@Implements(VideoEditor::class)
class NativeVideoEditor {
    @Implementation
    fun applyOverlayFilter(filenameStr: String, outFilename: String, overlayFilename: String?, rotationParamsPair: Array<Any?>, startTime: Int, stopTime: Int): Boolean {
        java.io.File(filenameStr).copyTo(java.io.File(outFilename), overwrite = true)
        return true
    }
}
