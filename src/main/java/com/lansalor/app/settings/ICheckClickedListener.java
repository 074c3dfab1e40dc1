/*
 * Callback receiving the check-style row whose checkbox was clicked.
 */
package com.lansalor.app.settings;

public interface ICheckClickedListener
{
	void onCheckClick(EntryItemCheck item);

}
