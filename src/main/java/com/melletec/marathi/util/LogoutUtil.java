/*
 * Signs out by overwriting only the stored user id with the nobody marker; every other stored
 * value stays.
 */
package com.melletec.marathi.util;

import android.content.Context;

/**
 * Signs the user out. Saved crosswords are kept per user id, so they are there again after the
 * next login.
 */
public class LogoutUtil {

    public static void logout(Context context) {
        // commit writes before it returns, so an isLoggedIn call right after already reads false.
        context.getSharedPreferences(UserInfoSingleton.PREFS, Context.MODE_PRIVATE).edit()
                .putString("userid", UserInfoSingleton.NOBODY).commit();
    }
}
