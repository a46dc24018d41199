/*
 * Walks the XML with a pull parser and remembers the most recent start tag. Trimmed, non-blank
 * text is stored under that tag's name, and each closing tag clears the tag, so text that follows
 * it is dropped. Parser exceptions reach the caller.
 */
package com.zalvivio.pass.util.update;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.HashMap;

/**
 * Reads the update description (an XML document such as
 * {@code <update><version>3</version><name>pass.apk</name><url>..</url><info>..</info></update>})
 * into element name -> text.
 */
public class UpdateInfoParser {
    public HashMap<String, String> parse(InputStream in) throws Exception {
        HashMap<String, String> info = new HashMap<>();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, "UTF-8");
        String tag = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                tag = parser.getName();
            } else if (event == XmlPullParser.TEXT && tag != null && !parser.isWhitespace()) {
                // A repeated element name keeps only its last text; for example, two url elements
                // leave the second.
                info.put(tag, parser.getText().trim());
            } else if (event == XmlPullParser.END_TAG) {
                tag = null;
            }
        }
        return info;
    }
}
