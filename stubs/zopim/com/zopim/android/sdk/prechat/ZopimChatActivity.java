// Stand-in for the Zopim chat SDK, which no registry serves: a plain chat screen with the visitor's
// name and email and the chat messages received.
package com.zopim.android.sdk.prechat;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.zopim.android.sdk.api.ZopimChat;
import com.zopim.android.sdk.api.ZopimChatApi;
import com.zopim.android.sdk.model.PushData;

public class ZopimChatActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StringBuilder text = new StringBuilder();
        if (ZopimChat.visitorInfo != null) {
            text.append(ZopimChat.visitorInfo.getName()).append('\n').append(ZopimChat.visitorInfo.getEmail()).append('\n');
        }
        for (PushData pushData : ZopimChatApi.received) {
            if (pushData.getType() == PushData.Type.MESSAGE) {
                text.append('\n').append(pushData.getMessage());
            }
        }
        TextView textView = new TextView(this);
        textView.setText(text);
        setContentView(textView);
    }
}
