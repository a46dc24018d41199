package com.zalvivio.pass.util.update;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.HashMap;

/**
 * Reads the update description (an XML document whose leaf elements, such as version, name, url,
 * info, flag and sdkversion, become map entries).
 */
public class UpdateInfoParser {
    public HashMap<String, String> parse(InputStream in) throws Exception {
        HashMap<String, String> info = new HashMap<>();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, "utf-8");
        for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
            if (e == XmlPullParser.START_TAG && parser.getDepth() > 1) {
                String name = parser.getName();
                if (parser.next() == XmlPullParser.TEXT) info.put(name, parser.getText().trim());
            }
        }
        return info;
    }
}
