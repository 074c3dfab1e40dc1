/*
 * Operations a host of settings rows offers: refreshing, full-screen mode, modified flag, current
 * selection.
 */
package com.lansalor.app.settings;

public interface ISettingsContainer {

	void refreshSettingsItems();
	void requireFullScreen( boolean isFullScreen );
	void setModifiedFlag( boolean isModified );
    Integer getCurrentSelection();
    void setCurrentSelection(Integer currentSelection);

}
