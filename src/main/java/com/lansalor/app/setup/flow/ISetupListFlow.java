/*
 * Contract for flows backed by a list of entries, with clicks reported by item index.
 */
package com.lansalor.app.setup.flow;

import com.lansalor.ui.entryadapter.EntryItem;

import java.util.ArrayList;

public interface ISetupListFlow {
    ArrayList<EntryItem> getListItems();

    void itemClicked(int itemIndex);
}
