/*
 * Static helpers shared across screens: a connectivity check, the settings kept in memory after a
 * server answer, the IMEI lookup, and the chat user's name and email. The user is kept in the
 * default shared preferences. setUser writes both keys in one edit, and hasUser reports a user
 * only when both read back non-empty.
 */
package com.bradatia.android.bradatia.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.bradatia.android.bradatia.model.response.product.Setting;

public class Util {
    private static final String USER_NAME = "user_name";
    private static final String USER_EMAIL = "user_email";
    /**
     * Process-wide and never persisted; it is null until setGlobalSetting runs, so callers must
     * check for null.
     */
    private static Setting globalSetting;

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // With no active network the manager returns null, which counts as offline.
        return info != null && info.isConnected();
    }

    public static Setting getGlobalSetting() {
        return globalSetting;
    }

    public static void setGlobalSetting(Setting setting) {
        globalSetting = setting;
    }

    /** The phone's IMEI, or "" when it gives none (Android 10 and later give it to system apps only). */
    public static String getIMEI(Context context) {
        try {
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            // A null id maps to the same result as a missing permission, so callers have only one
            // "no IMEI" case to handle.
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    /** The chat user, stored once the chat dialog has asked for name and email. */
    public static boolean hasUser(Context context) {
        return !TextUtils.isEmpty(getUserName(context)) && !TextUtils.isEmpty(getUserEmail(context));
    }

    public static String getUserName(Context context) {
        return preferences(context).getString(USER_NAME, null);
    }

    public static String getUserEmail(Context context) {
        return preferences(context).getString(USER_EMAIL, null);
    }

    public static void setUser(Context context, String name, String email) {
        // apply writes to disk in the background, but reads in this process see both values at
        // once.
        preferences(context).edit().putString(USER_NAME, name).putString(USER_EMAIL, email).apply();
    }

    private static SharedPreferences preferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
