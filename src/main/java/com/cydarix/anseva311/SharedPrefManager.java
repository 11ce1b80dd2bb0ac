/*
 * Stores and reads the signed-up user's phone number under one key in a private preferences file.
 * getInstance builds a new wrapper on every call, but each wrapper opens the same named file, so a
 * phone saved through one wrapper is read by any other.
 */
package com.cydarix.anseva311;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefManager {

    private static final String SHARED_PREF_NAME = "anseva311";
    private static final String KEY_PHONE = "keyphone";

    private final SharedPreferences sharedPreferences;

    private SharedPrefManager(Context context) {
        sharedPreferences = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPrefManager getInstance(Context context) {
        return new SharedPrefManager(context);
    }

    public void userLogin(User user) {
        sharedPreferences.edit().putString(KEY_PHONE, user.getPhone()).apply();
    }

    /**
     * When nothing has been saved, this returns a User holding a null phone, not null itself.
     */
    public User getUser() {
        return new User(sharedPreferences.getString(KEY_PHONE, null));
    }
}
