/*
 * Binds one friend-contact row: a name field, a phone field and a delete button, all looked up by
 * id inside the given root view. Text the user types in either field reaches the registered
 * listener as onContactChanged through one shared text watcher, and the delete button reaches it
 * as onContactDelete. setFriendContact and clearFieldsView fill both fields without notifying.
 * setName and setPhone fill one field and then notify once. getFriendContact and isEmptyContact
 * read the current field text back.
 */
package com.lansalor.app.utils;

import android.text.Editable;
import android.view.View;
import android.widget.Button;

import com.lansalor.app.R;
import com.lansalor.app.e911.FriendContact;
import com.lansalor.app.widget.EditTextHintMaterial;

public class FriendContactViewController {
    private View rootView;
    private EditTextHintMaterial etName;
    private EditTextHintMaterial etPhone;
    private Button btnDelete;
    /**
     * Cleared while setFriendContact, clearFieldsView, setName and setPhone fill the fields, so the
     * text watcher does not report loading or clearing a contact, nor report setName/setPhone twice.
     */
    private boolean isNeedToNotifyChanged = true;


    public FriendContactViewController(View rootView){
        this.rootView = rootView;
        this.etName = (EditTextHintMaterial) rootView.findViewById(R.id.call_a_friend_contact_name);
        // The name is capped at 64 characters; no cap is set on the phone field here.
        this.etName.setMaxTextLength(64);
        this.etPhone = (EditTextHintMaterial) rootView.findViewById(R.id.call_a_friend_contact_phone);
        this.btnDelete = rootView.findViewById(R.id.call_a_friend_contact_delete);

        // Both fields share this watcher, so the listener gets only this controller and cannot
        // tell which field changed.
        SimpleTextWatcher textWatcher = new SimpleTextWatcher(){
            @Override
            public void afterTextChanged(Editable s) {
                if(mListener != null && isNeedToNotifyChanged){
                    mListener.onContactChanged(FriendContactViewController.this);
                }
            }
        };
        etName.addTextChangedListener(textWatcher);
        etPhone.addTextChangedListener(textWatcher);

        btnDelete.setOnClickListener(v -> {
            if(mListener != null){
                mListener.onContactDelete(FriendContactViewController.this);
            }
        });
    }


    public void setName(String name){
        // The watcher is muted around setText, and the listener below is called whether or not the
        // text actually differed.
        isNeedToNotifyChanged = false;
        etName.setText(name);
        isNeedToNotifyChanged = true;
        if(mListener != null){
            mListener.onContactChanged(FriendContactViewController.this);
        }
    }

    public void setPhone(String phoneNumber){
        isNeedToNotifyChanged = false;
        etPhone.setText(phoneNumber);
        isNeedToNotifyChanged = true;
        if(mListener != null){
            mListener.onContactChanged(FriendContactViewController.this);
        }
    }


    public FriendContact getFriendContact(){
        String name = etName.getText();
        String phone = etPhone.getText();
        return new FriendContact(name,phone);
    }

    /**
     * A null contact clears both fields; neither branch reports a change to the listener.
     */
    public void setFriendContact(FriendContact contact){
        if(contact == null){
            clearFieldsView();
        }else{
            isNeedToNotifyChanged = false;
            etName.setText(contact.getContactName());
            etPhone.setText(contact.getPhoneNumber());
            isNeedToNotifyChanged = true;
        }
    }

    public void clearFieldsView(){
        isNeedToNotifyChanged = false;
        etName.setText(null);
        etPhone.setText(null);
        isNeedToNotifyChanged = true;
    }

    /**
     * True when either field is null or empty, so a contact counts as complete only with both
     * parts, e.g. name "Ann" with phone "" gives true.
     */
    public boolean isEmptyContact(){
        String name = this.etName.getText();
        String phone = this.etPhone.getText();
        return name == null || name.isEmpty() || phone == null || phone.isEmpty();
    }


    /** Listeners */
    public static interface OnContactChangedListener{
        void onContactDelete(FriendContactViewController viewController);
        void onContactChanged(FriendContactViewController viewController);
    }

    /**
     * May stay null; every call site checks it before use.
     */
    private OnContactChangedListener mListener;

    public void setOnContactChangedListener(OnContactChangedListener listener){
        this.mListener = listener;
    }




    /** View setters */

    public void setVisible(boolean isVisible){
        // GONE rather than INVISIBLE, so a hidden row takes no layout space.
        rootView.setVisibility(isVisible?View.VISIBLE:View.GONE);
    }


    public void setIsEditMode(boolean isEditMode){
        // Edit mode only shows or hides the delete button; the fields stay editable either way.
        btnDelete.setVisibility(isEditMode?View.VISIBLE:View.GONE);
    }



}
