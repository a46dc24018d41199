/*
 * Both methods write debug entries under the tag "ZY". a() pretty-prints JSON before logging it.
 */
package com.altetro.zy.utils.b;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The library's logger: c(message) logs a message, a(json) logs JSON indented.
 */
public class c {
    private static final String TAG = "ZY";

    public static void c(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void a(String json) {
        // Null, empty or blank input logs a fixed notice instead of the content.
        if (json == null || json.trim().length() == 0) {
            Log.d(TAG, "Empty/Null json content");
            return;
        }
        String text = json.trim();
        try {
            if (text.startsWith("{")) {
                // toString(2) indents each level by two spaces. Text that starts with neither '{'
                // nor '[' is logged as it is.
                text = new JSONObject(text).toString(2);
            } else if (text.startsWith("[")) {
                text = new JSONArray(text).toString(2);
            }
        } catch (JSONException e) {
            // After a parse error the original trimmed text is still logged below.
            Log.e(TAG, "Invalid json: " + e.getMessage());
        }
        Log.d(TAG, text);
    }
}
