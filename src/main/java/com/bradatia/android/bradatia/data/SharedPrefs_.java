package com.bradatia.android.bradatia.data;

import android.content.Context;

/** Generated subclass: a new bean for each caller, bound to the caller's context. */
public final class SharedPrefs_ extends SharedPrefs {
    private SharedPrefs_(Context context) {
        init_(context);
    }

    public static SharedPrefs_ getInstance_(Context context) {
        return new SharedPrefs_(context);
    }

    private void init_(Context context) {
        this.context = context;
    }
}
