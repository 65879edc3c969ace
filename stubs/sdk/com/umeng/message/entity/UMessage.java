// Stand-in for the Umeng push SDK (com.umeng.message), which no registry here serves.
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Stand-in for the Umeng push SDK's message (com.umeng.message.entity.UMessage), built from the
 * message JSON: {"msg_id", "display_type" ("notification" or "custom"), "title", "text", "ticker",
 * "custom", "tap_action" ("custom" for the custom action on tap), "builder_id", "play_sound",
 * "play_vibrate", "play_lights", "extra": {key: value}}.
 */
public class UMessage {

    public String msg_id;
    public String display_type;
    public String title;
    public String text;
    public String ticker;
    public String custom;
    public String tap_action;
    public int builder_id;
    public boolean play_sound;
    public boolean play_vibrate;
    public boolean play_lights;
    public Map<String, String> extra;

    public UMessage(JSONObject json) throws JSONException {
        msg_id = json.getString("msg_id");
        display_type = json.optString("display_type", "notification");
        title = json.optString("title");
        text = json.optString("text");
        ticker = json.optString("ticker");
        custom = json.optString("custom");
        tap_action = json.optString("tap_action");
        builder_id = json.optInt("builder_id");
        play_sound = json.optBoolean("play_sound");
        play_vibrate = json.optBoolean("play_vibrate");
        play_lights = json.optBoolean("play_lights");
        JSONObject map = json.optJSONObject("extra");
        if (map != null) {
            extra = new HashMap<String, String>();
            Iterator<String> keys = map.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                extra.put(key, map.getString(key));
            }
        }
    }
}
