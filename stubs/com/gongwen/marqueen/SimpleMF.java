// Stand-in for the marquee view library's simple text factory (com.gongwen.marqueen.SimpleMF; the library
// is not served): setData(list) makes one TextView per item for the MarqueeView to show.
package com.gongwen.marqueen;

import android.content.Context;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SimpleMF<T> {
    private final Context context;
    private final List<TextView> views = new ArrayList<>();

    public SimpleMF(Context context) {
        this.context = context;
    }

    public void setData(List<T> data) {
        views.clear();
        for (T item : data) {
            TextView view = new TextView(context);
            view.setText(String.valueOf(item));
            views.add(view);
        }
    }

    public List<TextView> getMarqueeViews() {
        return views;
    }
}
