package tv.danmaku.ijk.media.widget;

import android.graphics.Bitmap;

import com.lansalor.app.stream.base.BasePlayerSession;

/**
 * A view that can show a player session and be recycled by rebinding it to another session.
 */
public interface SessionSurfaceView {

	/**
	 * Releases any references held for a BasePlayerSession object. As the
	 * view is detached for recycling, any player session that had been used in
	 * the bind method has to be either unbound or released.
	 */
	void unbindPlayerSession();

	/**
	 * Links the BasePlayerSession with the object to handle necessary
	 * resources.
	 * 
	 * @param playerSession
	 *            The BasePlayerSession object.
	 */
	void bindPlayerSession(BasePlayerSession playerSession);

    /**
     * May return null when no frame is available; RecordingViewLayout always returns null.
     */
    Bitmap getCurrentImage();
}
