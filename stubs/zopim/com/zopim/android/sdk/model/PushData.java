// Stand-in for the Zopim chat SDK, which no registry serves. A chat push carries JSON in "data":
// {"type": "MESSAGE" or "END", "message": "..."}; anything else is NOT_CHAT.
package com.zopim.android.sdk.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class PushData {
    public enum Type {
        MESSAGE, END, NOT_CHAT
    }

    private final Type type;
    private final String message;

    private PushData(Type type, String message) {
        this.type = type;
        this.message = message;
    }

    public static PushData getChatNotification(Map<String, String> data) {
        try {
            JSONObject json = new JSONObject(data.get("data"));
            return new PushData(Type.valueOf(json.getString("type")), json.optString("message"));
        } catch (JSONException | IllegalArgumentException e) {
            return new PushData(Type.NOT_CHAT, null);
        }
    }

    public Type getType() {
        return this.type;
    }

    public String getMessage() {
        return this.message;
    }
}
