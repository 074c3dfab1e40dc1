/*
 * Base fragment that shows settings as a ListView of Item entries. The adapter is built in
 * onCreateView over the fragment's own mItems list, and every row and adapter event is forwarded
 * to whichever listener has been set at that moment, so listeners may be set before or after the
 * view exists. setItems replaces the list contents on the UI thread, and replacements still
 * pending are dropped in onStop.
 */
package com.lansalor.app.settings.base.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lansalor.app.R;
import com.lansalor.ui.entryadapter.EntryAdapter;
import com.lansalor.ui.entryadapter.ICheckClickedListener;
import com.lansalor.ui.entryadapter.IRadioClickedListener;
import com.lansalor.ui.entryadapter.ISeekBarChangedListener;
import com.lansalor.ui.entryadapter.ISwitchClicked;
import com.lansalor.ui.entryadapter.Item;
import com.lansalor.ui.entryadapter.OnButtonItemClickListener;
import com.lansalor.ui.entryadapter.OnSettingEditClickListener;
import com.lansalor.ui.utils.AttrUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSettingsListViewFragment extends BaseSettingsViewFragment implements SettingsListView {
    private ArrayList<Item> mItems = new ArrayList<Item>();
    private OnItemClickListener mItemClickListener;
    private ISwitchClicked mSwitchClickListener;
    private ICheckClickedListener mCheckClickListener;
    private EntryAdapter mAdapter;
    private ListViewBundle mListViewBundle;
    private ListView mListView;
    private ISeekBarChangedListener seekbarChangedListener;
    private OnSettingEditClickListener editClickListener;

    public OnRefreshListener onRefreshListener;
    private IRadioClickedListener radioClickListener;
    private OnButtonItemClickListener buttonItemClickListener;
    private Handler updateItemsHandler;
    private Runnable updateItemsRunnable;

    /**
     * The Handler binds to the looper of the constructing thread, normally the main one.
     * getListViewBundle is called here, before subclass field initializers run, so overrides must
     * not read subclass fields.
     */
    public BaseSettingsListViewFragment(int layoutId) {
        super(layoutId);
        updateItemsHandler = new Handler();
        mListViewBundle = getListViewBundle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mListView = view.findViewById(mListViewBundle.listViewId);
        // position indexes mItems, which is the same list instance handed to the adapter, so rows
        // and items stay aligned.
        mListView.setOnItemClickListener((parent, view1, position, id) -> {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(mItems.get(position));
            }
        });
        mListView.setDividerHeight(getListDividerHeight());
        // An override of createAdapter must build on the given list, since setItems only changes
        // mItems and then notifies the adapter.
        mAdapter = createAdapter(getActivity(), mItems);
        mAdapter.setOnSwitchClickedListener((eis) -> {
                    if (mSwitchClickListener != null) {
                        mSwitchClickListener.onSwitchClick(eis);
                    }
        });

        mAdapter.setOnCheckClickedListener(check -> {
            if(mCheckClickListener!=null){
                mCheckClickListener.onCheckClick(check);
            }
        });
        mAdapter.setOnSeekBarChangedListener(bar -> {
            if(seekbarChangedListener!=null){
                seekbarChangedListener.onSeekBarChanged(bar);
            }
        });

        mAdapter.setOnEditClickListener(eis -> {
            if(editClickListener!=null){
                editClickListener.onSettingEditClicked(eis);
            }
        });
        mAdapter.setOnRadioClickedListener(eir -> {
            if(radioClickListener!=null){
                radioClickListener.onRadioClick(eir);
            }
        });


        mAdapter.setButtonItemClickListener(item -> {
            if (buttonItemClickListener != null) {
                buttonItemClickListener.onButtonItemClicked(item);
            }
        });

        mListView.setAdapter(mAdapter);
        return view;
    }

    protected EntryAdapter createAdapter(Context context, ArrayList<Item> items) {
        return new EntryAdapter(context, items);
    }

    @Override
    public void setItems(List<Item> items) {
        // Cancels a replacement still queued on the handler, so rapid calls keep only the latest
        // list: setItems(A) then setItems(B) before the handler runs shows only B.
        updateItemsHandler.removeCallbacks(updateItemsRunnable);
        updateItemsRunnable = () -> {
            mItems.clear();
            mItems.addAll(items);
            mAdapter.notifyDataSetChanged();
        };
        // The first fill goes through post, which runs at once when already on the UI thread and
        // is skipped if the view is gone; later fills are queued on the handler. removeCallbacks
        // does not reach a runnable sent through post, and the handler path does not check the
        // view, so it relies on mAdapter from onCreateView.
        if(mItems.isEmpty()) {
            post(updateItemsRunnable);
        }else{
            updateItemsHandler.post(updateItemsRunnable);
        }
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public void setOnSwitchClickListener(ISwitchClicked listener) {
        mSwitchClickListener = listener;
    }

    @Override
    public void setOnCheckClickListener(ICheckClickedListener listener) {
        mCheckClickListener = listener;
    }

    @Override
    public void setOnSeekbarChangeListener(ISeekBarChangedListener listener) {
        seekbarChangedListener = listener;
    }

    @Override
    public void setOnEditClickListener(OnSettingEditClickListener listener) {
        editClickListener = listener;
    }



    @Override
    public void setOnRadioClickListener(IRadioClickedListener listener) {
        radioClickListener = listener;
    }

    @Override
    public void setButtonItemClickListener(OnButtonItemClickListener buttonItemClickListener) {
        this.buttonItemClickListener = buttonItemClickListener;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Drops any queued list replacement, so a setItems call that has not run by onStop is lost
        // and has to be repeated after a restart.
        updateItemsHandler.removeCallbacksAndMessages(null);
    }

    protected abstract ListViewBundle getListViewBundle();

    /**
     * Helper for subclasses whose layout uses the standard settings_listview id.
     */
    protected ListViewBundle getDefaultListViewBundle() {
        return new ListViewBundle(R.id.settings_listview);
    }

    @Override
    public int getColorFromAttr(int attr) {
        return AttrUtil.getColorFromAttr(getContext(), attr);
    }

    @Override
    public int getColorIdFromAttr(int attr) {
        return AttrUtil.getResourceFromAttr(getContext(), attr);
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener =listener;
    }

    public static class ListViewBundle {
        private int listViewId;

        public ListViewBundle(int listViewId) {
            this.listViewId = listViewId;
        }
    }

    public EntryAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Zero hides dividers; subclasses override to return a height in pixels.
     */
    protected int getListDividerHeight() {
        return 0;
    }
}
