// Stand-in for the Zopim chat SDK, which no registry serves: it keeps the chat pushes it receives.
package com.zopim.android.sdk.api;

import com.zopim.android.sdk.model.PushData;

import java.util.ArrayList;
import java.util.List;

public class ZopimChatApi {
    public static final List<PushData> received = new ArrayList<>();

    public static void onMessageReceived(PushData pushData) {
        received.add(pushData);
    }
}
