package com.bradatia.android.bradatia.route;

import android.content.Context;

/** Generated subclass: a new bean for each caller, bound to the caller's context. */
public final class PaymentAPI_ extends PaymentAPI {
    private PaymentAPI_(Context context) {
        init_(context);
    }

    public static PaymentAPI_ getInstance_(Context context) {
        return new PaymentAPI_(context);
    }

    private void init_(Context context) {
        this.context = context;
    }
}
