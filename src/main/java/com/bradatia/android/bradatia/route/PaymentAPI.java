/*
 * Payment bean base; PaymentAPI_ sets its context through getInstance_.
 */
package com.bradatia.android.bradatia.route;

import android.content.Context;

public class PaymentAPI {
    protected Context context;
}
