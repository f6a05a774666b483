package com.bradatia.android.bradatia.route;

import android.content.Context;

/** Generated subclass: a new bean for each caller, bound to the caller's context. */
public final class RestAPI_ extends RestAPI {
    private RestAPI_(Context context) {
        init_(context);
    }

    public static RestAPI_ getInstance_(Context context) {
        return new RestAPI_(context);
    }

    private void init_(Context context) {
        this.context = context;
    }
}
