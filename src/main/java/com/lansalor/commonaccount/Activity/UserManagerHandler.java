/*
 * Constructing it creates a UserAccountManager from the context and keeps no reference.
 */
package com.lansalor.commonaccount.Activity;

import android.content.Context;

public class UserManagerHandler {

    public UserManagerHandler(Context mContext){

        new UserAccountManager(mContext);
    }
}
