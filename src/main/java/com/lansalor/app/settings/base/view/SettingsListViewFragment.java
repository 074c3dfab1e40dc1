/*
 * List settings fragment that uses the settings_default_listview layout unless another layout id
 * is given, and finds its list under the settings_listview id.
 */
package com.lansalor.app.settings.base.view;

import com.lansalor.app.R;

public abstract class SettingsListViewFragment extends BaseSettingsListViewFragment {

    public SettingsListViewFragment() {
        super(R.layout.settings_default_listview);
    }

    public SettingsListViewFragment(int layoutId) {
        super(layoutId);
    }

    @Override
    protected ListViewBundle getListViewBundle() {
        return new ListViewBundle(R.id.settings_listview);
    }

}
