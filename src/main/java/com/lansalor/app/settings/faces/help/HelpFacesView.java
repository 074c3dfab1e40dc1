/*
 * Empty view contract for the help screen that adds nothing to BaseFaceView.
 */
package com.lansalor.app.settings.faces.help;

import com.lansalor.app.settings.faces.base.BaseFaceView;

public interface HelpFacesView extends BaseFaceView {
}
