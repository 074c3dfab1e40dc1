/*
 * Lists the languages offered for the doorbell's audio files and lets the user pick one.
 * onCreateView initialises QrmManager for the doorbell and shows a spinner. It then asks
 * QrmManager for the available locales and the current language tag, and turns them into sorted
 * check items on the UI thread. Choosing an item makes it the only selected one and asks
 * QrmManager to change language, showing a progress dialog. The download listener callbacks hide
 * that dialog, and the listener is registered only between onStart and onStop.
 */
package com.lansalor.app.settings.doorbell;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.annimon.stream.Stream;
import com.lansalor.app.R;
import com.lansalor.app.settings.fragments.SettingsBaseFragment;
import com.lansalor.app.utils.qrm.QrmFilesObtainedCallback;
import com.lansalor.app.utils.qrm.QrmManager;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.doorbell.AudioFileInfo;
import com.lansalor.devices.doorbell.DoorbellModule;
import com.lansalor.ui.entryadapter.EntryAdapter;
import com.lansalor.ui.entryadapter.EntryItemCheck;
import com.lansalor.ui.entryadapter.ICheckClickedListener;
import com.lansalor.ui.entryadapter.Item;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class SettingsDoorbellLanguageFragment extends SettingsBaseFragment implements AdapterView.OnItemClickListener, ICheckClickedListener, QrmFilesObtainedCallback {

    private static final String TAG = SettingsDoorbellLanguageFragment.class.getName();

    private ListView mListView = null;
    /**
     * Spinner shown in place of the list until the locales arrive.
     */
    private ProgressBar pbLoading;

    private ArrayList<Item> mItems = new ArrayList<>();
    private EntryAdapter mAdapter = null;
    private DoorbellModule mDoorbellModule;

    public SettingsDoorbellLanguageFragment() {
        super(R.layout.settings_doorbell_language);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View convertView = super.onCreateView(inflater, container, savedInstanceState);

        String uniqueId = getArguments().getString("com.lansalor.app.UNIQUE_ID");
        ArloSmartDevice doorbell = DeviceUtils.getInstance().getDeviceByUniqueId(uniqueId, new Class[]{DoorbellModule.class});
        if (doorbell == null) {
            delayedFinish();
            return convertView;
        }

        mDoorbellModule = doorbell.getDoorbellModule();

        // Initialised with the doorbell's ID before the languages are requested below.
        QrmManager.init(doorbell.getUniqueId());

        pbLoading = convertView.findViewById(R.id.pbListLoading);
        mListView = convertView.findViewById(R.id.listView_language_settings);
        mListView.setDividerHeight(0);
        mListView.setOnItemClickListener(this);
        mAdapter = new EntryAdapter(getActivity(), mItems);
        mAdapter.setOnCheckClickedListener(this);
        mListView.setAdapter(mAdapter);

        setLoading(true);

        QrmManager.getAvailableLanguages((locales, selectedLanguage) -> {
            //return the locales list to the main/UI thread
            convertView.post(() -> {
                // Despite its name, this holds the US-English display name of "en", i.e.
                // "English", not the doorbell's selected language. The comparator uses it to group
                // English variants.
                String selectedLanguageName = new Locale("en").getDisplayName(Locale.US);
                // Locales whose US display name contains "English" sort first, in reverse
                // alphabetical order; the rest follow alphabetically. For example, English (United
                // Kingdom), French (France) and English (United States) end up as English (United
                // States), English (United Kingdom), French (France).
                Collections.sort(locales, (o1, o2) -> {
                    String desLanguage1 = o1.getDisplayName(Locale.US);
                    String desLanguage2 = o2.getDisplayName(Locale.US);
                    if (desLanguage1.contains(selectedLanguageName) && !desLanguage2.contains(selectedLanguageName)) {
                        return -1;
                    } else if (!desLanguage1.contains(selectedLanguageName) && desLanguage2.contains(selectedLanguageName)) {
                        return 1;
                    } else if (desLanguage1.contains(selectedLanguageName) && desLanguage2.contains(selectedLanguageName)) {
                        return desLanguage2.compareTo(desLanguage1);
                    } else {
                        return desLanguage1.compareTo(desLanguage2);
                    }
                });

                mItems.clear();
                mItems.addAll(Stream.of(locales).map(locale -> {
                    // The label uses the display name in the default locale, while sorting used
                    // US-English names.
                    EntryItemCheck listItem = new EntryItemCheck(locale.getDisplayName(), null);
                    listItem.setItemObject(locale);
                    listItem.setTickIcon(true);
                    listItem.setClickable(true);
                    listItem.setHideTickIfNotSelected(true);

                    // The current language is matched by exact language tag; if none matches, no
                    // item starts ticked.
                    if (locale.toLanguageTag().equals(selectedLanguage))
                        listItem.setSelected(true);

                    return listItem;
                }).toList());

                mAdapter.notifyDataSetChanged();

                setLoading(false);
            });

            return null;
        });

        return convertView;
    }

    @Override
    public void onStart() {
        super.onStart();
        QrmManager.registerDownloadListener(this);
    }

    @Override
    public void onStop() {
        QrmManager.unregisterDownloadListener(this);
        super.onStop();
    }

    private void setLoading(boolean isLoading) {
        // INVISIBLE keeps the list's space in the layout while loading; the spinner is then
        // removed with GONE.
        mListView.setVisibility(isLoading ? View.INVISIBLE : View.VISIBLE);
        pbLoading.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position indexes mItems directly. Every item built above is an EntryItemCheck, which
        // processRefreshSelection relies on when it casts.
        processRefreshSelection(mItems.get(position));
    }

    @Override
    public void onCheckClick(EntryItemCheck myCheck) {
        processRefreshSelection(myCheck);
    }

    /**
     * Clears the tick from every check item, then ticks the chosen one, so exactly one stays
     * selected.
     */
    private void processRefreshSelection(Item selectedItem) {
        // The dialog opened here is closed by onQrmInfoObtained or onQrmObtainFailed.
        getProgressDialogManager().showProgress();
        for (Item currItem : mItems) {
            if (currItem.isCheck()) {
                EntryItemCheck currCheckItem = (EntryItemCheck) currItem;
                currCheckItem.setSelected(false);
            }
        }

        EntryItemCheck selectedCheckItem = (EntryItemCheck) selectedItem;
        selectedCheckItem.setSelected(true);
        Locale selectedLocale = (Locale) selectedItem.getItemObject();
        // The locale is passed as a language tag, the same form compared against the selected
        // language when the list was built.
        QrmManager.changeLanguage(selectedLocale.toLanguageTag());
        mAdapter.notifyDataSetChanged();
    }

    //Qrm download listener callbacks
    @Override
    public void onQrmInfoObtained(ArrayList<AudioFileInfo> audioFileInfos) {
        // Success and failure both only close the progress dialog opened by
        // processRefreshSelection; the list is not rebuilt.
        getProgressDialogManager().hideProgress();
    }

    @Override
    public void onQrmObtainFailed() {
        getProgressDialogManager().hideProgress();
    }
}
