package com.bradatia.android.bradatia;

/** Names shared by the push registration and the home screen, and the device token once had. */
public class QuickstartPreferences {
    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String DEVICE_TOKEN = "DEVICE_TOKEN";
    public static String deviceToken;
}
