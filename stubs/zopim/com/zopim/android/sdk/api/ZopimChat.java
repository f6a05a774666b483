// Stand-in for the Zopim chat SDK, which no registry serves: it keeps what the app hands it.
package com.zopim.android.sdk.api;

import com.zopim.android.sdk.model.VisitorInfo;

public class ZopimChat {
    public static String accountKey;
    public static VisitorInfo visitorInfo;
    public static String pushToken;

    public static void init(String key) {
        accountKey = key;
    }

    public static void setVisitorInfo(VisitorInfo info) {
        visitorInfo = info;
    }

    public static void setPushToken(String token) {
        pushToken = token;
    }
}
