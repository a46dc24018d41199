/*
 * A HashMap whose toString joins entries as key=value pairs with "&", in the map's own iteration
 * order, and logs the result.
 */
package com.zalvivio.frame1.util;

import java.util.HashMap;

public class ParamHashMap<K,V> extends HashMap<K,V>{

    @Override
    public String toString() {
        return size() == 0 ? "" : makeContent();
    }

    private String makeContent() {
        StringBuffer s = new StringBuffer();
        for (K k : keySet()) {
            s.append(k).append("=").append(get(k)).append("&");
        }
        // Cuts the trailing "&": "a=1&b=2&" becomes "a=1&b=2".
        s.replace(s.length() - "&".length(), s.length(), "");
        LogUtil.d("-->paramMap is " + s);
        return s.toString();
    }
}
