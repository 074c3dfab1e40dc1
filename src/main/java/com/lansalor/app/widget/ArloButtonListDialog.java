/*
 * Shows a transparent, frameless dialog with a title and a list of buttons, one per string passed
 * in its arguments. A factory method packs the strings, the title and optionally a line cap into
 * the fragment arguments. onCreateView reads them back, fills in the title and hands the strings
 * to an inner adapter that binds each row to a button. Tapping a button reports its position to
 * the item listener and then dismisses the dialog. Each dismissal is forwarded to the optional
 * dismiss listener, and both listeners are set on the instance after it is built.
 */
package com.lansalor.app.widget;

import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lansalor.commonresources.R;
import com.lansalor.ui.view.ArloButton;

import java.util.ArrayList;
import java.util.List;

public class ArloButtonListDialog extends DialogFragment {
    /**
     * Argument keys: MAX_LINES is optional, while onCreateView requires both STRINGS and TITLE.
     */
    public static final String MAX_LINES = "ArloButtonListDialog.MAX_LINES";
    public static final String STRINGS = "ArloButtonListDialog.STRINGS";
    public static final String TITLE = "ArloButtonListDialog.TITLE";
    /**
     * Stays null unless the MAX_LINES argument is present, and null leaves each row button's own
     * line settings untouched with no ellipsis.
     */
    private Integer maxLines = null;

    private DialogInterface.OnDismissListener mDismissListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OnItemClickListener mItemClickListener;

    /**
     * Passes the list and title through arguments rather than constructor parameters, so a
     * fragment the framework recreates gets them back.
     */
    public static ArloButtonListDialog getInstance(ArrayList<String> strings, String title) {
        Bundle bundle = new Bundle(2);
        bundle.putStringArrayList(STRINGS, strings);
        bundle.putString(TITLE, title);
        ArloButtonListDialog dialog = new ArloButtonListDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Like the two-argument factory but also stores a line cap; for example, maxLines 2 makes each
     * row's button show at most two lines, cut with an ellipsis at the end.
     */
    public static ArloButtonListDialog getInstance(ArrayList<String> strings, String title, int maxLines) {
        Bundle bundle = new Bundle(2);
        bundle.putStringArrayList(STRINGS, strings);
        bundle.putString(TITLE, title);
        bundle.putString(TITLE, title);
        bundle.putInt(MAX_LINES, maxLines);
        ArloButtonListDialog dialog = new ArloButtonListDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is applied in onCreate so it is in place before the dialog is built; it drops
        // the frame and uses the transparent dialog theme.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Theme_Dialog_Transparent);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Clears the window background so only the inflated layout is drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.lansalor.app.R.layout.dialog_call_friend_list, container);

        // Without both required keys there is nothing to show, so the dialog is dismissed and the
        // unfilled layout is returned.
        if (getArguments() == null || !getArguments().containsKey(STRINGS) || !getArguments().containsKey(TITLE)) {
            dismiss();
            return view;
        }
        // Read here, before the adapter is created, so every row built later sees the cap.
        if (getArguments().containsKey(MAX_LINES)) {
            maxLines = getArguments().getInt(MAX_LINES);
        }
        TextView title = (TextView) view.findViewById(com.lansalor.app.R.id.arlo_button_list_title_textview);
        title.setText(getArguments().getString(TITLE));
        ArrayList<String> friends = getArguments().getStringArrayList(STRINGS);
        ListView listView = (ListView) view.findViewById(com.lansalor.app.R.id.arlo_button_list_dialog_listview);
        listView.setAdapter(new CallFriendListAdapter(getActivity(), friends));
        return view;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        mDismissListener = dismissListener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        if (mDismissListener != null) {
            mDismissListener.onDismiss(dialog);
        }
    }

    private class CallFriendListAdapter extends ArrayAdapter<String> {

        CallFriendListAdapter(Context context, List<String> objects) {
            super(context, 0, objects);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                // A new row is inflated only when no recycled view is offered, and both kinds of
                // row are cast directly, so the item layout's root must be an ArloButton.
                convertView = LayoutInflater.from(getContext()).inflate(com.lansalor.app.R.layout.arlo_button_dialog_list_item, null);
            }

            ArloButton button = (ArloButton) convertView;

            button.setText(getItem(position));
            if(maxLines!=null) {
                button.setMaxLines(maxLines);
                button.setEllipsize(TextUtils.TruncateAt.END);
            }
            // The click handler captures this row's position; the item listener is optional, and
            // the dialog closes after every tap either way.
            button.setOnClickListener(v -> {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(position);
                }
                dismiss();
            });

            return convertView;
        }
    }
}
