/*
 * Preferences bean base; SharedPrefs_ sets its context through getInstance_.
 */
package com.bradatia.android.bradatia.data;

import android.content.Context;

public class SharedPrefs {
    protected Context context;
}
