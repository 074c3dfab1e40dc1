/*
 * View contract for settings screens shown as a list: a presenter hands it the items and one
 * listener per kind of row interaction, and can resolve theme attributes to colors or resource
 * ids.
 */
package com.lansalor.app.settings.base.view;

import com.lansalor.ui.entryadapter.EntryItem;
import com.lansalor.ui.entryadapter.ICheckClickedListener;
import com.lansalor.ui.entryadapter.IRadioClickedListener;
import com.lansalor.ui.entryadapter.ISeekBarChangedListener;
import com.lansalor.ui.entryadapter.ISwitchClicked;
import com.lansalor.ui.entryadapter.Item;
import com.lansalor.ui.entryadapter.OnButtonItemClickListener;
import com.lansalor.ui.entryadapter.OnSettingEditClickListener;

import java.util.List;

public interface SettingsListView extends SettingsView {
    void setItems(List<Item> items);

    void setOnItemClickListener(OnItemClickListener listener);

    void setOnSwitchClickListener(ISwitchClicked listener);

    void setOnCheckClickListener(ICheckClickedListener listener);

    void setOnSeekbarChangeListener(ISeekBarChangedListener listener);

    void setOnEditClickListener(OnSettingEditClickListener listener);

    void setOnRadioClickListener(IRadioClickedListener listener);

    void setButtonItemClickListener(OnButtonItemClickListener buttonItemClickListener);

    interface OnItemClickListener {
        /**
         * By default a click runs the EntryItem's own click action when it has one; any other item
         * type, or an entry with no action, is ignored.
         */
        default void onItemClick(Item item) {
            if (item instanceof EntryItem) {
                EntryItem entry = (EntryItem) item;
                if (entry.getOnItemClickAction() != null) {
                    ((EntryItem) item).getOnItemClickAction().onItemClick();
                }
            }
        }
    }

    interface OnRefreshListener {
        void onRefresh();
    }

    void setOnRefreshListener(OnRefreshListener listener);


    public int getColorFromAttr(int attr);

    public int getColorIdFromAttr(int attr);
}
