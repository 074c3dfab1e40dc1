/*
 * Realm record keeping a user's account data as an unparsed JSON string, with the user id as
 * primary key so at most one row exists per user.
 */
package com.lansalor.app.Database;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

@Deprecated
public class DatabaseModelAccountData extends RealmObject {

    @PrimaryKey
    private String userId;
    private String accountJSON;

    public void setAccountJSON(String accountJSON) {
        this.accountJSON = accountJSON;
    }

    public String getAccountJSON() {
        return accountJSON;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
