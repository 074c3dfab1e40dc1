/*
 * Supplies the entries for a list page and handles taps on them by position.
 */
package com.lansalor.app.setupnew.flow;

import com.lansalor.app.settings.EntryItem;

import java.util.ArrayList;

public interface ISetupListFlow {
    ArrayList<EntryItem> getListItems();

    void itemClicked(int position);
}
