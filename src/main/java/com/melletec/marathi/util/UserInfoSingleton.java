/*
 * Keeps the signed-in user's profile, points and per-size crossword ids in one preferences file.
 * The singleton holds no data of its own, so every getter reads the file afresh through the
 * Context it is given. saveUserInfo writes everything at once after login, and the setters change
 * single values. LogoutUtil uses the same PREFS and NOBODY to sign out by overwriting the id.
 */
package com.melletec.marathi.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user, kept in SharedPreferences "newuserinfo". The user id is stored as text
 * under "userid", and "n" there means nobody is signed in. A kodi id of -1 means no crossword
 * of that size has been loaded yet.
 */
public class UserInfoSingleton {

    /**
     * These are package-private so LogoutUtil writes the same file and the same marker.
     */
    static final String PREFS = "newuserinfo";
    static final String NOBODY = "n";

    private static UserInfoSingleton instance;

    /**
     * Synchronized lazy creation, so all callers share one instance.
     */
    public static synchronized UserInfoSingleton getInstance() {
        if (instance == null) {
            instance = new UserInfoSingleton();
        }
        return instance;
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void saveUserInfo(Context context, long userId, String userName, String playerName, String lastActiveOn,
                             long kodi3Id, long kodi4Id, long kodi5Id, long kodi6Id, long kodi7Id, long kodi8Id,
                             long kodi9Id, long points) {
        // Every value goes into one edit, so a single commit stores the whole set together. The id
        // is written as text so that it can share its key with the NOBODY marker.
        prefs(context).edit()
                .putString("userid", "" + userId)
                .putString("username", userName)
                .putString("playername", playerName)
                .putString("lastactiveon", lastActiveOn)
                .putLong("kodi3id", kodi3Id)
                .putLong("kodi4id", kodi4Id)
                .putLong("kodi5id", kodi5Id)
                .putLong("kodi6id", kodi6Id)
                .putLong("kodi7id", kodi7Id)
                .putLong("kodi8id", kodi8Id)
                .putLong("kodi9id", kodi9Id)
                .putLong("points", points)
                .commit();
    }

    public boolean isLoggedIn(Context context) {
        // A missing id counts as nobody, so a fresh install starts signed out.
        return !NOBODY.equals(prefs(context).getString("userid", NOBODY));
    }

    /** The signed-in user's id, or -1 when nobody is signed in. */
    public long getUserId(Context context) {
        // Parses the stored text back into a number, for example "2" gives 2. The login check runs
        // first, so "n" never reaches parseLong.
        return isLoggedIn(context) ? Long.parseLong(prefs(context).getString("userid", NOBODY)) : -1;
    }

    public String getUserName(Context context) {
        return prefs(context).getString("username", "");
    }

    public String getPlayerName(Context context) {
        return prefs(context).getString("playername", "");
    }

    public void setPlayerName(Context context, String playerName) {
        prefs(context).edit().putString("playername", playerName).commit();
    }

    public long getPoints(Context context) {
        return prefs(context).getLong("points", 0);
    }

    public void setPoints(Context context, long points) {
        prefs(context).edit().putLong("points", points).commit();
    }

    /** The push token; none is stored until the app registers for push messages. */
    public String getFcmToken(Context context) {
        return prefs(context).getString("fcmtoken", "");
    }

    private long getKodiId(Context context, int size) {
        // The key follows the size, for example size 4 reads "kodi4id", the same key saveUserInfo
        // writes; a missing key gives -1.
        return prefs(context).getLong("kodi" + size + "id", -1);
    }

    private void setKodiId(Context context, int size, long id) {
        // Writes one size's id without touching the others.
        prefs(context).edit().putLong("kodi" + size + "id", id).commit();
    }

    /**
     * There is one getter and one setter for each size from 3 to 9, and all of them go through the
     * shared key builder.
     */
    public long getKodi3Id(Context context) { return getKodiId(context, 3); }
    public long getKodi4Id(Context context) { return getKodiId(context, 4); }
    public long getKodi5Id(Context context) { return getKodiId(context, 5); }
    public long getKodi6Id(Context context) { return getKodiId(context, 6); }
    public long getKodi7Id(Context context) { return getKodiId(context, 7); }
    public long getKodi8Id(Context context) { return getKodiId(context, 8); }
    public long getKodi9Id(Context context) { return getKodiId(context, 9); }

    public void setKodi3Id(Context context, long id) { setKodiId(context, 3, id); }
    public void setKodi4Id(Context context, long id) { setKodiId(context, 4, id); }
    public void setKodi5Id(Context context, long id) { setKodiId(context, 5, id); }
    public void setKodi6Id(Context context, long id) { setKodiId(context, 6, id); }
    public void setKodi7Id(Context context, long id) { setKodiId(context, 7, id); }
    public void setKodi8Id(Context context, long id) { setKodiId(context, 8, id); }
    public void setKodi9Id(Context context, long id) { setKodiId(context, 9, id); }
}
