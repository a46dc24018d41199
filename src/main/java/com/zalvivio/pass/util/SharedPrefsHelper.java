/*
 * Stores and reads values by key in ACache. Strings go in unchanged; any other value is
 * Java-serialized, Base64-encoded without line breaks and prefixed with the marker, so get can
 * tell the two kinds apart and turn marked text back into an object. Each getInstance call builds
 * a new helper over ACache.get.
 */
package com.zalvivio.pass.util;

import android.content.Context;
import android.util.Base64;

import com.zalvivio.pass.util.cache.ACache;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Values kept under a key in the app's cache (ACache): strings as they are, other values serialized.
 */
public class SharedPrefsHelper {

    public static class SpHelper {
        private static final String OBJECT = "sp:";
        private final ACache cache;

        private SpHelper(Context context) {
            cache = ACache.get(context);
        }

        public static SpHelper getInstance(Context context) {
            return new SpHelper(context);
        }

        public void put(String key, Object value) {
            // A null value goes straight to ACache, and SharedPreferences putString treats null as
            // removing the key.
            if (value == null || value instanceof String) {
                cache.put(key, (String) value);
                return;
            }
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                ObjectOutputStream out = new ObjectOutputStream(bytes);
                // A value that is not Serializable fails this cast. The exception is caught below
                // and logged, nothing is written, and any earlier value under the key stays.
                out.writeObject((Serializable) value);
                out.close();
                cache.put(key, OBJECT + Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
            } catch (Exception e) {
                Logger.e("SpHelper put " + key + ": " + e.getMessage());
            }
        }

        public Object get(String key) {
            String value = cache.getAsString(key);
            // A missing key gives null and an unmarked string comes back as stored; if a marked
            // string fails to decode, the failure is logged and get returns null.
            if (value == null || !value.startsWith(OBJECT)) return value;
            try {
                byte[] bytes = Base64.decode(value.substring(OBJECT.length()), Base64.NO_WRAP);
                return new ObjectInputStream(new ByteArrayInputStream(bytes)).readObject();
            } catch (Exception e) {
                Logger.e("SpHelper get " + key + ": " + e.getMessage());
                return null;
            }
        }
    }
}
