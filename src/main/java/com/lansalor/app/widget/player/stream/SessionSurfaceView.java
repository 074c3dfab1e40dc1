/*
 * Contract for a view that renders a BasePlayerSession: bind a session, unbind it, and return the
 * current frame as a Bitmap.
 */
package com.lansalor.app.widget.player.stream;

import android.graphics.Bitmap;

import com.lansalor.app.stream.base.BasePlayerSession;

public interface SessionSurfaceView {
    void bindPlayerSession(BasePlayerSession playerSession);
    void unbindPlayerSession();
    Bitmap getCurrentImage();
}
